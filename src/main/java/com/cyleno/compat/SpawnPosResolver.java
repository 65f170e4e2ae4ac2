package com.cyleno.compat;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * Resolves the overworld spawn position of a server level.
 */
public final class SpawnPosResolver {

    /**
     * Static helper only; the private constructor prevents instantiation.
     */
    private SpawnPosResolver() {}

    public static class_2338 get(class_3218 level) {
        return level.method_8401().method_74893().method_74897();
    }
}
