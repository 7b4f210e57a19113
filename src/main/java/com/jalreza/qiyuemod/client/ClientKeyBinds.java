/*
 * Defines three client key mappings in one shared category and registers them with Forge during
 * the mod-bus RegisterKeyMappingsEvent; ClientTeleportHandler polls these same static fields every
 * tick, so the objects registered here must be the ones it reads.
 */
package com.jalreza.qiyuemod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "qiyuemod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientKeyBinds {

    public static final String KEY_CATEGORY_JALREZA = "key.categories.qiyuemod";

    /**
     * Defaults to the middle mouse button; the first string is the translation key shown for this
     * mapping in the controls list.
     */
    public static final KeyMapping TELEPORT_KEY = new KeyMapping(
            "key.qiyuemod.teleport",
            InputConstants.Type.MOUSE,
            InputConstants.MOUSE_BUTTON_MIDDLE,
            KEY_CATEGORY_JALREZA
    );

    public static final KeyMapping ETERNAL_FALL_KEY = new KeyMapping(
            "key.qiyuemod.eternal_fall",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            KEY_CATEGORY_JALREZA
    );

    public static final KeyMapping NIGHT_VISION_KEY = new KeyMapping(
            "key.qiyuemod.night_vision_toggle",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            KEY_CATEGORY_JALREZA
    );

    private ClientKeyBinds() {}

    /**
     * Only mappings passed to event.register here are registered, and the class annotation limits
     * this to the client.
     */
    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(TELEPORT_KEY);
        event.register(ETERNAL_FALL_KEY);
        event.register(NIGHT_VISION_KEY);
    }
}
