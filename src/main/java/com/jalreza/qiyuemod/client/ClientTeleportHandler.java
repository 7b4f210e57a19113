/*
 * Turns client input into packets sent to the server over JalrezaNetwork.CHANNEL. At the end of
 * each client tick it polls the three mappings from ClientKeyBinds. The teleport and night-vision
 * keys send packets with no arguments. The eternal-fall key first picks an Enemy along the
 * camera's view out to WulingElementEvents.LOOK_RANGE and sends the int from its m_19879_. A left
 * click on empty air while holding the DEATH_GATE_18_PACT item sends the same night-vision toggle
 * as the key.
 */
package com.jalreza.qiyuemod.client;

import com.jalreza.qiyuemod.ModItems;
import com.jalreza.qiyuemod.WulingElementEvents;
import com.jalreza.qiyuemod.network.JalrezaNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "qiyuemod", value = Dist.CLIENT)
public final class ClientTeleportHandler {

    private ClientTeleportHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so each key is polled once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Sends nothing until both fields are set; findEnemyTarget reads f_91073_, so this guard
        // also covers it.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Each loop repeats while m_90859_ returns true, sending one packet per true result.
        while (ClientKeyBinds.TELEPORT_KEY.m_90859_()) {
            JalrezaNetwork.CHANNEL.sendToServer(new JalrezaNetwork.TeleportPacket());
        }
        while (ClientKeyBinds.ETERNAL_FALL_KEY.m_90859_()) {
            Entity target = findEnemyTarget(mc);
            // With no enemy in view the press is spent and nothing is sent.
            if (target != null) {
                JalrezaNetwork.CHANNEL.sendToServer(new JalrezaNetwork.EternalFallPacket(target.m_19879_()));
            }
        }
        while (ClientKeyBinds.NIGHT_VISION_KEY.m_90859_()) {
            JalrezaNetwork.CHANNEL.sendToServer(new JalrezaNetwork.ToggleNightVisionPacket());
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        ItemStack held = event.getEntity().m_21205_();
        // Compared by identity against the registered item, so only that exact item triggers the
        // toggle.
        if (held.m_41720_() == ModItems.DEATH_GATE_18_PACT.get()) {
            JalrezaNetwork.CHANNEL.sendToServer(new JalrezaNetwork.ToggleNightVisionPacket());
        }
    }

    /**
     * Returns the entity from the hit that ProjectileUtil.m_37304_ finds on the segment from eye
     * to eye + dir × LOOK_RANGE, or null. The search box is the camera's m_20191_ stretched by
     * that same vector and grown by 1.0, and the filter accepts only Enemy instances for which
     * m_6084_ is true.
     */
    private static Entity findEnemyTarget(Minecraft mc) {
        Entity camera = mc.m_91288_();
        // No camera entity means no target.
        if (camera == null) return null;
        Vec3 eye = camera.m_20299_(1.0f);
        Vec3 dir = camera.m_20154_();
        Vec3 end = eye.m_82549_(dir.m_82490_(WulingElementEvents.LOOK_RANGE));
        AABB range = camera.m_20191_().m_82369_(dir.m_82490_(WulingElementEvents.LOOK_RANGE)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(
                mc.f_91073_, camera, eye, end, range,
                e -> e instanceof Enemy && e.m_6084_());
        return hit == null ? null : hit.m_82443_();
    }
}
