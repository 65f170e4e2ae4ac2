/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [Text] */
public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
