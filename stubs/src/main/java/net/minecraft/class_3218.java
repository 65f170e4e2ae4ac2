/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [ServerWorld] The overworld: its properties and its chunk manager. */
public class class_3218 {
    private final class_5217 properties;
    private final class_3215 chunkManager;

    public class_3218(class_5217 properties, class_3215 chunkManager) {
        this.properties = properties;
        this.chunkManager = chunkManager;
    }

    public class_5217 method_8401() {
        return properties;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }
}
