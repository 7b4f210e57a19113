/*
 * Registers this mod's plugin with JEI and attaches a four-line information page to the WU_LING
 * item. Each line goes through line(), which gives it the same colour and font, so the text shows
 * as one styled block.
 */
package com.jalreza.qiyuemod.integration;

import com.jalreza.qiyuemod.ModItems;
import com.jalreza.qiyuemod.client.RainbowTooltip;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class JalrezaJeiPlugin implements IModPlugin {
    /**
     * Unique id JEI uses to tell this plugin apart from others.
     */
    private static final ResourceLocation PLUGIN_ID = new ResourceLocation("qiyuemod", "jei");
    private static final ResourceLocation LONGCANG_FONT = new ResourceLocation("qiyuemod:longcang");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        ItemStack wuLing = new ItemStack(ModItems.WU_LING.get());
        registration.addItemStackInfo(
            wuLing,
            new Component[]{
                line("\u4ed9\u9053\u96be\u5bfb\u3002\u5929\u9053\u538b\u6211\u5982\u877c\u8681\u2014\u2014"),
                line("我便掀了那棋盘，折了那金笔。"),
                line("若问我是谁，"),
                line("——你爹当年被你欺。")
            }
        );
    }

    /**
     * The colour comes from RainbowTooltip's sentinel constant and the font from LONGCANG_FONT;
     * the two style calls are applied in turn to the same component.
     */
    private static MutableComponent line(String text) {
        return Component.m_237113_(text).m_130938_((style) -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.PINK_WHITE_FLAT_SENTINEL))).m_130938_((style) -> style.m_131150_(LONGCANG_FONT));
    }
}
