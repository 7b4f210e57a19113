/*
 * Applies server-side amulet effects to players wearing the 五灵 item, which hasWuling detects
 * through the Curios slots. onLivingTick grants flight with tripled speed, toggles a swim modifier
 * and keeps a knockback modifier in place; every 20 ticks it also heals, highlights hostiles and
 * updates the biome crit modifiers. The other Forge handlers scale break speed, cancel listed
 * damage sources, raise hit damage by height, and carry an eternal-fall target's hurt amount
 * through to its final damage. The persistent-data keys and modifier UUIDs are shared state, and
 * clearWulingEffects uses them on unequip to undo only what the tick handler applied.
 */
package com.jalreza.qiyuemod;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.event.CurioChangeEvent;

/**
 * Element handlers for the 五灵 amulet: flight, swimming, knockback immunity,
 * mining speed, natural damage immunity, daylight healing, hostile highlighting,
 * biome crit bonuses, attack-height damage, eternal fall and teleport.
 */
@Mod.EventBusSubscriber(modid = "qiyuemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WulingElementEvents {

    private WulingElementEvents() {}

    // ========================= UUIDs =========================
    // Forest crit rate
    private static final UUID FOREST_CRIT_RATE_UUID =
            UUID.fromString("a1b2c3d4-0003-4a5b-9c6d-7e8f9a0b1c2d");
    // Per-biome crit damage (+0.1 per unique biome)
    private static final UUID BIOME_CRIT_DAMAGE_UUID =
            UUID.fromString("a1b2c3d4-0004-4a5b-9c6d-7e8f9a0b1c2d");
    // Flight speed
    private static final UUID FLY_SPEED_UUID =
            UUID.fromString("a1b2c3d4-0007-4a5b-9c6d-7e8f9a0b1c2d");
    // Swim speed
    private static final UUID SWIM_SPEED_UUID =
            UUID.fromString("a1b2c3d4-0008-4a5b-9c6d-7e8f9a0b1c2d");
    // Knockback resistance
    private static final UUID KNOCKBACK_RESISTANCE_UUID =
            UUID.fromString("a1b2c3d4-0009-4a5b-9c6d-7e8f9a0b1c2d");

    // ========================= NBT keys =========================
    private static final String VISITED_BIOMES_TAG =
            "wuling_visited_biomes";
    /**
     * Set by applyEternalFall and read by both true-damage handlers; it is never removed here, so
     * a marked mob keeps it.
     */
    private static final String ETERNAL_FALL_TAG =
            "qiyuemod_eternal_fall";
    /**
     * Float written by captureTrueDamage in the hurt pass and read back by applyTrueDamage in the
     * damage pass.
     */
    private static final String TRUE_DAMAGE_TAG =
            "qiyuemod_true_damage";

    // ========================= Tuning values =========================
    private static final double TELEPORT_RANGE = 100.0;
    public  static final double LOOK_RANGE = 32.0;

    // ========================= Helpers =========================

    /**
     * Flight granted by the amulet, tracked so that only what was granted is revoked.
     */
    private static final String MAYFLY_GRANTED_TAG = "qiyuemod_wuling_mayfly";
    /**
     * Holds the flight speed captured before scaling, so the scaled value is always derived from
     * this stored base and never from an already tripled speed.
     */
    private static final String ORIGINAL_FLY_SPEED_TAG = "qiyuemod_wuling_original_fly_speed";


    /**
     * Presence test only: any equipped copy in any Curios slot counts, so every handler here
     * switches on or off with the amulet.
     */
    private static boolean hasWuling(Player player) {
        return CurioHelper.findEquipped(player, ModItems.WU_LING.get()).isPresent();
    }

    // ========================= Flight, swimming, healing, highlighting, biome bonuses =========================

    /**
     * Damage types that are cancelled while the amulet is worn.
     */
    private static final Set<String> NATURAL_DAMAGE_IDS = Set.of(
            "fall", "drown", "inFire", "onFire", "lava", "hotFloor",
            "cactus", "inWall", "flyIntoWall", "starve", "freeze",
            "lightningBolt", "sweetBerryBush", "stalagmite", "fallingBlock", "cramming"
    );

    /**
     * Runs for every living entity each tick, so the instance check and the amulet lookup come
     * first to keep the per-tick cost low for other entities.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!hasWuling(player)) return;

        Level level = player.m_9236_();

        // --- permanent flight while equipped, at 3x the original flight speed ---

        net.minecraft.world.entity.player.Abilities abilities = player.m_150110_();

        // Grant flight if the player doesn't have it already.
        if (!abilities.f_35936_) {
            // The flag is recorded only when the amulet switched flight on, so flight that was
            // already allowed is never revoked by clearWulingEffects.
            abilities.f_35936_ = true;
            player.getPersistentData().m_128379_(MAYFLY_GRANTED_TAG, true);
            player.m_6885_();
        }

        // store original flying speed once, then apply scaled speed
        if (!player.getPersistentData().m_128441_(ORIGINAL_FLY_SPEED_TAG)) {
            // Captured only while the key is absent; clearWulingEffects removes it, so the base is
            // re-read on the next equip.
            player.getPersistentData().m_128350_(ORIGINAL_FLY_SPEED_TAG, abilities.m_35942_());
        }
        float original = player.getPersistentData().m_128457_(ORIGINAL_FLY_SPEED_TAG);
        // A stored base of 0.05 gives 0.15; the value is recomputed every tick from the stored
        // base.
        float desired = original * 3.0F;
        // The tolerance makes the write and the m_6885_ call happen only when the speed actually
        // drifts, not on every tick.
        if (Math.abs(abilities.m_35942_() - desired) > 0.0001F) {
            abilities.m_35943_(desired);
            player.m_6885_();
        }


        // --- swim speed in water ---
        // SwimSpeed attribute is provided by forge ("forge:swim_speed"); use registry lookup.
        Attribute swimSpeedAttr = RegistryHelper.attribute("forge:swim_speed");
        net.minecraft.world.entity.ai.attributes.AttributeInstance swimAttr =
                swimSpeedAttr != null ? player.m_21051_(swimSpeedAttr) : null;
        // The modifier lookup by UUID is the on/off state of the swim bonus, so no extra flag is
        // stored.
        boolean hasSwimAttr = swimAttr != null && swimAttr.m_22111_(SWIM_SPEED_UUID) != null;
        if (player.m_20069_() && !hasSwimAttr) {
            // MULTIPLY_TOTAL with 10.0 multiplies the final value by 1 + 10, so a swim speed of
            // 1.0 becomes 11.0 while in water.
            RegistryHelper.addModifier(player, swimSpeedAttr, SWIM_SPEED_UUID,
                    "wuling_swim_speed", 10.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        } else if (!player.m_20069_() && hasSwimAttr) {
            // Taken off as soon as the player leaves water, so the bonus exists only while the
            // check above is true.
            RegistryHelper.removeModifier(player, swimSpeedAttr, SWIM_SPEED_UUID);
        }

        // --- knockback immunity ---
        net.minecraft.world.entity.ai.attributes.AttributeInstance kbAttr =
                player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22278_);
        // Added once; the UUID check stops a second copy from being stacked each tick.
        if (kbAttr != null && kbAttr.m_22111_(KNOCKBACK_RESISTANCE_UUID) == null) {
            RegistryHelper.addModifier(player, net.minecraft.world.entity.ai.attributes.Attributes.f_22278_, KNOCKBACK_RESISTANCE_UUID,
                    "wuling_knockback_resistance", 1000.0, AttributeModifier.Operation.ADDITION);
        }

        // --- every 20 ticks: daylight healing, hostile highlighting, biome bonuses ---
        if (player.f_19797_ % 20 != 0) return;

        // Each pass heals 0.2 of max health, so a 20-health player regains 4 health once per 20
        // ticks while both checks hold.
        if (level.m_46461_() && level.m_45527_(player.m_20183_())) {
            // In daylight under open sky, heal 20% of max HP.
            player.m_5634_(0.2f * player.m_21233_());
        }
        // Make hostile mobs within 30 blocks glow.
        AABB box = player.m_20191_().m_82400_(30.0);
        // Any Enemy within 30 blocks of the player's box that passes the m_6084_ check is picked;
        // the m_7306_ test drops the player itself.
        List<LivingEntity> hostiles = level.m_6443_(LivingEntity.class, box,
                e -> e instanceof net.minecraft.world.entity.monster.Enemy
                        && e.m_6084_()
                        && !e.m_7306_(player));
        for (LivingEntity mob : hostiles) {
            // The 40-tick effect is renewed every 20 ticks, so the highlight stays unbroken while
            // in range and fades within 40 ticks after leaving it.
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false));
        }

        // Biome-based crit rate & crit damage.
        String biomeId = level.m_204166_(player.m_20183_()).m_203543_()
                .map(k -> k.m_135782_().toString())
                .orElse("");
        // With no biome key both crit bonuses are left as they were, neither added nor removed.
        if (!biomeId.isEmpty()) {
            // Forest detection via the forge:is_forest biome tag
            boolean inForest = level.m_204166_(player.m_20183_())
                    .m_203656_(net.minecraft.tags.TagKey.m_203882_(
                            net.minecraft.core.registries.Registries.f_256952_,
                            new net.minecraft.resources.ResourceLocation("forge", "is_forest")));
            // Checked every 20 ticks, so the forest crit-rate modifier follows the player in and
            // out of tagged biomes with at most that delay.
            if (inForest) {
                RegistryHelper.addModifier(player, ModAttributes.CRIT_RATE.get(), FOREST_CRIT_RATE_UUID,
                        "wuling_forest_crit_rate", 1.0, AttributeModifier.Operation.ADDITION);
            } else {
                RegistryHelper.removeModifier(player, ModAttributes.CRIT_RATE.get(), FOREST_CRIT_RATE_UUID);
            }

            // +0.1 crit damage per unique biome visited.
            Set<String> visited = new java.util.HashSet<>(java.util.Arrays.asList(
                    player.getPersistentData().m_128461_(VISITED_BIOMES_TAG).split(",")));
            // Splitting an absent or empty stored string yields a single empty entry, which would
            // otherwise count as a visited biome.
            visited.remove("");
            // add returns true only for a new biome, so the stored list is rewritten only when it
            // grows.
            if (visited.add(biomeId)) {
                player.getPersistentData().m_128359_(VISITED_BIOMES_TAG, String.join(",", visited));
            }
            // Three distinct stored biome ids give 0.10 × 3 = 0.30 crit damage; the amount grows
            // with the stored set and is never reduced here.
            double bonus = 0.10 * visited.size();
            RegistryHelper.addModifier(player, ModAttributes.CRIT_DAMAGE.get(), BIOME_CRIT_DAMAGE_UUID,
                    "wuling_biome_crit_damage", bonus, AttributeModifier.Operation.ADDITION);
        }
    }

    // ========================= Breaking speed in water/air =========================

    /**
     * Removes the water and airborne mining penalties (5× speed each).
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (player == null) return;
        if (!hasWuling(player)) return;
        // Starts from the speed other handlers have already set, so these factors multiply on top
        // of them.
        float speed = event.getNewSpeed();
        // Remove water submerged penalty
        if (player.m_204029_(FluidTags.f_13131_)
                && !net.minecraft.world.item.enchantment.EnchantmentHelper.m_44934_(player)) {
            // When neither factor is skipped, underwater and off the ground together give 5 × 5 =
            // 25 times the incoming speed.
            speed *= 5.0F;
        }
        if (!player.m_20096_()) {
            speed *= 5.0F;
        }
        // Written back even when no factor applied, which leaves the speed unchanged in that case.
        event.setNewSpeed(speed);
    }

    // ========================= Natural damage immunity =========================

    /**
     * Cancels natural damage types listed in {@link #NATURAL_DAMAGE_IDS}.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onNaturalAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (!hasWuling(player)) return;

        // Matched by exact string against NATURAL_DAMAGE_IDS; ids outside the set pass through.
        String id = event.getSource().m_19385_();
        // Canceling at HIGHEST priority stops lower-priority handlers from seeing the attack, as
        // canceled Forge events are not passed to handlers that do not opt in.
        if (NATURAL_DAMAGE_IDS.contains(id)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onNaturalDamage(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (!hasWuling(player)) return;

        String id = event.getSource().m_19385_();
        // Repeats the check on the hurt event, so a matching source is stopped again here if its
        // attack event was not canceled.
        if (NATURAL_DAMAGE_IDS.contains(id)) {
            event.setCanceled(true);
        }
    }

    // ========================= Attack-height damage bonus =========================

    /**
     * +2% damage per block of the attacker's Y level × attack speed.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onAttackHeightBonus(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Keyed on the player who caused the damage, not on the target, so the wearer's hits are
        // scaled.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (!hasWuling(player)) return;

        double y = player.m_20186_();
        // At or below zero the method stops, so a negative height never shrinks the damage.
        if (y <= 0) return;
        // 4.0 is used only when the player has no attack-speed attribute instance.
        double atkSpeed = 4.0;
        net.minecraft.world.entity.ai.attributes.AttributeInstance speedAttr =
                player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22283_);
        if (speedAttr != null) {
            atkSpeed = player.m_21133_(
                    net.minecraft.world.entity.ai.attributes.Attributes.f_22283_);
        }
        // At y = 64 with attack speed 4.0 the bonus is 64 × 0.02 × 4 = 5.12, so damage is
        // multiplied by 6.12.
        double bonus = y * 0.02 * atkSpeed;
        event.setAmount(event.getAmount() * (float) (1.0 + bonus));
    }

    // ========================= True damage for eternal-fall targets =========================

    /**
     * Eternal-fall targets take their hurt amount as final damage.
     *
     * <p>The incoming damage amount is stored on the target's persistent data so that
     * {@link #applyTrueDamage} can re-apply it after armor/resistance processing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void captureTrueDamage(LivingHurtEvent event) {
        // LOWEST priority runs after the HIGHEST and NORMAL handlers here, so the captured amount
        // already includes the height bonus.
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity target = event.getEntity();
        if (target.getPersistentData().m_128471_(ETERNAL_FALL_TAG)) {
            // Stores the amount before armor and resistance, as LivingHurtEvent fires before they
            // apply.
            target.getPersistentData().m_128350_(TRUE_DAMAGE_TAG, event.getAmount());
        }
    }

    /**
     * Second pass — re-apply the captured damage amount after armor/resistance processing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void applyTrueDamage(net.minecraftforge.event.entity.living.LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity target = event.getEntity();
        if (target.getPersistentData().m_128471_(ETERNAL_FALL_TAG)) {
            // Trace: a hurt amount of 10 is stored, armor cuts it to 6, and this sets it back to
            // 10.
            float capturedDamage = target.getPersistentData().m_128457_(TRUE_DAMAGE_TAG);
            // A stored value of zero or less leaves the reduced amount as it is.
            if (capturedDamage > 0) {
                event.setAmount(capturedDamage);
            }
        }
    }

    /**
     * Marks a hostile mob for eternal fall: disables its AI and sets it on fire briefly.
     */
    public static void applyEternalFall(ServerPlayer player, int targetEntityId) {
        // Only a wearer can mark mobs; a missing amulet ends the call before any lookup.
        if (!hasWuling(player)) return;
        ServerLevel level = player.m_284548_();
        Entity target = level.m_6815_(targetEntityId);
        // Both checks must pass, so only hostile Mob instances are marked and an unknown id or any
        // other entity is ignored.
        if (!(target instanceof Mob)) return;
        if (!(target instanceof net.minecraft.world.entity.monster.Enemy)) return;

        Mob mob = (Mob) target;
        mob.getPersistentData().m_128379_(ETERNAL_FALL_TAG, true);
        // Applies the AI disable and the brief burning described above.
        mob.m_21557_(true);
        mob.m_20254_(2);

        // Particle burst around the mob
        level.m_8767_(ParticleTypes.f_123745_,
                mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                25, 0.3, 0.4, 0.3, 0.02);
    }

    // ========================= Unequip clears effects =========================

    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        if (event.getEntity() == null || event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player player)) return;
        // Fires only when the amulet leaves the slot for something else, so swapping it for
        // another copy keeps the effects.
        if (event.getFrom().m_150930_(ModItems.WU_LING.get())
                && !event.getTo().m_150930_(ModItems.WU_LING.get())) {
            clearWulingEffects(player);
        }
    }

    /**
     * Undoes the tick handler's work using its stored keys and modifier UUIDs, which is why those
     * must match the ones used when applying.
     */
    private static void clearWulingEffects(Player player) {
        // restore vanilla flight only if we granted it
        if (!player.m_7500_() && !player.m_5833_()) {
            if (player.m_150110_().f_35936_
                    && player.getPersistentData().m_128471_(MAYFLY_GRANTED_TAG)) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }
        // Cleared even when flight was not revoked, so the next equip re-evaluates whether it
        // grants flight.
        player.getPersistentData().m_128473_(MAYFLY_GRANTED_TAG);

        // restore original flying speed
        if (player.getPersistentData().m_128441_(ORIGINAL_FLY_SPEED_TAG)) {
            // Restored from the captured base, then the key is dropped so the next equip captures
            // the current speed afresh.
            player.m_150110_().m_35943_(player.getPersistentData().m_128457_(ORIGINAL_FLY_SPEED_TAG));
            player.m_6885_();
            player.getPersistentData().m_128473_(ORIGINAL_FLY_SPEED_TAG);
        }
        Attribute swimSpeedAttr = RegistryHelper.attribute("forge:swim_speed");
        // Each UUID is removed from every attribute it may sit on, including both swim speed
        // attributes.
        RegistryHelper.removeModifier(player, net.minecraft.world.entity.ai.attributes.Attributes.f_22280_, FLY_SPEED_UUID);
        RegistryHelper.removeModifier(player, net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, SWIM_SPEED_UUID);
        RegistryHelper.removeModifier(player, swimSpeedAttr, SWIM_SPEED_UUID);
        RegistryHelper.removeModifier(player, net.minecraft.world.entity.ai.attributes.Attributes.f_22278_, KNOCKBACK_RESISTANCE_UUID);
        RegistryHelper.removeModifier(player, ModAttributes.CRIT_RATE.get(), FOREST_CRIT_RATE_UUID);
        RegistryHelper.removeModifier(player, ModAttributes.CRIT_DAMAGE.get(), BIOME_CRIT_DAMAGE_UUID);
    }

    // ========================= Teleport =========================

    /**
     * Teleports the player up to {@link #TELEPORT_RANGE} blocks along their look direction.
     */
    public static void teleportPlayer(ServerPlayer player) {
        if (!hasWuling(player)) return;
        Level level = player.m_9236_();
        // The ray starts at the eye and runs TELEPORT_RANGE along the normalized look vector,
        // stopping at the first collider block and ignoring fluids.
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(TELEPORT_RANGE));
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 target;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // Backs off 0.6 along the look so the target sits in front of the hit face instead of
            // inside the block.
            target = hit.m_82450_().m_82546_(look.m_82490_(0.6));
        } else {
            target = end;
        }
        // When no landing is found the height falls back to the ray point minus the player's
        // m_20192_ value.
        Vec3 landing = findLanding(level, target);
        double y = landing != null ? landing.f_82480_ : target.f_82480_ - player.m_20192_();
        // Horizontal position always comes from the ray target; only the height depends on the
        // landing search.
        player.m_6021_(target.f_82479_, y, target.f_82481_);
        player.f_19789_ = 0.0F;
    }

    /**
     * Scans straight down from the floored target for 24 blocks, e.g. from 70 down to 47, and
     * returns null when none qualifies.
     */
    private static Vec3 findLanding(Level level, Vec3 target) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                net.minecraft.util.Mth.m_14107_(target.f_82479_),
                net.minecraft.util.Mth.m_14107_(target.f_82480_),
                net.minecraft.util.Mth.m_14107_(target.f_82481_));
        for (int i = 0; i < 24; i++) {
            BlockState state = level.m_8055_(pos);
            // The first block that is not air and passes m_280296_ is the floor; the landing
            // height is one above it, so a floor at 68 gives 69.0.
            if (!state.m_60795_() && state.m_280296_()) {
                return new Vec3(target.f_82479_, pos.m_123342_() + 1.0, target.f_82481_);
            }
            pos.m_122173_(Direction.DOWN);
        }
        return null;
    }
}
