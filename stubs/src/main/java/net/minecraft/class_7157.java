/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [CommandRegistryAccess] Handed to command registration; the mod does not use it. */
public final class class_7157 {
}
