/*
 * Implements a worn pact that, on each server tick for a player wearer, strips the effects named
 * in a list of bindings stored on the stack. Each binding is a compound holding an "effect" id and
 * a "penalty" id, and both are removed whenever the player has them. The tooltip lists the same
 * bindings by display name.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

public class DispellingPactItem extends JalrezaCurioItem {

    public DispellingPactItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Non-player wearers and the client side are ignored.
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // A missing key gives an empty list, so a pact with no bindings does nothing.
        ListTag bindings = stack.m_41784_().m_128437_("dispellingBindings", 10);
        for (int i = 0; i < bindings.size(); i++) {
            CompoundTag binding = bindings.m_128728_(i);
            // Ids that do not resolve come back null and are skipped. Because this runs on every
            // tick, a bound effect is cleared on the next tick in which it is present.
            MobEffect effect = RegistryHelper.effect(binding.m_128461_("effect"));
            if (effect != null && player.m_21023_(effect)) {
                player.m_21195_(effect);
            }
            MobEffect penalty = RegistryHelper.effect(binding.m_128461_("penalty"));
            if (penalty != null && player.m_21023_(penalty)) {
                player.m_21195_(penalty);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addLine(tooltip, "“百病不侵，亦有代价。”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "在工作台与任意药水合成，绑定该药水效果", ChatFormatting.GRAY);
        addLine(tooltip, "每次合成会随机额外免疫一个正面效果", ChatFormatting.DARK_GRAY);
        addLine(tooltip, "用相同药水再次合成可刷新随机正面效果", ChatFormatting.DARK_GRAY);
        ListTag bindings = stack.m_41784_().m_128437_("dispellingBindings", 10);
        if (bindings.isEmpty()) {
            addLine(tooltip, "已绑定: 无", ChatFormatting.DARK_GRAY);
        } else {
            addLine(tooltip, "--- 已绑定效果 ---", ChatFormatting.GRAY);
            for (int i = 0; i < bindings.size(); i++) {
                CompoundTag binding = bindings.m_128728_(i);
                String mainEffectName = effectName(binding.m_128461_("effect"));
                String penaltyName = effectName(binding.m_128461_("penalty"));
                addParts(tooltip, part("  免疫 ", ChatFormatting.GREEN), part(mainEffectName, ChatFormatting.WHITE),
                        part("  额外免疫 ", ChatFormatting.DARK_GRAY), part(penaltyName, ChatFormatting.RED));
            }
        }
    }

    /**
     * Falls back to the raw id string when it does not resolve to a registered effect, so
     * unresolvable bindings still show some text.
     */
    private static String effectName(String id) {
        MobEffect effect = RegistryHelper.effect(id);
        return effect != null ? effect.m_19482_().getString() : id;
    }
}
