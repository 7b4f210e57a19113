/*
 * Strengthens combat in both directions against one entity whose UUID is stored as markedTarget on
 * an equipped curio, on the server side only. onCriticalHit raises the wearer's critical
 * multiplier against that entity, and onHurt raises the damage the wearer takes from it; both rely
 * on isMarked for the UUID comparison.
 */
package com.jalreza.qiyuemod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HunterMarkEvents {
    private HunterMarkEvents() {
    }

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();
        if (player == null || target == null || player.m_9236_().f_46443_) {
            return;
        }

        CurioHelper.findEquipped(player, ModItems.HUNTER_MARK_PACT.get()).ifPresent(stack -> {
            if (isMarked(stack, target)) {
                // The bonus is additive: a critical modifier of 1.5 becomes 1.75.
                event.setDamageModifier(event.getDamageModifier() + 0.25F);
            }
        });
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        // Uses the entity the damage source reports as its cause, so hits with no living cause are
        // ignored.
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity living)) {
            return;
        }

        // The marked target also hits the wearer harder
        CurioHelper.findEquipped(player, ModItems.HUNTER_MARK_PACT.get()).ifPresent(stack -> {
            if (isMarked(stack, living)) {
                // Example: 8 incoming damage becomes 10.
                event.setAmount(event.getAmount() * 1.25F);
            }
        });
    }

    /**
     * Returns false when the tag holds no markedTarget UUID or when the entity is null.
     */
    private static boolean isMarked(ItemStack stack, Entity entity) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_("markedTarget")) {
            return false;
        }
        UUID markedTarget = tag.m_128342_("markedTarget");
        return entity != null && entity.m_20148_().equals(markedTarget);
    }
}
