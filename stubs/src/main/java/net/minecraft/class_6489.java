/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [GameVersion] */
public record class_6489(String comp_4025) {
}
