/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/**
 * [ServerPlayerEntity] An online player with a permission level (4 for an op, 0 otherwise); prints each chat
 * message it receives with its colour.
 */
public class class_3222 {
    private final String name;
    private final int permissionLevel;

    public class_3222(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /** The permission lookup the mod calls by reflection. */
    public boolean hasPermissions(int level) {
        return level <= permissionLevel;
    }

    public void method_64398(class_2561 message) {
        class_5250 text = (class_5250) message;
        System.out.println("[" + name + " chat] " + text.style().hex() + " " + text.text());
    }
}
