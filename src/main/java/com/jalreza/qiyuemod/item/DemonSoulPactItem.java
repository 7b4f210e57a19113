/*
 * Implements a wearable curio that grants combat attribute bonuses while a decay counter stored on
 * the item stack rises on each server tick from 0 to 100. The tick handler also stores the first
 * wearer's name on the stack. Once decay reaches 100, it applies a fixed set of mod and vanilla
 * harmful effects on each tick and records the ones it added in a string list on the same stack.
 * Unequipping reads that list back, strips those effects and clears the list, but leaves the decay
 * value in place. The tooltip reads the same stored values.
 */
package com.jalreza.qiyuemod.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;

public class DemonSoulPactItem extends JalrezaCurioItem {

    /**
     * Fixed UUIDs give each modifier the same identity on every call; the uuid argument passed to
     * getAttributeModifiers is not used.
     */
    private static final UUID ATTACK_UUID = UUID.fromString("f8e4aa92-34db-4651-b234-1e784e6aec01");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("7354d3a6-864d-4ea1-9df4-c58cde3c4c01");
    private static final UUID CRIT_RATE_UUID = UUID.fromString("bb2c7d63-b9b9-469e-8871-4cc46e494501");
    private static final UUID HEALING_UUID = UUID.fromString("9c1b1ec4-2c58-47f2-918b-477ce260b701");

    // 5种模组负面效果，无限时间
    // {effectId, amplifier}
    private static final String[][] MOD_CURSE_EFFECTS = {
            {"eidolon:vulnerable", "1"},
            {"born_in_chaos_v1:stun", "0"},
            {"legendary_monsters:soul_fracture", "2"},
            {"legendary_monsters:gravity_pull", "99"},
            {"l2complements:stone_cage", "0"}
    };
    // 12种原版负面效果
    private static final MobEffect[] VANILLA_CURSE_EFFECTS = {
            MobEffects.f_19597_,
            MobEffects.f_19599_,
            MobEffects.f_19604_,
            MobEffects.f_19610_,
            MobEffects.f_19612_,
            MobEffects.f_19613_,
            MobEffects.f_19614_,
            MobEffects.f_19615_,
            MobEffects.f_19620_,
            MobEffects.f_19590_,
            MobEffects.f_19594_,
            MobEffects.f_216964_,
    };

    public DemonSoulPactItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A fresh multimap is built on every call. MULTIPLY_TOTAL with 1.0 doubles final attack
        // damage (6 becomes 12), and 0.3 scales attack speed by 1.3 (4.0 becomes 5.2). The two
        // ADDITION entries add a flat 0.1 and 0.5.
        Multimap<Attribute, AttributeModifier> attrs = HashMultimap.create();
        RegistryHelper.addAttribute(attrs, "minecraft:generic.attack_damage", ATTACK_UUID, "demon_soul_pact_attack", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        RegistryHelper.addAttribute(attrs, "minecraft:generic.attack_speed", ATTACK_SPEED_UUID, "demon_soul_pact_attack_speed", 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);
        RegistryHelper.addAttribute(attrs, "qiyuemod:crit_rate", CRIT_RATE_UUID, "demon_soul_pact_crit_rate", 0.1, AttributeModifier.Operation.ADDITION);
        RegistryHelper.addAttribute(attrs, "qiyuemod:healing_received", HEALING_UUID, "demon_soul_pact_healing_rate", 0.5, AttributeModifier.Operation.ADDITION);
        return attrs;
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        // Decay and curses advance only on the logical server; the client only reads the stored
        // values for the tooltip.
        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }

        CompoundTag tag = stack.m_41784_();

        // 记录签订者名字（第一次佩戴时）
        if (!tag.m_128441_("ownerName")) {
            // Written only when absent, so the first wearer's name stays even if another entity
            // later wears this stack.
            tag.m_128359_("ownerName", entity.m_7755_().getString());
        }

        if (!tag.m_128441_("soulDecayValue")) {
            tag.m_128347_("soulDecayValue", 0.0D);
        }
        double decay = tag.m_128459_("soulDecayValue");
        // Trace: 168000 ticks × (100 / 168000) = 100. The clamp absorbs rounding that could push
        // the sum past 100, and once the counter is at 100 it is no longer rewritten.
        if (decay < 100.0D) {
            // 每tick增量 = 100 / (7游戏日 × 24000 ticks/日) = 100 / 168000
            decay += 100.0D / 168000.0D; // ≈ 0.0005952381
            if (decay > 100.0D) decay = 100.0D;
            tag.m_128347_("soulDecayValue", decay);
        }
        // At full decay this runs on every server tick. applyCurses skips effects the entity
        // already has, so it only re-adds ones that expired or were removed.
        if (decay >= 100.0D) {
            applyCurses(stack, entity);
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack prevStack) {
        LivingEntity entity = slotContext.entity();
        if (entity == null) {
            return;
        }
        // 移除该物品记录下的负面效果
        removeCurses(prevStack, entity);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41784_();
        // Clamped for display; a stack with no stored value shows 0.0. Example: decay 42.86
        // renders as "42.9%/100%" in gold, turning red at 100.
        double decay = Math.min(tag.m_128459_("soulDecayValue"), 100.0D);
        String ownerName = tag.m_128441_("ownerName") ? tag.m_128461_("ownerName") : "";

        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addLine(tooltip, "“签下名字的人，获得力量，但灵魂从此不再属于自己”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "--- 加成属性 ---", ChatFormatting.GRAY);
        addParts(tooltip, part("  攻击力 ", ChatFormatting.GRAY), part("+100%", ChatFormatting.GREEN));
        addParts(tooltip, part("  攻击速度 ", ChatFormatting.GRAY), part("+30%", ChatFormatting.GREEN));
        addParts(tooltip, part("  暴击率 ", ChatFormatting.GRAY), part("+10%", ChatFormatting.GREEN));
        addParts(tooltip, part("  生命再生 ", ChatFormatting.GRAY), part("+0.5", ChatFormatting.GREEN));

        addLine(tooltip, "佩戴后7个游戏日灵魂将完全腐烂", ChatFormatting.GRAY);
        addLine(tooltip, "腐烂到达100%后将获得大量负面效果", ChatFormatting.RED);
        addLine(tooltip, "食用金苹果可减少1%灵魂腐烂值", ChatFormatting.GRAY);

        // The owner line appears only after a server tick has stored a name.
        if (!ownerName.isEmpty()) {
            addParts(tooltip, part("契约生效中【", ChatFormatting.RED), part(ownerName, ChatFormatting.GOLD), part("】", ChatFormatting.RED));
        }
        addParts(tooltip, part("灵魂腐烂值: ", ChatFormatting.GRAY), part(String.format("%.1f%%/100%%", decay), decay >= 100 ? ChatFormatting.RED : ChatFormatting.GOLD));
    }

    private static void applyCurses(ItemStack stack, LivingEntity entity) {
        CompoundTag tag = stack.m_41784_();

        // 5种模组负面效果，无限时间
        for (String[] curse : MOD_CURSE_EFFECTS) {
            // An id that RegistryHelper cannot resolve comes back null and is skipped without
            // error.
            MobEffect eff = RegistryHelper.effect(curse[0]);
            if (eff != null && !entity.m_21023_(eff)) {
                // The amplifier comes from the table, so "99" gives level 100. The id is recorded
                // only when this call added the effect.
                entity.m_7292_(new MobEffectInstance(eff, -1, Integer.parseInt(curse[1]), true, false));
                markApplied(tag, curse[0]);
            }
        }

        // 12种原版负面效果
        for (MobEffect eff : VANILLA_CURSE_EFFECTS) {
            // The registry id is needed because the applied list stores effects as id strings for
            // lookup in removeCurses.
            ResourceLocation id = eff == null ? null : ForgeRegistries.MOB_EFFECTS.getKey(eff);
            if (eff == null || id == null) continue;
            if (!entity.m_21023_(eff)) {
                entity.m_7292_(new MobEffectInstance(eff, -1, 0, true, false));
                markApplied(tag, id.toString());
            }
        }
    }

    private static void removeCurses(ItemStack stack, LivingEntity entity) {
        CompoundTag tag = stack.m_41784_();
        // A missing key yields an empty list, so nothing is removed. Every recorded effect is
        // removed, whatever its current source.
        ListTag applied = tag.m_128437_("appliedCurses", 8);
        for (int i = 0; i < applied.size(); i++) {
            MobEffect eff = RegistryHelper.effect(applied.m_128778_(i));
            if (eff != null) entity.m_21195_(eff);
        }
        // Stores an empty list rather than deleting the key.
        tag.m_128365_("appliedCurses", new ListTag());
    }

    private static void markApplied(CompoundTag tag, String effectId) {
        // When the key is absent, the returned list is a new one not yet in the tag, which is why
        // it is put back after adding.
        ListTag applied = tag.m_128437_("appliedCurses", 8);
        for (int i = 0; i < applied.size(); i++) {
            // Duplicate ids are ignored, so each effect is listed at most once even when
            // applyCurses re-adds an expired effect.
            if (effectId.equals(applied.m_128778_(i))) return;
        }
        applied.add(StringTag.m_129297_(effectId));
        tag.m_128365_("appliedCurses", applied);
    }
}
