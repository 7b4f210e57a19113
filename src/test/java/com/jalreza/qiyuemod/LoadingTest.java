/*
 * Starts a dedicated-server host with no optional mod ids and checks what the mod registers. The
 * checks cover the qiyuemod-namespace counts of items, attributes and effects, the two recipe
 * serializers and the loot modifier serializer, the config file, the player attributes, curio
 * registration and the handlers on the Forge bus. It mirrors LoadingClientTest: the
 * irons_spellbooks pact's curio and handler, the client handlers and the key mappings must all be
 * absent here.
 */
package com.jalreza.qiyuemod;

import static org.junit.jupiter.api.Assertions.*;

import com.jalreza.qiyuemod.client.ClientTeleportHandler;
import com.jalreza.qiyuemod.client.WulingTooltipHandler;
import java.nio.file.Files;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.curios.CuriosHost;

// Loading on a dedicated server without the optional mods.
class LoadingTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(false, Set.of(), Files.createTempDirectory("qiyuemod"));
    }

    /**
     * Counts only keys in the qiyuemod namespace, so entries from vanilla and other mods are
     * ignored.
     */
    static long count(Iterable<ResourceLocation> keys) {
        long n = 0;
        for (ResourceLocation k : keys) {
            n += k.getNamespace().equals("qiyuemod") ? 1 : 0;
        }
        return n;
    }

    @Test
    void registersContentConfigAndSetup() {
        // All 50 items are registered even here. The creative tab below shows 49, leaving out the
        // pact that needs irons_spellbooks.
        assertEquals(50, count(ForgeRegistries.ITEMS.getKeys()));
        assertEquals(4, count(ForgeRegistries.ATTRIBUTES.getKeys()));
        assertEquals(2, count(ForgeRegistries.MOB_EFFECTS.getKeys()));
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(new ResourceLocation("qiyuemod:dispelling_pact")));
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(new ResourceLocation("qiyuemod:seal_paper")));
        assertTrue(ForgeRegistry.of(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .containsKey(new ResourceLocation("qiyuemod:ancient_city_fruit")));
        // Startup writes the common config to disk under the name qiyuemod-common.toml.
        assertTrue(Files.exists(host.configFile));
        assertEquals("qiyuemod-common.toml", host.configFile.getFileName().toString());
        // A freshly added player must already carry the mod's crit rate and damage-taken
        // attributes.
        var player = host.server.addPlayer("Loader");
        assertNotNull(player.m_21051_(ModAttributes.CRIT_RATE.get()));
        assertNotNull(player.m_21051_(ModAttributes.DAMAGE_TAKEN.get()));
        // common setup registered the curios (not the Iron's Spellbooks pact) and the network channel
        assertNotNull(CuriosHost.curio(new ItemStack(ModItems.DEATH_GATE_18_PACT.get())));
        assertNotNull(CuriosHost.curio(new ItemStack(ModItems.WU_LING.get())));
        // Without irons_spellbooks its pact exists as an item but is not registered as a curio.
        assertNull(CuriosHost.curio(new ItemStack(ModItems.FORBIDDEN_RESONANCE_PACT.get())));
        assertEquals(49, ModCreativeTab.TAB.get().getDisplayItems().size());
        assertTrue(ModCreativeTab.TAB.get().getDisplayItems().stream()
                .noneMatch(s -> s.m_150930_(ModItems.FORBIDDEN_RESONANCE_PACT.get())));
    }

    @Test
    void handlersSitOnTheForgeBus() {
        EventBus bus = (EventBus) MinecraftForge.EVENT_BUS;
        for (Class<?> c : new Class<?>[] {HunterMarkEvents.class, SealAcquisitionEvents.class, WulingElementEvents.class,
                JalrezaEvents.class, WulingEvents.class}) {
            assertTrue(bus.isRegistered(c), c.getSimpleName());
        }
        // On a server without the optional mod, these three stay off the bus and no key mappings
        // exist.
        assertFalse(bus.isRegistered(ForbiddenResonanceEvents.class));
        assertFalse(bus.isRegistered(ClientTeleportHandler.class));
        assertFalse(bus.isRegistered(WulingTooltipHandler.class));
        assertTrue(host.keyMappings.isEmpty());
    }
}
