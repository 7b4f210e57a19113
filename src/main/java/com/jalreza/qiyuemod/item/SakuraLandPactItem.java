/*
 * Implements a curio pact whose attribute modifiers depend on whether the wearing player stands in
 * the cherry grove biome. On each tick curioTick applies one set of modifiers and removes the
 * other, so crossing the biome border swaps them within a tick. onUnequip removes all three
 * modifiers whichever set was active. The three fixed UUIDs are the keys that the tick path and
 * the unequip path share to reach the same modifiers.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 「樱花乐土」契约。
 * <p>
 * 在樱花树林时：暴击率/暴击伤害各 +10%。
 * 不在樱花树林时：攻击速度 -15%。
 */
public class SakuraLandPactItem extends JalrezaCurioItem {

    /**
     * These UUIDs must stay stable, because removal finds modifiers only by UUID. Modifiers added
     * under an old value would no longer be removed by this class.
     */
    private static final UUID CRIT_RATE_UUID = UUID.fromString("6c91c0a2-4f7e-4b56-9d2a-3e8f5a1c7b01");
    private static final UUID CRIT_DAMAGE_UUID = UUID.fromString("8d3e1f72-5c2a-4b8e-9f14-6a7d2b0c9e01");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("0e2b7c14-8f6d-4a93-b5c2-7d1e9f3a6b01");

    public SakuraLandPactItem(Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        // Only Player wearers are handled. A tick also ends early when the level's f_46443_ flag
        // is set, before any modifier changes.
        if (!(entity instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // The biome is checked again on every tick, and it is the only input that chooses between
        // the two branches.
        boolean inCherryGrove = player.m_9236_().m_204166_(player.m_20183_())
            .m_203565_(Biomes.f_271432_);
        if (inCherryGrove) {
            // Inside the grove, each crit attribute gains a flat 0.10, so a value of 0.25 becomes
            // 0.35. The attack speed penalty from the other branch is cleared in the same tick.
            RegistryHelper.addModifier(player, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID, "sakura_land_crit_rate", 0.10D, AttributeModifier.Operation.ADDITION);
            RegistryHelper.addModifier(player, RegistryHelper.attribute("qiyuemod:crit_damage"), CRIT_DAMAGE_UUID, "sakura_land_crit_damage", 0.10D, AttributeModifier.Operation.ADDITION);
            RegistryHelper.removeModifier(player, RegistryHelper.attribute("minecraft:generic.attack_speed"), ATTACK_SPEED_UUID);
        } else {
            // Outside the grove, MULTIPLY_TOTAL with -0.15 scales the final attack speed by 0.85,
            // so 4.0 becomes 3.4. Both crit bonuses are then removed.
            RegistryHelper.addModifier(player, RegistryHelper.attribute("minecraft:generic.attack_speed"), ATTACK_SPEED_UUID, "sakura_land_attack_speed", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL);
            RegistryHelper.removeModifier(player, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID);
            RegistryHelper.removeModifier(player, RegistryHelper.attribute("qiyuemod:crit_damage"), CRIT_DAMAGE_UUID);
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack prevStack, ItemStack newStack) {
        LivingEntity entity = slotContext.entity();
        // Only a null entity is skipped here. Unlike curioTick, there is no Player check, so any
        // wearer has all three modifiers removed.
        if (entity == null) return;
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID);
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("qiyuemod:crit_damage"), CRIT_DAMAGE_UUID);
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.attack_speed"), ATTACK_SPEED_UUID);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        // This text repeats the amounts hard-coded in curioTick. If those numbers change, these
        // strings must be edited by hand to match.
        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addLine(tooltip, "“樱花落尽，才是契约开始之时。”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "在樱花树林群系时：", ChatFormatting.GREEN);
        addParts(tooltip,
            part("  暴击率 ", ChatFormatting.GRAY), part("+10%", ChatFormatting.GOLD),
            part("  暴击伤害 ", ChatFormatting.GRAY), part("+10%", ChatFormatting.GOLD)
        );
        addLine(tooltip, "不在樱花树林群系时：", ChatFormatting.RED);
        addParts(tooltip, part("  攻击速度 ", ChatFormatting.GRAY), part("-15%", ChatFormatting.RED));
    }
}
