/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [BlockPos] */
public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }
}
