// Stand-in for Minecraft 1.20.1's TextColor: an RGB text colour
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f.isColor() ? new TextColor(f.getColor()) : null; }
    public int getValue() { return value; }

    /**
     * Always hex, even for legacy colours vanilla names.
     */
    @Override
    public String toString() { return String.format("#%06X", value); }
}
