// Stand-in for Minecraft 1.20.1's Font: text width from a fixed width per glyph (8 px CJK and full-width, 4 px space, 6 px other).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int m_92852_(FormattedText text) {
        return text.getString().codePoints().map(c -> c >= 0x2E80 ? 8 : c == ' ' ? 4 : 6).sum();
    }
}
