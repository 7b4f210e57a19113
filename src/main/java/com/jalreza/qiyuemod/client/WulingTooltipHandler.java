/*
 * Right-aligns one fixed line in the tooltip of any item whose m_41720_ is a WulingItem. It finds
 * the first line whose text contains FINAL_LINE, removes it, and measures its width and the width
 * of every remaining line. It then puts the line back at the same index behind enough leading
 * spaces to end level with the widest line. If no line contains the text, the tooltip is left as
 * it was.
 */
package com.jalreza.qiyuemod.client;

import com.jalreza.qiyuemod.item.WulingItem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "qiyuemod", value = Dist.CLIENT)
public final class WulingTooltipHandler {

    private static final String FINAL_LINE = "长生不长，永恒亦灭";

    private WulingTooltipHandler() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.m_41720_() instanceof WulingItem)) return;

        List<Component> tooltip = event.getToolTip();
        int idx = -1;
        for (int i = 0; i < tooltip.size(); i++) {
            // Only the first match is moved; later duplicates stay where they are.
            if (tooltip.get(i).getString().contains(FINAL_LINE)) { idx = i; break; }
        }
        if (idx < 0) return;

        // Removed before the loop, so the widths compared are the line's own against the others;
        // starting maxW at its own width keeps shift from going negative.
        Component line = tooltip.remove(idx);
        int extraW = Minecraft.m_91087_().f_91062_.m_92852_(line);
        int maxW = extraW;
        for (Component c : tooltip) {
            maxW = Math.max(maxW, Minecraft.m_91087_().f_91062_.m_92852_(c));
        }
        // Right-align the line using full-width spaces, then regular spaces for the remainder
        int shift = Math.max(0, maxW - extraW);
        MutableComponent padded = Component.m_237113_("");
        // Counts each full-width space as 8 width units and each plain space as 4, dropping any
        // remainder under 4. Example: shift 30 gives three U+3000 and one space, covering 28.
        padded.m_7220_(Component.m_237113_("\u3000".repeat(shift / 8) + " ".repeat(shift % 8 / 4)));
        padded.m_7220_(line);
        // Reinserted at the original index, so the other lines keep their order.
        tooltip.add(idx, padded);
    }
}
