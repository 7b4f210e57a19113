// Stand-in for Minecraft 1.20.1's DamageSources: makes the damage sources of the vanilla damage types (msgId and tags)
package net.minecraft.world.damagesource;

import static net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR;
import static net.minecraft.tags.DamageTypeTags.BYPASSES_RESISTANCE;
import static net.minecraft.tags.DamageTypeTags.IS_FIRE;
import static net.minecraft.tags.DamageTypeTags.f_268738_;

import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    @SafeVarargs
    private static DamageSource of(String msgId, Entity entity, TagKey<DamageType>... tags) {
        return new DamageSource(new DamageType(msgId, Set.of(tags)), entity);
    }

    public DamageSource m_269425_() { return of("magic", null, BYPASSES_ARMOR); }
    public DamageSource inFire() { return of("inFire", null, IS_FIRE); }
    public DamageSource lightningBolt() { return of("lightningBolt", null); }
    public DamageSource onFire() { return of("onFire", null, IS_FIRE, BYPASSES_ARMOR); }
    public DamageSource lava() { return of("lava", null, IS_FIRE); }
    public DamageSource drown() { return of("drown", null, BYPASSES_ARMOR); }
    public DamageSource starve() { return of("starve", null, BYPASSES_ARMOR); }
    /**
     * Unlike vanilla, fall lacks is_fall, freeze lacks is_freezing and lightningBolt lacks
     * is_lightning.
     */
    public DamageSource fall() { return of("fall", null, BYPASSES_ARMOR); }
    public DamageSource fellOutOfWorld() { return of("outOfWorld", null, BYPASSES_ARMOR, f_268738_, BYPASSES_RESISTANCE); }
    public DamageSource generic() { return of("generic", null, BYPASSES_ARMOR); }
    public DamageSource wither() { return of("wither", null, BYPASSES_ARMOR); }
    public DamageSource freeze() { return of("freeze", null, BYPASSES_ARMOR); }
    public DamageSource sonicBoom(Entity attacker) { return of("sonic_boom", attacker, BYPASSES_ARMOR); }
    public DamageSource mobAttack(LivingEntity mob) { return of("mob", mob); }
    public DamageSource playerAttack(Player player) { return of("player", player); }
    /**
     * Vanilla picks explosion.player when both source and attacker are given, while this stub has
     * one entity for both.
     */
    public DamageSource explosion(Entity source) { return of(source == null ? "explosion" : "explosion.player", source); }
}
