/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [SharedConstants] */
public final class class_155 {
    private class_155() {}

    public static class_6489 method_16673() {
        return new class_6489("1.21.9");
    }
}
