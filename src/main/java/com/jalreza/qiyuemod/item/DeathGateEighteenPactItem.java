/*
 * Implements a Curios accessory that puts up to eighteen configurable curses on the wearing player
 * and can swap each one for a buff. A per-stack bitmask records which curses are reversed, and the
 * config decides which curses are enabled at all; isReversedEffectActive combines the two. On the
 * server, curioTick re-applies attribute modifiers, potion effects, lightning, explosions and
 * attack scaling from those flags on every tick, while onEquip and onUnequip apply or undo state
 * when the item goes on or comes off. Stack tag keys carry the lightning layer count, its expiry
 * and a tracked horse UUID, and the player's persistent data holds one-time setup flags. The
 * tooltip renders the curse and reversal texts by index.
 */
package com.jalreza.qiyuemod.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.jalreza.qiyuemod.JalrezaModConfig;
import com.jalreza.qiyuemod.RegistryHelper;
import com.jalreza.qiyuemod.client.RainbowTooltip;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * The tooltip helpers addLine, part and addParts are called unqualified and are not defined here,
 * so they come from JalrezaCurioItem.
 */
public class DeathGateEighteenPactItem extends JalrezaCurioItem {
    /**
     * Tag key of the int bitmask in the stack's tag. Bit i set means curse i is reversed, so bits
     * 0 through 17 are used.
     */
    public static final String KEY_REVERSED_CURSE = "reversedCurseMask";
    /**
     * Tag key of a boolean that turns off the night vision granted by reversal 3 while keeping the
     * rest of that reversal.
     */
    public static final String KEY_NIGHT_VISION_DISABLED = "deathGateNightVisionDisabled";

    /**
     * Fixed UUIDs let each modifier be found and removed by identity on later ticks and in
     * onUnequip. Changing one would leave modifiers already applied under the old UUID with
     * nothing to remove them.
     */
    private static final UUID ATTACK_DEBUFF_UUID = UUID.fromString("cb2d0dcf-fac0-4f1c-b806-f56eb75a1d01");
    private static final UUID LUCK_DEBUFF_UUID = UUID.fromString("0f77bdc5-2b4b-4dc9-94e5-6671a6f64a01");
    private static final UUID SPEED_DEBUFF_UUID = UUID.fromString("a6d8dbf1-c13e-478f-a45c-a1b70471de01");
    private static final UUID REACH_DEBUFF_UUID = UUID.fromString("c57f0b1d-1d5d-4c3e-9945-9c21bd2e7801");
    private static final UUID HEALTH_DEBUFF_UUID = UUID.fromString("4d9c6f20-4f7e-4933-8d30-31b40e2d5f01");
    private static final UUID ATTACK_REVERSAL_UUID = UUID.fromString("aa2e7a31-8f04-4d2b-9c61-77b3a2c1d001");
    private static final UUID LUCK_REVERSAL_UUID = UUID.fromString("5e9c1b24-6f8a-4d31-a1d5-2b8e7f9c0a01");
    private static final UUID SPEED_REVERSAL_UUID = UUID.fromString("d4a6c8f2-1b7e-4a9c-8d3f-6e5b4a2c9d01");
    private static final UUID HEALTH_REVERSAL_UUID = UUID.fromString("8f2c4a6e-9d1b-4f8a-b3d5-7c6e2a1f4b01");
    private static final UUID REACH_REVERSAL_UUID = UUID.fromString("c1e9a3d5-7f2b-4c8a-9d4e-6b1a2f3c8d01");
    private static final UUID ATTACK_SPEED_REVERSAL_UUID = UUID.fromString("2b7d9f4a-6c1e-4a8d-9f3b-5a2c8d1e7f01");
    /**
     * Only ever removed, from movement speed, each tick and on unequip.
     */
    private static final UUID RIDING_SPEED_UUID = UUID.fromString("e5f7a2c4-8d3b-4e9a-8c1f-7b6d2e4a9c01");
    private static final UUID NIGHT_ATTACK_BONUS_UUID = UUID.fromString("31c9e7a5-6b2d-4f8a-9c4e-1d7a5b3f8c01");
    private static final UUID SHARPNESS_BONUS_UUID = UUID.fromString("7a4d9c2e-8f3b-4a6d-9e1c-5b8a2f7d4c01");
    private static final UUID LIGHTNING_BUFF_UUID = UUID.fromString("b2e6f8a4-9c1d-4e7a-8b3f-6d5a2c9e7f01");
    /**
     * Removed from the horse whose UUID sits under the horseUuid stack tag key when curse 17 is
     * disabled or the item is unequipped.
     */
    private static final UUID HORSE_SPEED_UUID = UUID.fromString("c8a4f2d6-3b9e-4c7a-9d1f-2e6b8a4c5d01");

    /**
     * Keys in the player's persistent data that stop the slot command and the advancement grant
     * from repeating every tick.
     */
    private static final String KEY_HAS_SLOT = "death_gate_18_pact_has_slot";
    private static final String KEY_HAS_ADVANCEMENT = "death_gate_18_pact_advancement";

    /**
     * Chinese numerals one to eighteen that number the curse lines in the tooltip, indexed like
     * CURSES.
     */
    private static final String[] NUMBERS = {
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八"
    };

    /**
     * Seal names, one per curse index, shown before each reversal line and returned by
     * getSealName.
     */
    private static final String[] SEAL_NAMES = {
            "归零", "重启", "深埋", "酝酿", "蛰伏", "沉淀", "转化", "坚固", "承载",
            "包容", "静养", "归根", "封存", "缓冲", "厚德", "护佑", "终结", "涅槃"
    };

    private static final String[] CURSES = {
            "残锋：减少50%伤害",
            "绝运：减少30幸运值",
            "迟步：降低50%移速",
            "暗夜：夜晚获得黑暗",
            "灼魂：白天被阳光灼烧",
            "折寿：生命值上限减少50%",
            "饥噬：永久饥饿2",
            "智损：经验高于100级后每级减1%攻击伤害，最多30%",
            "失力：永远无法获得力量",
            "咫尺：交互距离减2",
            "朽木：挖原木50%概率不掉落",
            "残肺：水中氧气消耗翻倍",
            "肾虚：夜晚无光源时冻伤",
            "绝命：中毒不再保留一滴血",
            "天罚：雷雨天露天遭雷劈",
            "酸雨：雨中中毒",
            "脆骨：摔落伤害翻倍",
            "马上炸：骑马即爆炸"
    };

    /**
     * Fixed reversal texts, reached through the default branch of getReversalLine.
     */
    private static final String[] REVERSALS = {
            "增加30%攻击伤害，手持锋利武器时每级锋利额外增加3%攻击伤害",
            "增加50点幸运值",
            "增加50%移动速度",
            "免疫黑暗，获得永久夜视，夜晚增加10%攻击伤害",
            "攻击点燃生物",
            "增加100%生命值",
            "永恒饱和",
            "经验高于100级后每级增加2点攻击力，无上限，增加200%经验获取",
            "永久力量10",
            "交互距离增加10格",
            "挖掘原木50%概率额外掉落1个原木",
            "永久水下呼吸",
            "增加100%攻击速度，攻击使生物虚弱5",
            "攻击使生物中毒5",
            "被雷劈一次增加5%攻击伤害和5秒持续时间，最多叠加5次，装有Iron's Spellbooks时永久获得超负荷效果4级",
            "下雨时获得生命恢复II",
            "免疫摔落伤害",
            "附近64格内的马获得抗性提升5"
    };

    public DeathGateEighteenPactItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Builds the name as a translatable component from the key returned by m_5671_ and sets
     * RainbowTooltip.SWEEP_SENTINEL as its text color.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack))
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.SWEEP_SENTINEL)));
    }

    // Each bit of the mask marks one curse as reversed.
    public static boolean isReversed(ItemStack stack, int index) {
        // Example: a mask of 5 (binary 101) marks curses 0 and 2 as reversed. The index must stay
        // below 32 for the shift to address a distinct bit of the int.
        return (stack.m_41784_().m_128451_(KEY_REVERSED_CURSE) & (1 << index)) != 0;
    }

    /**
     * A reversal only counts when its curse is enabled in the config, so disabling a curse also
     * switches off its buff even if the stack's bit is set.
     */
    public static boolean isReversedEffectActive(ItemStack stack, int index) {
        return JalrezaModConfig.isDeathGateCurseEnabled(index) && isReversed(stack, index);
    }

    public static boolean isNightVisionDisabled(ItemStack stack) {
        // Read by curioTick only while reversal 3 is active, and by the tooltip to show the toggle
        // state.
        return stack.m_41784_().m_128471_(KEY_NIGHT_VISION_DISABLED);
    }

    public static void setNightVisionDisabled(ItemStack stack, boolean disabled) {
        // Takes effect on the next curioTick, which then either refreshes the night vision effect
        // or removes it.
        stack.m_41784_().m_128379_(KEY_NIGHT_VISION_DISABLED, disabled);
    }

    public static String getSealName(int index) {
        // No bounds check, so the index must be 0 to 17.
        return SEAL_NAMES[index];
    }

    public static String getCurseName(int index) {
        // Uses the fixed CURSES text rather than the config-driven line, so the name part does not
        // change when config values change.
        return CURSES[index].split("：")[0];
    }

    /**
     * Cases 0 to 17 read config values on every call. Any other index reaches the default branch,
     * which throws ArrayIndexOutOfBoundsException.
     */
    public static String getCurseLine(int index) {
        return switch (index) {
            case 0 -> "残锋：降低" + formatNumber(JalrezaModConfig.CURSE_ATTACK_DEBUFF_PERCENT.get()) + "%伤害";
            case 1 -> "绝运：减少" + JalrezaModConfig.CURSE_LUCK_DEBUFF.get() + "幸运值";
            case 2 -> "迟步：降低" + formatNumber(JalrezaModConfig.CURSE_SPEED_DEBUFF_PERCENT.get()) + "%移速";
            case 3 -> "暗夜：夜晚获得黑暗";
            case 4 -> "灼魂：白天被阳光灼烧";
            case 5 -> "折寿：生命值上限减少" + formatNumber(JalrezaModConfig.CURSE_HEALTH_DEBUFF_PERCENT.get()) + "%";
            // The config holds a zero-based effect amplifier, so one is added for the displayed
            // level: amplifier 1 shows as 2.
            case 6 -> "饥噬：永久饥饿" + (JalrezaModConfig.CURSE_HUNGER_AMPLIFIER.get() + 1);
            case 7 -> "智损：经验高于100级后每级减"
                    + formatNumber(JalrezaModConfig.CURSE_WISDOM_ATTACK_LOSS_PERCENT_PER_LEVEL.get())
                    + "%攻击伤害，最多" + formatNumber(JalrezaModConfig.CURSE_WISDOM_ATTACK_LOSS_MAX_PERCENT.get()) + "%";
            case 8 -> "失力：永远无法获得力量";
            case 9 -> "咫尺：交互距离减" + JalrezaModConfig.CURSE_REACH_DEBUFF.get();
            case 10 -> "朽木：挖原木" + formatNumber(JalrezaModConfig.CURSE_WOOD_CHANCE_PERCENT.get()) + "%概率不掉落";
            case 11 -> "残肺：水中氧气消耗增加" + formatNumber(JalrezaModConfig.CURSE_AIR_DRAIN_PERCENT.get()) + "%";
            case 12 -> "肾虚：夜晚无光源时冻伤";
            case 13 -> "绝命：中毒不再保留一滴血";
            case 14 -> "天罚：雷雨天露天遭雷劈";
            case 15 -> "酸雨：雨中中毒";
            case 16 -> "脆骨：摔落伤害增加" + formatNumber(JalrezaModConfig.CURSE_FALL_INCREASE_PERCENT.get()) + "%";
            case 17 -> "马上炸：骑马即爆炸";
            default -> CURSES[index];
        };
    }

    public static String getReversalLine(int index) {
        return switch (index) {
            case 0 -> "增加" + formatNumber(JalrezaModConfig.REVERSAL_ATTACK_PERCENT.get())
                    + "%攻击伤害，手持锋利武器时每级锋利额外增加3%攻击伤害";
            case 1 -> "增加" + JalrezaModConfig.REVERSAL_LUCK.get() + "点幸运值";
            case 2 -> "增加" + formatNumber(JalrezaModConfig.REVERSAL_SPEED_PERCENT.get()) + "%移动速度";
            case 3 -> "免疫黑暗，获得永久夜视，夜晚增加"
                    + formatNumber(JalrezaModConfig.REVERSAL_NIGHT_ATTACK_PERCENT.get()) + "%攻击伤害";
            case 4 -> "攻击点燃生物";
            case 5 -> "增加" + formatNumber(JalrezaModConfig.REVERSAL_HEALTH_PERCENT.get()) + "%生命值";
            case 6 -> "永恒饱和";
            case 7 -> "经验高于100级后每级增加"
                    + formatNumber(JalrezaModConfig.REVERSAL_WISDOM_ATTACK_PER_LEVEL.get())
                    + "点攻击力，无上限，增加200%经验获取";
            case 8 -> "永久力量10";
            case 9 -> "交互距离增加" + JalrezaModConfig.REVERSAL_REACH.get() + "格";
            // Reuses the curse's wood chance percent, so one config value sets both the drop loss
            // and the extra-drop chance.
            case 10 -> "挖掘原木" + formatNumber(JalrezaModConfig.CURSE_WOOD_CHANCE_PERCENT.get())
                    + "%概率额外掉落1个原木";
            case 11 -> "永久水下呼吸";
            // As with hunger, the weakness amplifier is shown plus one: amplifier 4 reads as 5.
            case 12 -> "增加" + formatNumber(JalrezaModConfig.REVERSAL_13_ATTACK_SPEED_PERCENT.get())
                    + "%攻击速度，攻击使生物虚弱"
                    + (JalrezaModConfig.REVERSAL_13_WEAKNESS_AMPLIFIER.get() + 1);
            case 13 -> "攻击使生物中毒5";
            case 14 -> "被雷劈一次增加50%攻击伤害（最多叠加5次），装有Iron's Spellbooks时永久获得超负荷效果4级";
            case 15 -> "下雨时获得生命恢复II";
            case 16 -> "免疫摔落伤害";
            case 17 -> "附近64格内的马获得抗性提升"
                    + (JalrezaModConfig.REVERSAL_18_HORSE_RESISTANCE_AMPLIFIER.get() + 1);
            default -> REVERSALS[index];
        };
    }

    /**
     * Drops the fractional part only for whole, finite values: 50.0 becomes "50" and 12.5 stays
     * "12.5". Infinity fails the check, which keeps it from being cast to long. NaN fails the
     * equality and prints as "NaN".
     */
    private static String formatNumber(double value) {
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // No fixed curio modifiers are returned. All attribute changes are applied and removed by
        // hand in curioTick and onUnequip under the UUIDs above.
        return ImmutableMultimap.of();
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Everything below runs only for players and only when the level's f_46443_ flag is false.
        // The later cast to ServerLevel relies on this guard.
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            CompoundTag data = player.getPersistentData();
            String name = player.m_36316_().getName();
            if (!data.m_128471_(KEY_HAS_SLOT)) {
                // Sets the player's immortal_ring curio slot count to 1 through a server command.
                // onUnequip sets it back to 0 and clears the flag, so re-equipping repeats this
                // step.
                runCommand(server, "curios set immortal_ring " + name + " 1");
                data.m_128379_(KEY_HAS_SLOT, true);
            }
            // The advancement flag is never cleared in this class, so the grant happens once per
            // player.
            if (!data.m_128471_(KEY_HAS_ADVANCEMENT)) {
                grantAdvancement(player);
                data.m_128379_(KEY_HAS_ADVANCEMENT, true);
            }
        }

        // cN means curse N is enabled in the config, and rN means it is also reversed on this
        // stack. Only the indices acted on in this method are read.
        boolean c0 = JalrezaModConfig.isDeathGateCurseEnabled(0);
        boolean c1 = JalrezaModConfig.isDeathGateCurseEnabled(1);
        boolean c2 = JalrezaModConfig.isDeathGateCurseEnabled(2);
        boolean c3 = JalrezaModConfig.isDeathGateCurseEnabled(3);
        boolean c4 = JalrezaModConfig.isDeathGateCurseEnabled(4);
        boolean c5 = JalrezaModConfig.isDeathGateCurseEnabled(5);
        boolean c6 = JalrezaModConfig.isDeathGateCurseEnabled(6);
        boolean c7 = JalrezaModConfig.isDeathGateCurseEnabled(7);
        boolean c8 = JalrezaModConfig.isDeathGateCurseEnabled(8);
        boolean c9 = JalrezaModConfig.isDeathGateCurseEnabled(9);
        boolean c11 = JalrezaModConfig.isDeathGateCurseEnabled(11);
        boolean c12 = JalrezaModConfig.isDeathGateCurseEnabled(12);
        boolean c13 = JalrezaModConfig.isDeathGateCurseEnabled(13);
        boolean c14 = JalrezaModConfig.isDeathGateCurseEnabled(14);
        boolean c15 = JalrezaModConfig.isDeathGateCurseEnabled(15);
        boolean c17 = JalrezaModConfig.isDeathGateCurseEnabled(17);
        boolean r0 = isReversedEffectActive(stack, 0);
        boolean r1 = isReversedEffectActive(stack, 1);
        boolean r2 = isReversedEffectActive(stack, 2);
        boolean r3 = isReversedEffectActive(stack, 3);
        boolean r4 = isReversedEffectActive(stack, 4);
        boolean r6 = isReversedEffectActive(stack, 6);
        boolean r7 = isReversedEffectActive(stack, 7);
        boolean r8 = isReversedEffectActive(stack, 8);
        boolean r11 = isReversedEffectActive(stack, 11);
        boolean r12 = isReversedEffectActive(stack, 12);
        boolean r13 = isReversedEffectActive(stack, 13);
        boolean r14 = isReversedEffectActive(stack, 14);
        boolean r15 = isReversedEffectActive(stack, 15);
        boolean r17 = isReversedEffectActive(stack, 17);

        // The health and reach reversal flags are computed inline because no later step in this
        // method uses them.
        syncReversalAttributes(player, stack, c0, c1, c2, c5, c9, c12, r0, r1, r2,
                isReversedEffectActive(stack, 5), isReversedEffectActive(stack, 9), r12);

        // Day and night are split from m_46468_ modulo 24000: values 0 to 11999 count as day and
        // 12000 to 23999 as dark. Example: 36500 % 24000 = 12500, which is dark.
        long time = player.m_9236_().m_46468_() % 24000L;
        boolean dark = time >= 12000L;
        boolean day = !dark;
        boolean raining = player.m_9236_().m_46471_();
        boolean thundering = player.m_9236_().m_46470_();
        // Sky exposure is checked at the player's block position. It gates sun burning, lightning
        // strikes and the rain effects.
        boolean exposedToSky = player.m_9236_().m_45527_(player.m_20183_());

        // With curse 3 disabled, any f_216964_ and f_19611_ on the player are stripped every tick,
        // including ones from other sources.
        if (!c3) {
            if (player.m_21023_(MobEffects.f_216964_)) {
                player.m_21195_(MobEffects.f_216964_);
            }
            if (player.m_21023_(MobEffects.f_19611_)) {
                player.m_21195_(MobEffects.f_19611_);
            }
        } else if (r3) {
            if (player.m_21023_(MobEffects.f_216964_)) {
                player.m_21195_(MobEffects.f_216964_);
            }
            if (!isNightVisionDisabled(stack)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 1200, 0, false, false));
            } else if (player.m_21023_(MobEffects.f_19611_)) {
                player.m_21195_(MobEffects.f_19611_);
            }
            // Every 40 ticks at night, each other living entity in the 16-grown box around the
            // player that lacks f_216964_ gets it for 100 ticks, which outlasts the 40-tick
            // interval.
            if (dark && player.f_19797_ % 40 == 0) {
                for (LivingEntity entity : player.m_9236_().m_45976_(LivingEntity.class, new AABB(player.m_20183_()).m_82400_(16.0))) {
                    if (entity != player && !entity.m_21023_(MobEffects.f_216964_)) {
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    }
                }
            }
        } else if (dark) {
            if (!player.m_21023_(MobEffects.f_216964_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 1200, 0, true, false));
            }
        } else if (player.m_21023_(MobEffects.f_216964_)) {
            player.m_21195_(MobEffects.f_216964_);
        }

        // Calls m_20254_(1) on every tick spent in daylight under open sky while curse 4 is
        // enabled and not reversed.
        if (c4 && !r4 && day && exposedToSky) {
            player.m_20254_(1);
        }

        // Disabled strips both effects. Reversed refreshes f_19618_ every tick. Cursed adds
        // f_19612_ at the configured amplifier only when it is absent.
        if (!c6) {
            if (player.m_21023_(MobEffects.f_19618_)) {
                player.m_21195_(MobEffects.f_19618_);
            }
            if (player.m_21023_(MobEffects.f_19612_)) {
                player.m_21195_(MobEffects.f_19612_);
            }
        } else if (r6) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 200, 0, false, false));
        } else if (!player.m_21023_(MobEffects.f_19612_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 200, JalrezaModConfig.CURSE_HUNGER_AMPLIFIER.get(), false, false));
        }

        if (!c8) {
            // Only removes f_19600_ at amplifier 9, the level the reversal grants, so f_19600_ at
            // other amplifiers survives disabling the curse.
            if (player.m_21023_(MobEffects.f_19600_) && player.m_21124_(MobEffects.f_19600_).m_19564_() == 9) {
                player.m_21195_(MobEffects.f_19600_);
            }
        } else if (r8) {
            // Amplifier 9 is level 10, matching the reversal text. Cursed players lose any
            // f_19600_ on every tick.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 9, false, false));
        } else if (player.m_21023_(MobEffects.f_19600_)) {
            player.m_21195_(MobEffects.f_19600_);
        }

        if (c11 && r11) {
            // Refreshed at 1200 ticks on every tick while curse 11 is enabled and reversed.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 1200, 0, false, false));
        }

        if (c12 && !r12) {
            // Light below 7 at the player's block counts as no light source. At night this adds 2
            // per tick to the value from m_146891_, about 40 per second at 20 ticks a second, and
            // onUnequip resets it to 0.
            boolean noLight = player.m_9236_().m_46803_(player.m_20183_()) < 7;
            if (dark && noLight) {
                player.m_146917_(player.m_146891_() + 2);
            }
        }

        // Every 25 ticks, a poisoned, living player at 1 health or less takes 1 damage from the
        // m_269425_ source, so the poison can finish them.
        if (c13 && !r13 && player.m_21023_(MobEffects.f_19614_)
                && player.m_21223_() <= 1.0F && !player.m_21224_() && player.f_19797_ % 25 == 0) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0F);
        }

        // Checked every 100 ticks with a 25% roll, so a thunderstorm under open sky brings on
        // average one bolt per 400 ticks, about 20 seconds.
        if (c14 && !r14 && thundering && exposedToSky && player.f_19797_ % 100 == 0
                && player.m_217043_().m_188501_() < 0.25F) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(player.m_9236_());
            // The bolt is only placed and added to the level when creation returned an entity.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                player.m_9236_().m_7967_(bolt);
            }
        }

        // Needs only rain and sky exposure. Reversed gives f_19605_ at amplifier 1 (level II) for
        // 100 ticks on each tick, while cursed adds f_19614_ only when the player has none.
        if (c15 && raining && exposedToSky) {
            if (r15) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1, false, false));
            } else if (!player.m_21023_(MobEffects.f_19614_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0, false, false));
            }
        }

        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        // The riding speed modifier is stripped every tick and never added here.
        if (movement != null) {
            movement.m_22120_(RIDING_SPEED_UUID);
        }

        CompoundTag pactTag = stack.m_41784_();
        int lightningLayers = pactTag.m_128451_("lightningLayers");
        long lightningUntil = pactTag.m_128454_("lightningUntil");
        // Once game time passes the stored expiry, the count is zeroed in both the local and the
        // tag, so the lightning buff below drops off. applyLightningHit raises the count and moves
        // the expiry forward.
        if (player.m_9236_().m_46467_() > lightningUntil) {
            lightningLayers = 0;
            pactTag.m_128405_("lightningLayers", 0);
        }

        // Refreshes the charged effect at amplifier 3 (level 4) for 1200 ticks when it is absent
        // or at amplifier 3 or below, so stronger copies from elsewhere are left alone. This
        // requires the irons_spellbooks mod to be loaded and the effect id to resolve.
        if (c14 && r14) {
            if (ModList.get().isLoaded("irons_spellbooks")) {
                var charged = RegistryHelper.effect("irons_spellbooks:charged");
                var existingCharged = charged == null ? null : player.m_21124_(charged);
                if (charged != null && (existingCharged == null || existingCharged.m_19564_() <= 3)) {
                    player.m_7292_(new MobEffectInstance(charged, 1200, 3, false, false));
                }
            }
        }

        // Reversed: every horse-type entity in the 64-grown box gets f_19606_ at the configured
        // amplifier for 100 ticks, renewed on each tick.
        if (c17 && r17) {
            for (AbstractHorse horse : player.m_9236_().m_45976_(AbstractHorse.class, new AABB(player.m_20183_()).m_82400_(64.0))) {
                horse.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100,
                        JalrezaModConfig.REVERSAL_18_HORSE_RESISTANCE_AMPLIFIER.get(), false, false));
            }
        } else if (!c17 && pactTag.m_128441_("horseUuid")) {
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
            if (serverLevel.m_8791_(pactTag.m_128342_("horseUuid")) instanceof AbstractHorse oldHorse) {
                AttributeInstance horseSpeed = oldHorse.m_21051_(Attributes.f_22279_);
                if (horseSpeed != null) {
                    horseSpeed.m_22120_(HORSE_SPEED_UUID);
                }
            }
            pactTag.m_128473_("horseUuid");
        }

        // Cursed: riding any horse-type mount dismounts the player and sets off a power-4
        // explosion at the player's position with block interaction, on each tick this holds.
        if (c17 && !r17 && player.m_20202_() instanceof AbstractHorse) {
            player.m_8127_();
            player.m_9236_().m_254849_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 4.0F, Level.ExplosionInteraction.BLOCK);
        }

        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            int expLevel = player.f_36078_;
            double base = 1.0;
            // Curse 7 rewrites the attack attribute's base above level 100. Example with a
            // reversal of 2 per level at level 120: base = 1 + 20 * 2 = 41. With a loss of 1
            // percent per level capped at 30 percent, at level 150: loss = min(0.50, 0.30) = 0.30,
            // so base = 0.7.
            if (c7 && expLevel > 100) {
                if (r7) {
                    base = 1.0 + (expLevel - 100) * JalrezaModConfig.REVERSAL_WISDOM_ATTACK_PER_LEVEL.get();
                } else {
                    double loss = Math.min((expLevel - 100)
                            * JalrezaModConfig.CURSE_WISDOM_ATTACK_LOSS_PERCENT_PER_LEVEL.get() / 100.0,
                            JalrezaModConfig.CURSE_WISDOM_ATTACK_LOSS_MAX_PERCENT.get() / 100.0);
                    base = 1.0 - loss;
                }
            }
            // The base goes back to 1.0 whenever curse 7 is off or the level is 100 or less,
            // undoing earlier scaling.
            attack.m_22100_(c7 ? base : 1.0);
            // The night bonus applies only while curse 3 is enabled and reversed and it is dark.
            // Otherwise the zero amount removes the modifier.
            applyDynamicModifier(attack, NIGHT_ATTACK_BONUS_UUID, "death_gate_18_night_attack",
                    c3 && r3 && dark ? JalrezaModConfig.REVERSAL_NIGHT_ATTACK_PERCENT.get() / 100.0 : 0.0);
            // Under reversal 0, sharpness on the main-hand item adds 3 percent per level:
            // Sharpness V gives 0.15.
            int sharpness = player.m_21205_().getEnchantmentLevel(Enchantments.f_44977_);
            applyDynamicModifier(attack, SHARPNESS_BONUS_UUID, "death_gate_18_sharpness_bonus",
                    r0 && sharpness > 0 ? sharpness * 0.03 : 0.0);
            // Each stored lightning layer adds 0.5 as a total multiplier, so three layers give
            // 1.5. The cap of 5 in applyLightningHit bounds this at 2.5.
            applyDynamicModifier(attack, LIGHTNING_BUFF_UUID, "death_gate_18_lightning_buff",
                    c14 && lightningLayers > 0 ? lightningLayers * 0.5 : 0.0);
        }
    }

    /**
     * Keeps six attribute pairs in one of three states per curse: reversed removes the debuff and
     * adds the reversal, cursed adds the debuff, and disabled removes both. Amounts are read from
     * the config on every call, so config edits reach the modifiers through
     * RegistryHelper.addModifier on the next tick.
     */
    private static void syncReversalAttributes(
            Player player,
            ItemStack stack,
            boolean curseAttack,
            boolean curseLuck,
            boolean curseSpeed,
            boolean curseHealth,
            boolean curseReach,
            boolean curseAttackSpeed,
            boolean attack,
            boolean luck,
            boolean speed,
            boolean health,
            boolean reach,
            boolean attackSpeed) {
        if (curseAttack && attack) {
            RegistryHelper.removeModifier(player, Attributes.f_22281_, ATTACK_DEBUFF_UUID);
            // Percent configs become fractions for MULTIPLY_TOTAL: a setting of 50 becomes 0.5.
            RegistryHelper.addModifier(player, Attributes.f_22281_, ATTACK_REVERSAL_UUID, "death_gate_18_pact_attack_reversal",
                    JalrezaModConfig.REVERSAL_ATTACK_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else if (curseAttack) {
            RegistryHelper.addModifier(player, Attributes.f_22281_, ATTACK_DEBUFF_UUID, "death_gate_18_pact_attack_debuff",
                    -JalrezaModConfig.CURSE_ATTACK_DEBUFF_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else {
            RegistryHelper.removeModifier(player, Attributes.f_22281_, ATTACK_REVERSAL_UUID);
            RegistryHelper.removeModifier(player, Attributes.f_22281_, ATTACK_DEBUFF_UUID);
        }

        if (curseLuck && luck) {
            RegistryHelper.removeModifier(player, Attributes.f_22286_, LUCK_DEBUFF_UUID);
            // Luck and reach use ADDITION with the raw config numbers, not fractions.
            RegistryHelper.addModifier(player, Attributes.f_22286_, LUCK_REVERSAL_UUID, "death_gate_18_pact_luck_reversal",
                    JalrezaModConfig.REVERSAL_LUCK.get(), AttributeModifier.Operation.ADDITION);
        } else if (curseLuck) {
            RegistryHelper.addModifier(player, Attributes.f_22286_, LUCK_DEBUFF_UUID, "death_gate_18_pact_luck_debuff",
                    -JalrezaModConfig.CURSE_LUCK_DEBUFF.get(), AttributeModifier.Operation.ADDITION);
        } else {
            RegistryHelper.removeModifier(player, Attributes.f_22286_, LUCK_REVERSAL_UUID);
            RegistryHelper.removeModifier(player, Attributes.f_22286_, LUCK_DEBUFF_UUID);
        }

        if (curseSpeed && speed) {
            RegistryHelper.removeModifier(player, Attributes.f_22279_, SPEED_DEBUFF_UUID);
            RegistryHelper.addModifier(player, Attributes.f_22279_, SPEED_REVERSAL_UUID, "death_gate_18_pact_speed_reversal",
                    JalrezaModConfig.REVERSAL_SPEED_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else if (curseSpeed) {
            RegistryHelper.addModifier(player, Attributes.f_22279_, SPEED_DEBUFF_UUID, "death_gate_18_pact_speed_debuff",
                    -JalrezaModConfig.CURSE_SPEED_DEBUFF_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else {
            RegistryHelper.removeModifier(player, Attributes.f_22279_, SPEED_REVERSAL_UUID);
            RegistryHelper.removeModifier(player, Attributes.f_22279_, SPEED_DEBUFF_UUID);
        }

        if (curseHealth && health) {
            RegistryHelper.removeModifier(player, Attributes.f_22276_, HEALTH_DEBUFF_UUID);
            RegistryHelper.addModifier(player, Attributes.f_22276_, HEALTH_REVERSAL_UUID, "death_gate_18_pact_health_reversal",
                    JalrezaModConfig.REVERSAL_HEALTH_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else if (curseHealth) {
            RegistryHelper.addModifier(player, Attributes.f_22276_, HEALTH_DEBUFF_UUID, "death_gate_18_pact_health_debuff",
                    -JalrezaModConfig.CURSE_HEALTH_DEBUFF_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else {
            RegistryHelper.removeModifier(player, Attributes.f_22276_, HEALTH_REVERSAL_UUID);
            RegistryHelper.removeModifier(player, Attributes.f_22276_, HEALTH_DEBUFF_UUID);
        }

        // The reach attribute is looked up by the registry name forge:block_reach on every call.
        Attribute reachAttribute = RegistryHelper.attribute("forge:block_reach");
        if (curseReach && reach) {
            RegistryHelper.removeModifier(player, reachAttribute, REACH_DEBUFF_UUID);
            RegistryHelper.addModifier(player, reachAttribute, REACH_REVERSAL_UUID, "death_gate_18_pact_reach_reversal",
                    JalrezaModConfig.REVERSAL_REACH.get(), AttributeModifier.Operation.ADDITION);
        } else if (curseReach) {
            RegistryHelper.addModifier(player, reachAttribute, REACH_DEBUFF_UUID, "death_gate_18_pact_reach_debuff",
                    -JalrezaModConfig.CURSE_REACH_DEBUFF.get(), AttributeModifier.Operation.ADDITION);
        } else {
            RegistryHelper.removeModifier(player, reachAttribute, REACH_REVERSAL_UUID);
            RegistryHelper.removeModifier(player, reachAttribute, REACH_DEBUFF_UUID);
        }

        // Attack speed has only a reversal modifier, and both other states just remove it.
        if (curseAttackSpeed && attackSpeed) {
            RegistryHelper.addModifier(player, Attributes.f_22283_, ATTACK_SPEED_REVERSAL_UUID, "death_gate_18_pact_attack_speed_reversal",
                    JalrezaModConfig.REVERSAL_13_ATTACK_SPEED_PERCENT.get() / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else if (curseAttackSpeed) {
            RegistryHelper.removeModifier(player, Attributes.f_22283_, ATTACK_SPEED_REVERSAL_UUID);
        } else {
            RegistryHelper.removeModifier(player, Attributes.f_22283_, ATTACK_SPEED_REVERSAL_UUID);
        }
    }

    /**
     * Adds one lightning layer, capped at 5, and sets the expiry 100 ticks past the current game
     * time. Each hit moves the expiry forward. Example: hits at game times 1000 and 1050 leave 2
     * layers until 1150.
     */
    public static void applyLightningHit(ItemStack stack, Player player) {
        CompoundTag tag = stack.m_41784_();
        int layers = Math.min(5, tag.m_128451_("lightningLayers") + 1);
        tag.m_128405_("lightningLayers", layers);
        tag.m_128356_("lightningUntil", player.m_9236_().m_46467_() + 100L);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack newStack) {
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        // Applies curse 3's night effect at once on equip, with the same condition and effect that
        // curioTick uses.
        long time = player.m_9236_().m_46468_() % 24000L;
        if (JalrezaModConfig.isDeathGateCurseEnabled(3) && time >= 12000L
                && !isReversed(newStack, 3) && !player.m_21023_(MobEffects.f_216964_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 1200, 0, true, false));
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack prevStack) {
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        // Removes each listed effect whatever applied it, including ones from sources other than
        // this item.
        for (MobEffect effect : List.of(MobEffects.f_216964_, MobEffects.f_19612_, MobEffects.f_19614_,
                MobEffects.f_19597_, MobEffects.f_19618_, MobEffects.f_19608_, MobEffects.f_19605_,
                MobEffects.f_19600_, MobEffects.f_19611_)) {
            if (player.m_21023_(effect)) {
                player.m_21195_(effect);
            }
        }
        if (ModList.get().isLoaded("irons_spellbooks")) {
            var charged = RegistryHelper.effect("irons_spellbooks:charged");
            if (charged != null && player.m_21023_(charged)) {
                player.m_21195_(charged);
            }
        }
        // Resets the value that curse 12 raises back to 0.
        player.m_146917_(0);

        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement != null) {
            movement.m_22120_(RIDING_SPEED_UUID);
            movement.m_22120_(SPEED_DEBUFF_UUID);
            movement.m_22120_(SPEED_REVERSAL_UUID);
        }
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            // Restores the base that curse 7 rewrites, then removes every attack modifier this
            // item uses.
            attack.m_22100_(1.0);
            attack.m_22120_(ATTACK_DEBUFF_UUID);
            attack.m_22120_(ATTACK_REVERSAL_UUID);
            attack.m_22120_(NIGHT_ATTACK_BONUS_UUID);
            attack.m_22120_(SHARPNESS_BONUS_UUID);
            attack.m_22120_(LIGHTNING_BUFF_UUID);
        }
        AttributeInstance luck = player.m_21051_(Attributes.f_22286_);
        if (luck != null) {
            luck.m_22120_(LUCK_DEBUFF_UUID);
            luck.m_22120_(LUCK_REVERSAL_UUID);
        }
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22120_(HEALTH_DEBUFF_UUID);
            health.m_22120_(HEALTH_REVERSAL_UUID);
        }
        Attribute reachAttribute = RegistryHelper.attribute("forge:block_reach");
        RegistryHelper.removeModifier(player, reachAttribute, REACH_DEBUFF_UUID);
        RegistryHelper.removeModifier(player, reachAttribute, REACH_REVERSAL_UUID);
        RegistryHelper.removeModifier(player, Attributes.f_22283_, ATTACK_SPEED_REVERSAL_UUID);

        // The horse UUID is read from prevStack, the stack being removed, since the tracked horse
        // is stored on that stack's tag.
        CompoundTag tag = prevStack.m_41784_();
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
        if (tag.m_128441_("horseUuid") && serverLevel.m_8791_(tag.m_128342_("horseUuid")) instanceof AbstractHorse horse) {
            AttributeInstance horseSpeed = horse.m_21051_(Attributes.f_22279_);
            if (horseSpeed != null) {
                horseSpeed.m_22120_(HORSE_SPEED_UUID);
            }
            tag.m_128473_("horseUuid");
        }

        // Sets the immortal_ring slot back to 0 only if setup ran, and clears the flag so the next
        // curioTick sets it to 1 again.
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            CompoundTag data = player.getPersistentData();
            if (data.m_128471_(KEY_HAS_SLOT)) {
                runCommand(server, "curios set immortal_ring " + player.m_36316_().getName() + " 0");
                data.m_128379_(KEY_HAS_SLOT, false);
            }
        }
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        // Keeps the item on death, whatever the damage source.
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    @Override
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        // Returns an empty list, so no attribute lines are listed in the tooltip.
        return List.of();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addLine(tooltip, "世界与你同在？", ChatFormatting.RED);
        tooltip.add(Component.m_237113_("「天生余为世戮民，乃降十八条幽诅，锢我神魂，裂我骸骨")
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.DARK_RED_SENTINEL))));
        tooltip.add(Component.m_237113_("盖寰宇畏吾之强，恐其破茧而出，故以九幽之力镇之。然十八诅未尽，死途已现")
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.DARK_RED_SENTINEL))));
        tooltip.add(Component.m_237113_("——或曰：此身本为逆天之物，灭而后已。」")
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.DARK_RED_SENTINEL))));
        // Shift lists the curses and ctrl lists the reversals. With neither held, two hint lines
        // appear instead, and holding both shows both lists.
        boolean shift = isShiftDown();
        boolean control = isControlDown();
        if (!shift && !control) {
            addLine(tooltip, "");
            addLine(tooltip, "按住shift恐惧永恒折磨", ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
            addLine(tooltip, "按住ctrl查看反转增益", ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
        }

        if (shift) {
            addLine(tooltip, "");
            addLine(tooltip, "十八条诅咒", ChatFormatting.DARK_RED);
            for (int i = 0; i < CURSES.length; i++) {
                MutableComponent line = part("第" + NUMBERS[i] + "条 " + getCurseLine(i), ChatFormatting.GOLD);
                // A line can carry both tags, reversed from the stack's bit and disabled from the
                // config.
                if (isReversed(stack, i)) {
                    line.m_7220_(part("【已失效】", ChatFormatting.GREEN));
                }
                if (!JalrezaModConfig.isDeathGateCurseEnabled(i)) {
                    line.m_7220_(part("【已禁用】", ChatFormatting.RED));
                }
                tooltip.add(line);
            }
        }

        if (control) {
            addLine(tooltip, "");
            addLine(tooltip, "反转增益", ChatFormatting.GREEN);
            for (int i = 0; i < REVERSALS.length; i++) {
                MutableComponent line = part("“" + SEAL_NAMES[i] + "”印：" + getReversalLine(i), ChatFormatting.GOLD);
                if (!JalrezaModConfig.isDeathGateCurseEnabled(i)) {
                    line.m_7220_(part("【已禁用】", ChatFormatting.RED));
                }
                tooltip.add(line);
            }
        }

        // The toggle line shows only when curse 3 is enabled and reversed.
        boolean nightVisionRelevant = JalrezaModConfig.isDeathGateCurseEnabled(3) && isReversed(stack, 3);
        if (nightVisionRelevant) {
            boolean nightVisionDisabled = isNightVisionDisabled(stack);
            tooltip.add(Component.m_237113_(""));
            addParts(tooltip,
                    nightVisionDisabled ? part("【关闭】夜视", ChatFormatting.GOLD) : part("【开启】夜视", ChatFormatting.GOLD),
                    part("（手持空挥左键或按N键切换）", ChatFormatting.DARK_GRAY));
        }

        addLine(tooltip, "");
        tooltip.add(Component.m_237113_("「即使如此，你依然活着。」")
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.DARK_RED_SENTINEL))));
        addLine(tooltip, "");
        addLine(tooltip, "戴上它将与世界为敌", ChatFormatting.DARK_RED);
        addParts(tooltip,
                part("+1 ", ChatFormatting.GOLD),
                part("仙戒栏位", ChatFormatting.LIGHT_PURPLE));
    }

    private static boolean isShiftDown() {
        // DistExecutor.safeCallWhenOn yields null off the client, and Boolean.TRUE.equals turns
        // that null into false.
        return Boolean.TRUE.equals(DistExecutor.safeCallWhenOn(Dist.CLIENT, () -> Screen::m_96638_));
    }

    private static boolean isControlDown() {
        return Boolean.TRUE.equals(DistExecutor.safeCallWhenOn(Dist.CLIENT, () -> Screen::m_96637_));
    }

    // Replaces the modifier only when the amount changed; a zero amount leaves it removed.
    private static void applyDynamicModifier(AttributeInstance attribute, UUID uuid, String name, double amount) {
        AttributeModifier existing = attribute.m_22111_(uuid);
        // Amounts are compared exactly, and an unchanged amount skips the remove-and-add. Example:
        // sharpness 5 then none gives 0.15 then 0.0, so the modifier is removed and not re-added.
        // Negative amounts also leave it removed.
        if (existing != null && existing.m_22218_() == amount) {
            return;
        }
        attribute.m_22120_(uuid);
        if (amount > 0.0) {
            attribute.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void grantAdvancement(Player player) {
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Grants the qiyuemod:death_gate_18_pact advancement by command, addressing the player
            // by profile name.
            runCommand(server, "advancement grant " + player.m_36316_().getName() + " only qiyuemod:death_gate_18_pact");
        }
    }

    private static void runCommand(MinecraftServer server, String command) {
        // Executes the text through the server's command dispatcher with a source obtained from
        // the server rather than from the player.
        server.m_129892_().m_230957_(server.m_129893_().m_81324_(), command);
    }
}
