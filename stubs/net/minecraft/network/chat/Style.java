// Stand-in for Minecraft 1.20.1's Style: colour, font and format flags of a component
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final ResourceLocation DEFAULT_FONT = new ResourceLocation("minecraft", "default");
    public static final Style EMPTY = new Style(null, 0, null);
    private final TextColor color;
    private final int formats;
    private final ResourceLocation font;

    private Style(TextColor color, int formats, ResourceLocation font) {
        this.color = color;
        this.formats = formats;
        this.font = font;
    }

    public TextColor getColor() { return color; }
    public ResourceLocation getFont() { return font != null ? font : DEFAULT_FONT; }
    public Style m_131148_(TextColor c) { return new Style(c, formats, font); }
    public Style m_131150_(ResourceLocation f) { return new Style(color, formats, f); }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        // Flags live only in this bitmask by ordinal, and unlike vanilla nothing here reads them
        // back.
        return f.isColor() ? m_131148_(TextColor.fromLegacyFormat(f)) : new Style(color, formats | 1 << f.ordinal(), font);
    }
}
