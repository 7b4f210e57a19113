/*
 * Runs the mod on a host with Iron's Spellbooks loaded and checks two features: how the forbidden
 * resonance pact's resonance, conflict, attributes and effects move as spells of one or two
 * schools are cast, and how the fruit unseals a worn pact. Both tests share one host, started once
 * in start. cast feeds spells in, check compares the pact's stored values and the player's
 * attributes, and tooltip joins the tooltip lines so they can be searched for text.
 */
package com.jalreza.qiyuemod;

import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.curios.CuriosHost;
import standin.iss.IronsHost;

// The forbidden resonance pact with Iron's Spellbooks, and eating 解约之果.
class ResonanceTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(false, Set.of("irons_spellbooks"), Files.createTempDirectory("qiyuemod"));
    }

    static void cast(ServerPlayer p, String school, int n) {
        for (int i = 0; i < n; i++) {
            assertTrue(IronsHost.castSpell(p, school + "_bolt", 1, 10, IronsHost.school(school)));
        }
    }

    /**
     * attrs is optional and positional: the i-th value is compared with the i-th entry of names.
     * Passing no values checks only the two tag entries.
     */
    static void check(ServerPlayer p, CompoundTag tag, int resonance, int conflict, double... attrs) {
        assertEquals(resonance, tag.m_128451_("resonance"));
        assertEquals(conflict, tag.m_128451_("conflict"));
        String[] names = {"spell_power", "cooldown_reduction", "fire_spell_power", "ice_spell_power", "mana_regen"};
        for (int i = 0; i < attrs.length; i++) {
            assertEquals(attrs[i], p.m_21051_(RegistryHelper.attribute("irons_spellbooks:" + names[i])).m_22135_(), 1e-9, names[i]);
        }
    }

    static String tooltip(ItemStack stack) {
        return String.join("\n", stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }

    @Test
    void castsBuildResonanceAndConflict() {
        // Before anything is cast, the events class must be registered on the Forge bus and the
        // pact must be listed in the mod's creative tab.
        assertTrue(((EventBus) MinecraftForge.EVENT_BUS).isRegistered(ForbiddenResonanceEvents.class));
        assertTrue(ModCreativeTab.TAB.get().getDisplayItems().stream().anyMatch(s -> s.m_150930_(ModItems.FORBIDDEN_RESONANCE_PACT.get())));
        ServerPlayer p = host.server.addPlayer("Caster");
        ItemStack pact = new ItemStack(ModItems.FORBIDDEN_RESONANCE_PACT.get());
        assertTrue(CuriosHost.equip(p, pact));
        CompoundTag tag = pact.m_41784_();
        MagicData mana = MagicData.getPlayerMagicData(p);
        mana.setMana(1000);
        cast(p, "fire", 1);
        host.tick(1);
        // The values fit 1 + 0.002 per resonance point for spell power and cooldown reduction: 8
        // points give 1.016, and 100 points give 1.2 below.
        check(p, tag, 8, 0, 1.016, 1.016, 1.0, 1.0, 1.0);
        cast(p, "ice", 1);
        // A cast from another school drops resonance to 0 and raises conflict to 30.
        check(p, tag, 0, 30);
        cast(p, "ice", 13);
        assertTrue(tag.m_128471_("freeCast"));
        // Fifteen paid casts have taken mana from 1000 to 850, which is 10 apiece.
        assertEquals(850, mana.getMana());
        host.tick(1);
        // After one tick, conflict is back at 0 and the ice bonus shows 0.004 per point: 100
        // points give 1.4.
        check(p, tag, 100, 0, 1.2, 1.2, 1.0, 1.4, 1.0);
        String lines = tooltip(pact);
        for (String s : List.of("共鸣值: 100/100", "冲突值: 0/100", "当前学派: ice", "下一发法术已共鸣", "法术强度 +20.0%  冷却缩减 +20.0%", "ice 学派额外强度 +40.0%")) {
            assertTrue(lines.contains(s), s);
        }
        // the free cast spends nothing and resets the flag
        cast(p, "fire", 1);
        assertEquals(850, mana.getMana());
        assertFalse(tag.m_128471_("freeCast"));
        cast(p, "ice", 1);
        cast(p, "fire", 1);
        // Two school switches in a row leave conflict at 90 and resonance at 64; weakness is not
        // yet applied.
        check(p, tag, 64, 90);
        assertFalse(p.m_21023_(MobEffects.f_19613_));
        // Advances to the next tick at which p.f_19797_ is a multiple of 40, which is when the
        // weakness is applied.
        host.tick(40 - p.f_19797_ % 40);
        assertTrue(p.m_21023_(MobEffects.f_19613_), "conflict 80+ weakens");
        // Conflict costs 0.002 mana regeneration per point, so 90 gives 0.82. Fire, the current
        // school, gets 0.004 × 64 for 1.256.
        check(p, tag, 64, 90, 1.128, 1.128, 1.256, 1.0, 0.82);
        mana.setMana(400);
        cast(p, "ice", 1);
        // At conflict 90 this cast takes 310 mana, from 400 down to 90, instead of the base 10.
        assertEquals(90, mana.getMana());
        assertEquals(240, p.m_21124_(MobEffects.f_19613_).getDuration());
        assertEquals(200, tag.m_128451_("backlashTicks"));
        host.tick(1);
        // Backlash scales spell power by 0.8 and leaves cooldown reduction at 1.104.
        check(p, tag, 52, 70, 1.104 * 0.8, 1.104, 1.0, 1.208, 0.86);
        assertTrue(tooltip(pact).contains("反噬中：法术强度 -20%"));
        int t = p.f_19797_;
        host.tick(199);
        // The 199 ticks must cross exactly two multiples of 100, and each crossing lowers
        // resonance and conflict by one: 52 to 50 and 70 to 68, with mana regeneration rising to
        // 0.864. By then the 200 backlash ticks are over, so spell power is back to 1.1.
        assertEquals(2, (t + 199) / 100 - t / 100);
        check(p, tag, 50, 68, 1.1, 1.1, 1.0, 1.2, 0.864);
        mana.setMana(20);
        cast(p, "fire", 1);
        cast(p, "ice", 1);
        assertEquals(0, mana.getMana(), "full conflict takes mana down to 0, not below");
    }

    @Test
    void fruitUnsealsPactsAndAddsOneSlotOnce() {
        ServerPlayer p = host.server.addPlayer("Eater");
        assertTrue(CuriosHost.equip(p, new ItemStack(ModItems.CLEAR_SKY_PACT.get())));
        // While the pact is sealed, taking it out of slot 0 of "jalreza" must fail.
        assertFalse(CuriosHost.unequip(p, "jalreza", 0));
        // Two fruits are put in hand so the second use can show that the slot is not added twice.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEI_ZOU_JIN_GUO.get(), 2));
        p.finishUsingItem(InteractionHand.MAIN_HAND);
        // Eating gives JIE_YUE for 300 ticks and a second "jalreza" slot.
        assertEquals(300, p.m_21124_(ModEffects.JIE_YUE.get()).getDuration());
        assertEquals(2, CuriosHost.inventory(p).get("jalreza").size());
        p.finishUsingItem(InteractionHand.MAIN_HAND);
        assertEquals(2, CuriosHost.inventory(p).get("jalreza").size());
        assertTrue(p.m_21205_().m_41619_());
        // After 299 ticks the effect still has one tick left, so the pact can be taken off and put
        // back on.
        host.tick(299);
        assertTrue(CuriosHost.unequip(p, "jalreza", 0));
        assertTrue(CuriosHost.equip(p, new ItemStack(ModItems.CLEAR_SKY_PACT.get())));
        // Once the effect ends, the pact is sealed again.
        host.tick(1);
        assertFalse(p.m_21023_(ModEffects.JIE_YUE.get()));
        assertFalse(CuriosHost.unequip(p, "jalreza", 0));
    }
}
