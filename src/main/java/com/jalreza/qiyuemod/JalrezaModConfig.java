/*
 * Declares every qiyuemod setting on one Forge config builder inside the static block and then
 * freezes them into SPEC. The settings fall into three sections: general switches, one acquisition
 * toggle per seal, and the death-gate curse toggles together with their numeric tuning values.
 * Each entry is kept in a public static field, and other code reads its current value through
 * get(). The two helper methods wrap the toggle arrays with bounds checks, and seal acquisition
 * also needs the master switch. Each push opens a section and each pop closes it, so every define
 * lands under the section opened before it.
 */
package com.jalreza.qiyuemod;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * qiyuemod 的可调配置参数，通过 {@link #SPEC} 注册。
 */
public final class JalrezaModConfig {
    /**
     * Used only inside the static block; an entry must be defined before build() runs to be part
     * of SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Assigned once, at the end of the static block, after all three sections are closed.
     */
    public static final ForgeConfigSpec SPEC;

    // ====================== 通用 ======================
    /** 所有印章获取方式的总开关，false 时所有非工作台获取方式都会关闭 */
    public static final ForgeConfigSpec.BooleanValue ENABLE_ALL_SEALS;
    /** 创建世界时是否给玩家发放来自世界意志的【死门十八契】 */
    public static final ForgeConfigSpec.BooleanValue GIVE_DEATH_GATE_ON_WORLD_CREATE;

    // ====================== 各印章是否可获取（仅在 ENABLE_ALL_SEALS 为 true 时生效） ======================
    public static final ForgeConfigSpec.BooleanValue[] SEAL_ENABLED = new ForgeConfigSpec.BooleanValue[18];
    /** 古城宝箱是否能开出【解约之果】：true=可在 5% 概率池中，false=不可获得 */
    public static final ForgeConfigSpec.BooleanValue ENABLE_ANCIENT_CITY_WEIZOUJINGUO;

    // ====================== 各死门十八契诅咒/反转是否启用（true=生效，false=不生效且物品诅咒列表中显示【已禁用】） ======================
    public static final ForgeConfigSpec.BooleanValue[] DEATH_GATE_CURSE_ENABLED = new ForgeConfigSpec.BooleanValue[18];

    // ====================== 各诅咒/反转数值（可调） ======================
    // 1 残锋 / 反转
    public static final ForgeConfigSpec.DoubleValue CURSE_ATTACK_DEBUFF_PERCENT;
    /**
     * The curse percentages are limited to 0–100, while the matching reversal bonuses may go up to
     * 1000.
     */
    public static final ForgeConfigSpec.DoubleValue REVERSAL_ATTACK_PERCENT;
    // 2 绝运 / 反转
    public static final ForgeConfigSpec.IntValue CURSE_LUCK_DEBUFF;
    /**
     * Both luck values are whole numbers; their only upper bound is Integer.MAX_VALUE.
     */
    public static final ForgeConfigSpec.IntValue REVERSAL_LUCK;
    // 3 迟步 / 反转
    public static final ForgeConfigSpec.DoubleValue CURSE_SPEED_DEBUFF_PERCENT;
    public static final ForgeConfigSpec.DoubleValue REVERSAL_SPEED_PERCENT;
    // 4 暗夜反转
    public static final ForgeConfigSpec.DoubleValue REVERSAL_NIGHT_ATTACK_PERCENT;
    // 6 折寿 / 反转
    public static final ForgeConfigSpec.DoubleValue CURSE_HEALTH_DEBUFF_PERCENT;
    public static final ForgeConfigSpec.DoubleValue REVERSAL_HEALTH_PERCENT;
    // 7 饥噬
    public static final ForgeConfigSpec.IntValue CURSE_HUNGER_AMPLIFIER;
    // 8 智损 / 反转
    public static final ForgeConfigSpec.DoubleValue CURSE_WISDOM_ATTACK_LOSS_PERCENT_PER_LEVEL;
    /**
     * Per-level loss and its cap work as a pair; by their descriptions, with the defaults of 1 and
     * 30, a level 15 past 100 gives 15% and the loss stops growing at 30%.
     */
    public static final ForgeConfigSpec.DoubleValue CURSE_WISDOM_ATTACK_LOSS_MAX_PERCENT;
    public static final ForgeConfigSpec.DoubleValue REVERSAL_WISDOM_ATTACK_PER_LEVEL;
    // 10 咫尺 / 反转
    public static final ForgeConfigSpec.IntValue CURSE_REACH_DEBUFF;
    public static final ForgeConfigSpec.IntValue REVERSAL_REACH;
    // 11 朽木（诅咒与反转共用概率）
    public static final ForgeConfigSpec.DoubleValue CURSE_WOOD_CHANCE_PERCENT;
    // 12 残肺
    public static final ForgeConfigSpec.DoubleValue CURSE_AIR_DRAIN_PERCENT;
    // 13 肾虚反转（攻速、虚弱等级）
    public static final ForgeConfigSpec.DoubleValue REVERSAL_13_ATTACK_SPEED_PERCENT;
    /**
     * Amplifiers are zero-based, so the default of 4 means Weakness V.
     */
    public static final ForgeConfigSpec.IntValue REVERSAL_13_WEAKNESS_AMPLIFIER;
    // 17 脆骨
    public static final ForgeConfigSpec.DoubleValue CURSE_FALL_INCREASE_PERCENT;
    // 18 马上炸反转（附近马的抗性等级）
    public static final ForgeConfigSpec.IntValue REVERSAL_18_HORSE_RESISTANCE_AMPLIFIER;

    static {
        // Keys defined until the next pop are stored under "general", for example
        // general.enableAllSeals.
        BUILDER.comment("qiyuemod 通用配置").push("general");
        ENABLE_ALL_SEALS = BUILDER
            .comment(
                "所有印章获取方式的总开关。",
                "设为 false 后，所有非工作台获取方式都会关闭。"
            )
            .define("enableAllSeals", true);
        GIVE_DEATH_GATE_ON_WORLD_CREATE = BUILDER
            .comment("创建世界时是否给玩家发放来自世界意志的死门十八契。")
            .define("giveDeathGateOnWorldCreate", true);
        // Although it is declared with the seal fields, this switch is defined here, so its key
        // lives in the general section.
        ENABLE_ANCIENT_CITY_WEIZOUJINGUO = BUILDER
            .comment(
                "古城宝箱中 5% 概率开出【解约之果】(qiyuemod:weizoujinguo)。",
                "设为 false 后无法通过古城宝箱获得解约之果。"
            )
            .define("enableAncientCityWeiZouJinGuo", true);
        BUILDER.pop();

        // Opens the "seals" section, which holds the eighteen per-seal switches.
        BUILDER
            .comment(
                "每个印章的独立获取开关。",
                "仅在 enableAllSeals 为 true 时生效。"
            )
            .push("seals");
        // The array positions set here are the indexes that isSealAcquisitionEnabled accepts: 0 is
        // zeroSeal and 17 is rebirthSeal.
        SEAL_ENABLED[0] = BUILDER.define("zeroSeal", true);
        SEAL_ENABLED[1] = BUILDER.define("restartSeal", true);
        SEAL_ENABLED[2] = BUILDER.define("buriedSeal", true);
        SEAL_ENABLED[3] = BUILDER.define("brewSeal", true);
        SEAL_ENABLED[4] = BUILDER.define("dormantSeal", true);
        SEAL_ENABLED[5] = BUILDER.define("settleSeal", true);
        SEAL_ENABLED[6] = BUILDER.define("transformSeal", true);
        SEAL_ENABLED[7] = BUILDER.define("solidSeal", true);
        SEAL_ENABLED[8] = BUILDER.define("carrySeal", true);
        SEAL_ENABLED[9] = BUILDER.define("tolerateSeal", true);
        SEAL_ENABLED[10] = BUILDER.define("restSeal", true);
        SEAL_ENABLED[11] = BUILDER.define("rootSeal", true);
        SEAL_ENABLED[12] = BUILDER.define("archiveSeal", true);
        SEAL_ENABLED[13] = BUILDER.define("bufferSeal", true);
        SEAL_ENABLED[14] = BUILDER.define("virtueSeal", true);
        SEAL_ENABLED[15] = BUILDER.define("protectSeal", true);
        SEAL_ENABLED[16] = BUILDER.define("terminateSeal", true);
        SEAL_ENABLED[17] = BUILDER.define("rebirthSeal", true);
        BUILDER.pop();

        // The section comment covers both the eighteen switches and the numeric entries defined
        // after them, because all of them share this section.
        BUILDER
            .comment(
                "死门十八契：18 条诅咒的独立开关。",
                "设为 false 后该诅咒及其反转增益均不会生效，",
                "物品诅咒列表会追加【已禁用】提示。",
                "下方数值键对应玩家看到的第1/2/3/6/8/10/11/12/17条诅咒及第4条暗夜反转增益。"
            )
            .push("death_gate_curses");
        // Key order sets the array index, so index i is curse number i+1; for example, index 3
        // (curseDarkNight) is curse 4. The loop reads one key per array slot, so a list shorter
        // than 18 would throw during static initialisation.
        String[] curseKeys = {
            "curseBrokenBlade", "curseFatedBadLuck", "curseSlowPace", "curseDarkNight", "curseBurningSoul", "curseCutYears",
            "curseHungering", "curseLostWisdom", "curseLostStrength", "curseTinyReach", "curseRottenWood", "curseBrokenLungs",
            "curseKidneyDrain", "curseNoDeathGrace", "curseHeavenPunish", "curseAcidRain", "curseBrittleBones", "curseInstantBoom"
        };
        for (int i = 0; i < DEATH_GATE_CURSE_ENABLED.length; i++) {
            DEATH_GATE_CURSE_ENABLED[i] = BUILDER.define(curseKeys[i], true);
        }
        // Each numeric entry gets a default and an allowed range; the curse percentage here is
        // kept between 0 and 100.
        CURSE_ATTACK_DEBUFF_PERCENT = BUILDER.comment("第1条·残锋：攻击伤害减少百分比（默认50）。").defineInRange("curseAttackDebuffPercent", 50.0, 0.0, 100.0);
        REVERSAL_ATTACK_PERCENT = BUILDER.comment("第1条·残锋反转：攻击伤害增加百分比（默认30）。").defineInRange("reversalAttackPercent", 30.0, 0.0, 1000.0);
        CURSE_LUCK_DEBUFF = BUILDER.comment("第2条·绝运：幸运值减少量（默认30）。").defineInRange("curseLuckDebuff", 30, 0, Integer.MAX_VALUE);
        REVERSAL_LUCK = BUILDER.comment("第2条·绝运反转：幸运值增加量（默认50）。").defineInRange("reversalLuck", 50, 0, Integer.MAX_VALUE);
        CURSE_SPEED_DEBUFF_PERCENT = BUILDER.comment("第3条·迟步：移动速度减少百分比（默认50）。").defineInRange("curseSpeedDebuffPercent", 50.0, 0.0, 100.0);
        REVERSAL_SPEED_PERCENT = BUILDER.comment("第3条·迟步反转：移动速度增加百分比（默认50）。").defineInRange("reversalSpeedPercent", 50.0, 0.0, 1000.0);
        REVERSAL_NIGHT_ATTACK_PERCENT = BUILDER.comment("第4条·暗夜反转：夜晚攻击伤害增加百分比（默认10）。").defineInRange("reversalNightAttackPercent", 10.0, 0.0, 1000.0);
        CURSE_HEALTH_DEBUFF_PERCENT = BUILDER.comment("第6条·折寿：最大生命值减少百分比（默认50）。").defineInRange("curseHealthDebuffPercent", 50.0, 0.0, 100.0);
        REVERSAL_HEALTH_PERCENT = BUILDER.comment("第6条·折寿反转：最大生命值增加百分比（默认100）。").defineInRange("reversalHealthPercent", 100.0, 0.0, 1000.0);
        // Zero-based amplifier: the default of 1 means Hunger II.
        CURSE_HUNGER_AMPLIFIER = BUILDER.comment("第7条·饥噬：永久饥饿等级（0=饥饿I，1=饥饿II，默认1）。").defineInRange("curseHungerAmplifier", 1, 0, 255);
        CURSE_WISDOM_ATTACK_LOSS_PERCENT_PER_LEVEL = BUILDER.comment("第8条·智损：100级后每级攻击伤害损失百分比（默认1，上限30）。").defineInRange("curseWisdomAttackLossPercentPerLevel", 1.0, 0.0, 100.0);
        CURSE_WISDOM_ATTACK_LOSS_MAX_PERCENT = BUILDER.comment("第8条·智损：攻击伤害损失百分比上限（默认30）。").defineInRange("curseWisdomAttackLossMaxPercent", 30.0, 0.0, 100.0);
        REVERSAL_WISDOM_ATTACK_PER_LEVEL = BUILDER.comment("第8条·智损反转：100级后每级攻击力增加量（默认2）。").defineInRange("reversalWisdomAttackPerLevel", 2.0, 0.0, 10000.0);
        CURSE_REACH_DEBUFF = BUILDER.comment("第10条·咫尺：交互距离减少格数（默认2）。").defineInRange("curseReachDebuff", 2, 0, 64);
        REVERSAL_REACH = BUILDER.comment("第10条·咫尺反转：交互距离增加格数（默认10）。").defineInRange("reversalReach", 10, 0, 128);
        // A single value drives both the curse's log loss and the reversal's double logs.
        CURSE_WOOD_CHANCE_PERCENT = BUILDER.comment("第11条·朽木：挖原木触发概率百分比，诅咒掉木与反转双倍木共用（默认50）。").defineInRange("curseWoodChancePercent", 50.0, 0.0, 100.0);
        CURSE_AIR_DRAIN_PERCENT = BUILDER.comment("第12条·残肺：水下氧气消耗增加百分比（默认100，即翻倍）。").defineInRange("curseAirDrainPercent", 100.0, 0.0, 1000.0);
        REVERSAL_13_ATTACK_SPEED_PERCENT = BUILDER.comment("第13条·肾虚反转：攻击速度增加百分比（默认100）。").defineInRange("reversal13AttackSpeedPercent", 100.0, 0.0, 1000.0);
        REVERSAL_13_WEAKNESS_AMPLIFIER = BUILDER.comment("第13条·肾虚反转：攻击使生物虚弱的等级（0=虚弱I，4=虚弱V，默认4）。").defineInRange("reversal13WeaknessAmplifier", 4, 0, 255);
        CURSE_FALL_INCREASE_PERCENT = BUILDER.comment("第17条·脆骨：摔落伤害增加百分比（默认100，即翻倍）。").defineInRange("curseFallIncreasePercent", 100.0, 0.0, 1000.0);
        REVERSAL_18_HORSE_RESISTANCE_AMPLIFIER = BUILDER.comment("第18条·马上炸反转：附近马的抗性等级（0=抗性I，4=抗性V，默认4）。").defineInRange("reversal18HorseResistanceAmplifier", 4, 0, 255);
        BUILDER.pop();

        // Runs after every push has been matched by a pop, so the built spec contains all the keys
        // above.
        SPEC = BUILDER.build();
    }

    /**
     * Only static members are used, so instances are never needed.
     */
    private JalrezaModConfig() {}

    public static boolean isSealAcquisitionEnabled(int index) {
        // The master switch is checked first, so when it is false every index returns false. An
        // index outside 0–17, such as 18 or -1, returns false instead of throwing.
        return ENABLE_ALL_SEALS.get() && index >= 0 && index < SEAL_ENABLED.length && SEAL_ENABLED[index].get();
    }

    public static boolean isDeathGateCurseEnabled(int index) {
        // This check ignores the master seal switch; only the bounds and the per-curse toggle
        // count, so index 17 reads curseInstantBoom.
        return index >= 0 && index < DEATH_GATE_CURSE_ENABLED.length && DEATH_GATE_CURSE_ENABLED[index].get();
    }
}
