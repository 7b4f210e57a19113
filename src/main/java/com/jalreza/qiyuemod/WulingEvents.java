package com.jalreza.qiyuemod;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.event.CurioChangeEvent;

/**
 * Event handlers for the 五灵 (Wu Ling) amulet.
 *
 * <ol>
 *   <li>Low-HP damage reduction for the wearer.</li>
 *   <li>Wearer's hits ignite the target, apply Frost Silence and deal bonus damage.</li>
 *   <li>Moonlight crit damage + moon-phase attack damage.</li>
 *   <li>Death prevention with survival effects.</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "qiyuemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WulingEvents {

    private WulingEvents() {}

    // ========================= Attribute modifier UUIDs =========================

    /** Crit damage bonus applied under moonlight. */
    private static final UUID CRIT_DAMAGE_UUID =
            UUID.fromString("a1b2c3d4-0001-4a5b-9c6d-7e8f9a0b1c2d");
    /** Attack damage bonus applied under moonlight, scaled by moon phase. */
    private static final UUID MOON_ATTACK_UUID =
            UUID.fromString("a1b2c3d4-0002-4a5b-9c6d-7e8f9a0b1c2d");

    // ========================= Frost Silence constants =========================
    /** Frost silence effect duration in ticks (10 s). */
    private static final int FROST_DURATION = 200;

    // ========================= Damage handling =========================

    /**
     * Reduces damage taken by the wearer based on HP thresholds, and on the wearer's hits
     * ignites the target, applies Frost Silence and amplifies damage.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Server side only
        if (event.getEntity().m_9236_().f_46443_) return;

        // --- Damage reduction: reduce damage received at low HP ---
        if (event.getEntity() instanceof Player target) {
            if (CurioHelper.findEquipped(target, ModItems.WU_LING.get()).isPresent()) {
            float hpFrac = target.m_21223_() / target.m_21233_();
            float reduction = 0.0F;
            if (hpFrac < 0.25F)        reduction = 1.0F;
            else if (hpFrac < 0.50F)   reduction = 0.75F;
            else if (hpFrac < 0.75F)   reduction = 0.50F;
            if (reduction > 0.0F) {
                event.setAmount(event.getAmount() * (1.0F - reduction));
            }
            }
        }

        // --- Frost Silence on player attacks ---
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        LivingEntity target = event.getEntity();
        if (CurioHelper.findEquipped(attacker, ModItems.WU_LING.get()).isEmpty()) return;

        // Set the target on fire for 3 s and apply Frost Silence for 10 s.
        boolean burning = target.m_6060_();
        target.m_20254_(3);
        target.m_7292_(new MobEffectInstance(ModEffects.FROST_SILENCE.get(), FROST_DURATION, 0, false, true, true));

        // 4× damage against burning targets, plus an additional bonus for
        // missing HP (up to +200% at 0 % HP).
        float amount = event.getAmount();
        if (burning) {
            amount *= 4.0F;
        }
        float missingHpPct = (target.m_21233_() - target.m_21223_()) / target.m_21233_() * 100.0F;
        if (missingHpPct > 0) {
            amount *= (1.0F + missingHpPct / 100.0F * 2.0F);
        }
        event.setAmount(amount);
    }

    // ========================= Moonlight buffs =========================

    /**
     * Adds crit damage and attack damage bonuses under direct moonlight.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (player.f_19797_ % 10 != 0) return;
        if (CurioHelper.findEquipped(player, ModItems.WU_LING.get()).isEmpty()) return;

        Level level = player.m_9236_();
        boolean nightTime = level.m_46462_();
        boolean canSeeSky = level.m_45527_(player.m_20183_());

        if (nightTime && canSeeSky) {
            // +100% crit damage
            RegistryHelper.addModifier(player, ModAttributes.CRIT_DAMAGE.get(),
                    CRIT_DAMAGE_UUID, "wuling_crit_damage", 1.0, AttributeModifier.Operation.ADDITION);

            // Full moon → +200%, New moon → +0%
            int phase = level.m_6042_().m_63936_(level.m_8044_());
            double bonus = 2.0 * (1.0 - Math.min(phase, 8 - phase) / 4.0);
            RegistryHelper.addModifier(player, RegistryHelper.attribute("minecraft:generic.attack_damage"),
                    MOON_ATTACK_UUID, "wuling_moon_attack", bonus,
                    AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else {
            RegistryHelper.removeModifier(player, ModAttributes.CRIT_DAMAGE.get(), CRIT_DAMAGE_UUID);
            RegistryHelper.removeModifier(player, RegistryHelper.attribute("minecraft:generic.attack_damage"), MOON_ATTACK_UUID);
        }
    }

    // ========================= Death prevention =========================

    /**
     * Prevents the wearer's death.
     * Upon triggering:
     * <ul>
     *   <li>Cancels the kill and sets HP to 1.</li>
     *   <li>Clears all existing effects and grants Regeneration II (45 s), Absorption II (5 s)
     *       and Fire Resistance (40 s).</li>
     * </ul>
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        // Must have the amulet equipped in a Curios slot.
        if (CurioHelper.findEquipped(player, ModItems.WU_LING.get()).isEmpty()) return;

        // Prevent death
        event.setCanceled(true);

        // Restore to sliver of health
        player.m_21153_(1.0F);

        // Clear all active effects
        player.m_21219_();

        // Apply survival effects.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0, false, false));

        // Totem-style entity event + particles
        player.m_9236_().m_7605_(player, (byte) 35);
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123767_,
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    20, 0.2, 0.3, 0.2, 0.2);
        }
    }

    // ========================= Unequip clears active effects =========================

    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        if (event.getEntity() == null || event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getFrom().m_150930_(ModItems.WU_LING.get())
                && !event.getTo().m_150930_(ModItems.WU_LING.get())) {
            RegistryHelper.removeModifier(player, ModAttributes.CRIT_DAMAGE.get(), CRIT_DAMAGE_UUID);
            RegistryHelper.removeModifier(player, RegistryHelper.attribute("minecraft:generic.attack_damage"), MOON_ATTACK_UUID);
        }
    }
}
