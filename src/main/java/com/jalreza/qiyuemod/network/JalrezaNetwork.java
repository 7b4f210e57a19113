/*
 * Defines the mod's one Forge SimpleChannel and three messages whose handlers act on the sending
 * player on the server: a teleport request, an eternal-fall request carrying a target entity id,
 * and a night-vision toggle. register() must run before any message is sent or received, because
 * it binds each class to its discriminator, encoder and decoder. Each handler reads the sender on
 * the network thread, defers the game change to the main thread with enqueueWork, and marks the
 * packet handled straight away.
 */
package com.jalreza.qiyuemod.network;

import com.jalreza.qiyuemod.CurioHelper;
import com.jalreza.qiyuemod.JalrezaMod;
import com.jalreza.qiyuemod.ModItems;
import com.jalreza.qiyuemod.WulingElementEvents;
import com.jalreza.qiyuemod.item.DeathGateEighteenPactItem;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class JalrezaNetwork {
    /**
     * One string serves as both the version this side reports and the only version it accepts from
     * the peer, so both sides must carry "1" to connect.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(JalrezaMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private JalrezaNetwork() {
    }

    public static void register() {
        // Discriminators are handed out in call order from 0 (teleport 0, eternal fall 1, night
        // vision 2). Both sides must register in the same order, or an id will decode as the wrong
        // class.
        int id = 0;
        // Teleport and the toggle carry no payload, so the encoder writes nothing and the decoder
        // just builds a new instance.
        CHANNEL.registerMessage(id++, TeleportPacket.class, (msg, buf) -> {
        }, buf -> new TeleportPacket(), TeleportPacket::handle);
        // The entity id is the only payload, written and read as one int, so the encoder and
        // decoder must stay in step.
        CHANNEL.registerMessage(id++, EternalFallPacket.class, (msg, buf) -> buf.writeInt(msg.entityId),
                buf -> new EternalFallPacket(buf.readInt()), EternalFallPacket::handle);
        CHANNEL.registerMessage(id++, ToggleNightVisionPacket.class, (msg, buf) -> {
        }, buf -> new ToggleNightVisionPacket(), ToggleNightVisionPacket::handle);
    }

    // 中键瞬移：服务端沿视线传送发送者。
    public static final class TeleportPacket {
        public void handle(Supplier<NetworkEvent.Context> context) {
            // The sender is captured before queuing and is null when the message did not come from
            // a server-side player, which the queued task checks before acting.
            ServerPlayer sender = context.get().getSender();
            context.get().enqueueWork(() -> {
                if (sender != null) {
                    WulingElementEvents.teleportPlayer(sender);
                }
            });
            // Marked handled at once, even though the queued work runs later on the main thread.
            context.get().setPacketHandled(true);
        }
    }

    // G 键永堕：服务端对指定实体施加永堕。
    public static final class EternalFallPacket {
        /**
         * Passed unchanged, together with the sender, to WulingElementEvents.applyEternalFall.
         */
        private final int entityId;

        public EternalFallPacket(int entityId) {
            this.entityId = entityId;
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer sender = context.get().getSender();
            context.get().enqueueWork(() -> {
                if (sender != null) {
                    WulingElementEvents.applyEternalFall(sender, entityId);
                }
            });
            context.get().setPacketHandled(true);
        }
    }

    // N 键或空挥左键：切换佩戴中死门十八契的夜视开关。
    public static final class ToggleNightVisionPacket {
        public void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer sender = context.get().getSender();
            context.get().enqueueWork(() -> {
                if (sender != null) {
                    // Writes the negation of the current flag, so each packet flips it. If no pact
                    // is worn the Optional is empty and nothing changes.
                    CurioHelper.findEquipped(sender, ModItems.DEATH_GATE_18_PACT.get()).ifPresent(stack ->
                            DeathGateEighteenPactItem.setNightVisionDisabled(stack,
                                    !DeathGateEighteenPactItem.isNightVisionDisabled(stack)));
                }
            });
            context.get().setPacketHandled(true);
        }
    }
}
