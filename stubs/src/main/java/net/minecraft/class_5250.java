/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

/** [MutableText] A literal text and its style. */
public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27696(class_2583 style) {
        this.style = style;
        return this;
    }

    public String text() {
        return text;
    }

    public class_2583 style() {
        return style;
    }
}
