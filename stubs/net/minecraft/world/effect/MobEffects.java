// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla effects the code and the host name, registered under their vanilla ids
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    private static final MobEffectCategory GOOD = MobEffectCategory.BENEFICIAL, BAD = MobEffectCategory.HARMFUL;
    public static final MobEffect MOVEMENT_SPEED = register("speed", new MobEffect(GOOD, 3402751)
            .m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(BAD, 5926017)
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(BAD, 4866583)
            .m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = register("strength", attackDamage(GOOD, 9643043, 3.0)
            .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 0.0, Operation.ADDITION));
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(BAD, 5578058));
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(GOOD, 13458603));
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(GOOD, 10044730));
    public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(GOOD, 14981690));
    public static final MobEffect f_19608_ = register("water_breathing", new MobEffect(GOOD, 3035801));
    public static final MobEffect f_19610_ = register("blindness", new MobEffect(BAD, 2039587));
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(GOOD, 2039713));
    /**
     * Plain effect; vanilla's hunger adds food exhaustion every tick, which this stub never does.
     */
    public static final MobEffect f_19612_ = register("hunger", new MobEffect(BAD, 5797459));
    public static final MobEffect f_19613_ = register("weakness", attackDamage(BAD, 4738376, -4.0)
            .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", 0.0, Operation.ADDITION));
    public static final MobEffect f_19614_ = register("poison", new MobEffect(BAD, 5149489));
    public static final MobEffect f_19615_ = register("wither", new MobEffect(BAD, 3484199));
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(GOOD, 2445989) {
        @Override
        public void removeAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
            entity.setAbsorptionAmount(entity.getAbsorptionAmount() - (float) (4 * (amplifier + 1)));
            super.removeAttributeModifiers(entity, map, amplifier);
        }

        @Override
        public void addAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
            entity.setAbsorptionAmount(entity.getAbsorptionAmount() + (float) (4 * (amplifier + 1)));
            super.addAttributeModifiers(entity, map, amplifier);
        }
    });
    /**
     * Plain duration effect; vanilla's saturation is instantaneous and feeds players on each tick.
     */
    public static final MobEffect f_19618_ = register("saturation", new MobEffect(GOOD, 16262179));
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385));
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(BAD, 13565951));
    public static final MobEffect f_19590_ = register("unluck", new MobEffect(BAD, 12624973)
            .m_19472_(Attributes.f_22286_, "CC5AF142-2BD2-4215-B636-2605AED11727", -1.0, Operation.ADDITION));
    /**
     * Plain effect; vanilla's bad omen starts or extends a raid when its player is in a village.
     */
    public static final MobEffect f_19594_ = register("bad_omen", new MobEffect(MobEffectCategory.NEUTRAL, 745784));
    /**
     * No factor data is attached, unlike vanilla's darkness, which uses it for its fading
     * strength.
     */
    public static final MobEffect f_216964_ = register("darkness", new MobEffect(BAD, 2696993));

    // Vanilla's AttackDamageMobEffect: the modifier is multiplier * (amplifier + 1)
    private static MobEffect attackDamage(MobEffectCategory category, int color, double multiplier) {
        return new MobEffect(category, color) {
            @Override
            public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) {
                return multiplier * (amplifier + 1);
            }
        };
    }

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
        return effect;
    }
}
