/*
 * Starts a client host with the irons_spellbooks and jei mod ids present. It checks that the
 * integration and client-only handlers are on the Forge bus, that the three key mappings are
 * registered in order, and that the integration pact is a curio. The tab holds 50 items against 49
 * in LoadingTest, the extra one being that pact.
 */
package com.jalreza.qiyuemod;

import static org.junit.jupiter.api.Assertions.*;

import com.jalreza.qiyuemod.client.ClientKeyBinds;
import com.jalreza.qiyuemod.client.ClientTeleportHandler;
import com.jalreza.qiyuemod.client.WulingTooltipHandler;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.curios.CuriosHost;

// Loading on a client with Iron's Spellbooks and JEI.
class LoadingClientTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(true, Set.of("irons_spellbooks", "jei"), Files.createTempDirectory("qiyuemod"));
    }

    @Test
    void spellbooksAndClientPartsAreJoined() {
        // Cast to the concrete EventBus to reach isRegistered.
        EventBus bus = (EventBus) MinecraftForge.EVENT_BUS;
        assertTrue(bus.isRegistered(ForbiddenResonanceEvents.class));
        assertTrue(bus.isRegistered(ClientTeleportHandler.class));
        assertTrue(bus.isRegistered(WulingTooltipHandler.class));
        // The key mappings must appear in exactly this order: teleport, eternal fall, night
        // vision.
        assertEquals(List.of(ClientKeyBinds.TELEPORT_KEY, ClientKeyBinds.ETERNAL_FALL_KEY, ClientKeyBinds.NIGHT_VISION_KEY),
                host.keyMappings);
        assertNotNull(CuriosHost.curio(new ItemStack(ModItems.FORBIDDEN_RESONANCE_PACT.get())));
        assertEquals(50, ModCreativeTab.TAB.get().getDisplayItems().size());
    }
}
