/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [ChunkPos] */
public record class_1923(int x, int z) {
}
