// Stand-in for Minecraft 1.20.1's InputConstants: input types and the middle mouse button.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int MOUSE_BUTTON_MIDDLE = 2;

    public enum Type { KEYSYM, MOUSE }
}
