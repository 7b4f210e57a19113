/*
 * Shared base for the pact curios. It allows each wearer only one equipped copy of a given item
 * and locks the slot, so a pact can be removed only by a player passing the m_7500_ check or by a
 * wearer with the JIE_YUE effect. It also provides helpers that build styled tooltip lines.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.ModEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public abstract class JalrezaCurioItem extends Item implements ICurioItem {
    protected JalrezaCurioItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        if (wearer == null) {
            return false;
        }
        // Equipping is allowed only when no stack of this same item is already found on the
        // wearer, and it is refused when there is no wearer.
        return CuriosApi.getCuriosHelper().findFirstCurio(wearer, this).isEmpty();
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        if (wearer instanceof Player player && player.m_7500_()) {
            return true;
        }
        // Without the m_7500_ check or the JIE_YUE effect, the curio cannot be taken off, and a
        // null wearer can never unequip it.
        return wearer != null && wearer.m_21023_(ModEffects.JIE_YUE.get());
    }

    @Override
    public boolean canRightClickEquip(ItemStack stack) {
        return true;
    }

    protected static void addLine(List<Component> lines, String text, ChatFormatting... styles) {
        lines.add(Component.m_237113_(text).m_130944_(styles));
    }

    protected static MutableComponent part(String text, ChatFormatting... styles) {
        return Component.m_237113_(text).m_130944_(styles);
    }

    protected static void addParts(List<Component> lines, MutableComponent... parts) {
        // Parts are appended to an empty root in order, so each part keeps its own styles on one
        // line.
        MutableComponent line = Component.m_237113_("");
        for (MutableComponent part : parts) {
            line.m_7220_(part);
        }
        lines.add(line);
    }

    protected static String signedPercent(double value) {
        // The + flag always prints a sign with one decimal: 9.0 becomes "+9.0%" and -12 becomes
        // "-12.0%". The decimal separator follows the default locale.
        return String.format("%+.1f%%", value);
    }

    protected static String signed(double value) {
        // Same format as signedPercent, without the percent sign.
        return String.format("%+.1f", value);
    }
}
