/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [Style] Only the colour; null means the chat's default white. */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);

    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF);
    }

    /** The colour as #RRGGBB. */
    public String hex() {
        return String.format("#%06X", color == null ? 0xFFFFFF : color);
    }
}
