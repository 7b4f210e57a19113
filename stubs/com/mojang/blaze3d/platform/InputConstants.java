// Stand-in for Minecraft 1.20.1's InputConstants: input types and a key of a type.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int MOUSE_BUTTON_MIDDLE = 2;

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public static final class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }
    }
}
