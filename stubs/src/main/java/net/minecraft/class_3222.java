/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [ServerPlayerEntity] An online player; prints each chat message it receives with its colour. */
public class class_3222 {
    private final String name;

    public class_3222(String name) {
        this.name = name;
    }

    public void method_64398(class_2561 message) {
        class_5250 text = (class_5250) message;
        System.out.println("[" + name + " chat] " + text.style().hex() + " " + text.text());
    }
}
