/*
 * Applies five attribute modifiers to the wearer, each scaled by the bloodPactValue int in the
 * stack's tag and capped at 100 when read. On each tick the modifiers are applied again from the
 * current value, or all are removed when the value is 0 or less. Unequipping also removes them.
 * The tooltip reads the same tag with the same cap and shows both the per-point rates and the
 * current totals. Nothing in this class writes bloodPactValue.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 「禁忌血契」
 * <p>
 * 血契值（0-100）存储在物品 NBT 中，每点：
 * 攻击伤害 +0.5%，最大生命值 +1%，暴击率 +0.1%，
 * 受到的伤害 +2%，护甲值 -0.5%。
 */
public class TabooBloodPactItem extends JalrezaCurioItem {

    /**
     * Fixed UUIDs shared by curioTick and removeModifiers, so both address the same five
     * modifiers.
     */
    private static final UUID ATTACK_UUID = UUID.fromString("6d6f85d4-4f8e-4f45-94ca-9c88ebc9a901");
    private static final UUID HEALTH_UUID = UUID.fromString("b6d3adf2-7d1a-4b1a-a94e-4e5e6d743d01");
    private static final UUID CRIT_RATE_UUID = UUID.fromString("0b74ccdb-5f3e-47d4-9343-0d0a2be7f301");
    private static final UUID ARMOR_UUID = UUID.fromString("f154d0ef-18d8-46b4-a00c-bfd8f4733e01");
    private static final UUID DAMAGE_TAKEN_UUID = UUID.fromString("12a4d2c9-4b8f-47e1-9d3a-0c7d5e1f8a01");

    public TabooBloodPactItem(Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }

        CompoundTag tag = stack.m_41784_();
        // Only an upper cap is applied: a stored 250 acts as 100, while a negative value falls
        // through to the removal branch.
        int bloodPactValue = Math.min(tag.m_128451_("bloodPactValue"), 100);

        // For example, at a value of 40, MULTIPLY_TOTAL scales attack damage by 1.2 and max health
        // by 1.4. Crit rate gains 0.04, armor is scaled by 0.8, and damage_taken gains 0.8.
        if (bloodPactValue > 0) {
            RegistryHelper.addModifier(entity, RegistryHelper.attribute("minecraft:generic.attack_damage"), ATTACK_UUID, "taboo_blood_pact_attack_damage", bloodPactValue * 0.005D, AttributeModifier.Operation.MULTIPLY_TOTAL);
            RegistryHelper.addModifier(entity, RegistryHelper.attribute("minecraft:generic.max_health"), HEALTH_UUID, "taboo_blood_pact_max_health", bloodPactValue * 0.01D, AttributeModifier.Operation.MULTIPLY_TOTAL);
            RegistryHelper.addModifier(entity, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID, "taboo_blood_pact_crit_rate", bloodPactValue * 0.001D, AttributeModifier.Operation.ADDITION);
            // The value is negated before scaling so that armor shrinks. At 100 the factor is 1 -
            // 0.5, which halves total armor.
            RegistryHelper.addModifier(entity, RegistryHelper.attribute("minecraft:generic.armor"), ARMOR_UUID, "taboo_blood_pact_armor", -bloodPactValue * 0.005D, AttributeModifier.Operation.MULTIPLY_TOTAL);
            // Unlike the percentage-style entries, this one is a flat ADDITION to damage_taken, so
            // 100 points add 2.0.
            RegistryHelper.addModifier(entity, RegistryHelper.attribute("qiyuemod:damage_taken"), DAMAGE_TAKEN_UUID, "taboo_blood_pact_damage_taken", bloodPactValue * 0.02D, AttributeModifier.Operation.ADDITION);
        } else {
            // A value of zero or below strips all five modifiers, so clearing the value takes
            // effect on the next tick.
            removeModifiers(entity);
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack prevStack, ItemStack newStack) {
        LivingEntity entity = slotContext.entity();
        if (entity != null) {
            removeModifiers(entity);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        // Uses the same cap as curioTick, so the displayed value matches what is applied.
        int value = Math.min(stack.m_41784_().m_128451_("bloodPactValue"), 100);

        // 契约警告
        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addParts(tooltip,
            part("血契值: ", ChatFormatting.GRAY),
            part(value + "/100", ChatFormatting.GOLD)
        );

        // 被动效果说明
        addLine(tooltip, "• 杀伐成道！•", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "  这种邪恶的力量你会这么做吗？", ChatFormatting.DARK_GRAY);
        addLine(tooltip, "  他会给你带来反噬！", ChatFormatting.DARK_GRAY);
        // These per-point rates are literal text that repeats the factors in curioTick. Changing
        // those factors means editing these strings too.
        addLine(tooltip, "击杀一只村民增加：", ChatFormatting.GRAY);
        addParts(tooltip,
            part("  攻击伤害 ", ChatFormatting.GRAY), part("+0.5%", ChatFormatting.GREEN),
            part("  最大生命 ", ChatFormatting.GRAY), part("+1%", ChatFormatting.GREEN),
            part("  暴击率 ", ChatFormatting.GRAY), part("+0.1%", ChatFormatting.GREEN)
        );
        addParts(tooltip,
            part("  受到的伤害 ", ChatFormatting.GRAY), part("+2%", ChatFormatting.RED),
            part("  护甲值 ", ChatFormatting.GRAY), part("-0.5%", ChatFormatting.RED)
        );

        // 显示当前加成
        if (value > 0) {
            addLine(tooltip, "--- 当前属性加成 ---", ChatFormatting.GRAY);
            // value * 0.5 here is the percent form of curioTick's value * 0.005. For example, 40
            // gives 20.
            addParts(tooltip,
                part("  攻击伤害 ", ChatFormatting.GRAY), part(signedPercent(value * 0.5), ChatFormatting.GREEN),
                part("  最大生命 ", ChatFormatting.GRAY), part(signedPercent(value * 1.0), ChatFormatting.GREEN)
            );
            addParts(tooltip,
                part("  暴击率 ", ChatFormatting.GRAY), part(signedPercent(value * 0.1), ChatFormatting.GREEN),
                part("  受到的伤害 ", ChatFormatting.GRAY), part(signedPercent(value * 2.0), ChatFormatting.RED)
            );
            // Armor uses its own format, with a forced sign and one decimal place, so a value of
            // 40 renders as -20.0%.
            addParts(tooltip,
                part("  护甲值 ", ChatFormatting.GRAY),
                part(String.format("%+.1f%%", -value * 0.5), ChatFormatting.RED)
            );
        }

        addLine(tooltip, "击杀村民可增加血契值", ChatFormatting.DARK_GRAY);
    }

    /**
     * Removes all five modifiers by UUID. It is called both when the value is 0 or less and on
     * unequip.
     */
    private static void removeModifiers(LivingEntity entity) {
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.attack_damage"), ATTACK_UUID);
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.max_health"), HEALTH_UUID);
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID);
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.armor"), ARMOR_UUID);
        RegistryHelper.removeModifier(entity, RegistryHelper.attribute("qiyuemod:damage_taken"), DAMAGE_TAKEN_UUID);
    }
}
