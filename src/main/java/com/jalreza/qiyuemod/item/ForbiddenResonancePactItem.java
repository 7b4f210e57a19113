/*
 * Turns counters kept in the stack's tag (resonance, conflict, backlashTicks, lastSchool,
 * freeCast) into spell attribute modifiers, a periodic decay step and a tooltip.
 * getAttributeModifiers builds its modifiers fresh from the tag on each call, so any change
 * curioTick makes shows up the next time modifiers are requested. Within this class the counters
 * are only lowered, never raised. Both the modifier path and the tooltip path read resonance and
 * conflict capped at 100, so the bonuses and the displayed figures agree.
 */
package com.jalreza.qiyuemod.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class ForbiddenResonancePactItem extends JalrezaCurioItem {
    /**
     * Fixed UUIDs give each modifier a stable identity every time the map is rebuilt. The spell
     * power bonus and the backlash penalty both target spell_power, but their UUIDs differ, so
     * both apply at the same time.
     */
    private static final UUID SPELL_POWER_UUID = UUID.fromString("2a6d1234-9f0e-4a44-8b92-4e9e2f1c8a01");
    private static final UUID COOLDOWN_UUID = UUID.fromString("4c1e87ab-7d6c-4b3f-9b2a-5f63e1d8b701");
    private static final UUID SCHOOL_POWER_UUID = UUID.fromString("7f8a2de0-8f61-4cba-a2c5-4e6d9b7a1201");
    private static final UUID CURSE_UUID = UUID.fromString("9c7e3a41-2d0a-4c16-b76f-18a9e2f4d301");
    private static final UUID BACKLASH_UUID = UUID.fromString("1d62f7b3-4c29-4b62-b7a8-9f3a51c8e201");

    public ForbiddenResonancePactItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
        CompoundTag tag = stack.m_41784_();
        // The cap at 100 bounds every bonus: resonance 100 gives 100 * 0.002 = 0.2, which is +20%
        // spell power and +20% cooldown reduction applied as MULTIPLY_TOTAL, and resonance 50
        // gives 0.1.
        int resonance = Math.min(tag.m_128451_("resonance"), 100);
        int conflict = Math.min(tag.m_128451_("conflict"), 100);
        // backlashTicks is not capped because only whether it is above zero matters here.
        int backlashTicks = tag.m_128451_("backlashTicks");

        RegistryHelper.addAttribute(modifiers, "irons_spellbooks:spell_power", SPELL_POWER_UUID,
                "forbidden_resonance_spell_power", resonance * 0.002D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        RegistryHelper.addAttribute(modifiers, "irons_spellbooks:cooldown_reduction", COOLDOWN_UUID,
                "forbidden_resonance_cooldown", resonance * 0.002D, AttributeModifier.Operation.MULTIPLY_TOTAL);

        // The school name becomes part of the attribute id, so "fire" builds
        // "irons_spellbooks:fire_spell_power". The bonus needs resonance of at least 30, where it
        // is 30 * 0.004 = 0.12.
        String school = tag.m_128461_("lastSchool");
        if (!school.isEmpty() && resonance >= 30) {
            RegistryHelper.addAttribute(modifiers, "irons_spellbooks:" + school + "_spell_power", SCHOOL_POWER_UUID,
                    "forbidden_resonance_school_power", resonance * 0.004D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }

        // Below 50 conflict there is no penalty. At 50 the mana_regen multiplier is -0.1, and at
        // the cap of 100 it is -0.2.
        if (conflict >= 50) {
            RegistryHelper.addAttribute(modifiers, "irons_spellbooks:mana_regen", CURSE_UUID,
                    "forbidden_resonance_conflict", -conflict * 0.002D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }
        // The penalty is a flat -0.20 for as long as any backlash ticks remain, whatever their
        // count.
        if (backlashTicks > 0) {
            RegistryHelper.addAttribute(modifiers, "irons_spellbooks:spell_power", BACKLASH_UUID,
                    "forbidden_resonance_backlash", -0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }
        return modifiers;
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Returns for wearers that are not players and when the level's f_46443_ flag is set, so
        // the tag is only changed on one side.
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        CompoundTag tag = stack.m_41784_();
        // Resonance and conflict slowly decay every 100 ticks
        if (player.f_19797_ % 100 == 0) {
            // Decay works on the raw stored values, not the capped ones, and stops at 0. A stored
            // 150 loses one point per 100 ticks but still reads as 100 everywhere until it drops
            // below that.
            tag.m_128405_("resonance", Math.max(0, tag.m_128451_("resonance") - 1));
            tag.m_128405_("conflict", Math.max(0, tag.m_128451_("conflict") - 1));
        }

        // This counter drops by one on each curioTick call, so a stored value of N lasts N calls.
        int backlashTicks = tag.m_128451_("backlashTicks");
        if (backlashTicks > 0) {
            tag.m_128405_("backlashTicks", Math.max(0, backlashTicks - 1));
        }
        // With conflict at 80 or more, f_19613_ is applied for 200 ticks every 40 ticks. Because
        // 200 is longer than 40, the effect never lapses while the condition holds. The tooltip
        // turns conflict red at the same threshold of 80.
        if (tag.m_128451_("conflict") >= 80 && player.f_19797_ % 40 == 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0, false, false));
        }
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        // The pact stays with the wearer on death, whatever the damage source or looting level.
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // Returning an empty list hides the library's attribute lines, and m_7373_ prints its own
        // figures instead.
        return List.of();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Uses the same caps as getAttributeModifiers so the displayed values match the applied
        // modifiers.
        CompoundTag tag = stack.m_41784_();
        int resonance = Math.min(tag.m_128451_("resonance"), 100);
        int conflict = Math.min(tag.m_128451_("conflict"), 100);
        String school = tag.m_128461_("lastSchool");
        boolean freeCast = tag.m_128471_("freeCast");
        int backlashTicks = tag.m_128451_("backlashTicks");

        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addLine(tooltip, "“同一学派共鸣，异端学派反噬。”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "连续施放同一学派：", ChatFormatting.GRAY);
        addParts(tooltip,
                part("  共鸣 ", ChatFormatting.GRAY), part("+8", ChatFormatting.GREEN),
                part("  冲突 ", ChatFormatting.GRAY), part("-6", ChatFormatting.GREEN));
        addLine(tooltip, "切换学派：", ChatFormatting.GRAY);
        addParts(tooltip,
                part("  冲突 ", ChatFormatting.GRAY), part("+30", ChatFormatting.RED),
                part("  共鸣 ", ChatFormatting.GRAY), part("-12", ChatFormatting.RED));
        addLine(tooltip, "共鸣满时：下一发法术不消耗法力，并增强法术强度", ChatFormatting.GOLD);
        addLine(tooltip, "冲突满时：扣除300法力，法术强度-20%并虚弱", ChatFormatting.RED);
        addLine(tooltip, "");
        // Resonance turns gold only at the full 100, and conflict turns red from 80, the threshold
        // curioTick uses.
        addParts(tooltip, part("共鸣值: ", ChatFormatting.GRAY),
                part(resonance + "/100", resonance >= 100 ? ChatFormatting.GOLD : ChatFormatting.GREEN));
        addParts(tooltip, part("冲突值: ", ChatFormatting.GRAY),
                part(conflict + "/100", conflict >= 80 ? ChatFormatting.RED : ChatFormatting.YELLOW));
        if (school.isEmpty()) {
            addLine(tooltip, "当前学派: 无", ChatFormatting.DARK_GRAY);
        } else {
            addParts(tooltip, part("当前学派: ", ChatFormatting.GRAY), part(school, ChatFormatting.LIGHT_PURPLE));
        }
        if (freeCast) {
            addLine(tooltip, "下一发法术已共鸣，施放时不消耗法力", ChatFormatting.GOLD);
        }
        if (backlashTicks > 0) {
            addLine(tooltip, "反噬中：法术强度 -20%", ChatFormatting.RED);
        }
        // The shown percentages are the modifier multipliers times 100: resonance 45 gives 45 *
        // 0.2 = "+9.0%", matching 45 * 0.002 = 0.09.
        if (resonance > 0) {
            addParts(tooltip,
                    part("法术强度 ", ChatFormatting.GRAY), part(signedPercent(resonance * 0.2D), ChatFormatting.GREEN),
                    part("  冷却缩减 ", ChatFormatting.GRAY), part(signedPercent(resonance * 0.2D), ChatFormatting.GREEN));
            if (!school.isEmpty()) {
                addParts(tooltip,
                        part(school + " 学派额外强度 ", ChatFormatting.GRAY), part(signedPercent(resonance * 0.4D), ChatFormatting.GREEN));
            }
        }
        // The threshold matches the one in getAttributeModifiers. For example, conflict 60 shows
        // "-12.0%".
        if (conflict >= 50) {
            addParts(tooltip, part("法力回复 ", ChatFormatting.GRAY), part(signedPercent(-conflict * 0.2D), ChatFormatting.RED));
        }
    }
}
