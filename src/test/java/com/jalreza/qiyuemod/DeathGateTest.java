/*
 * Exercises the Death Gate pact on a client host with the irons_spellbooks mod id present. It
 * covers wearing the pact, the curses it applies while worn, seal papers burnt in lava or fire
 * that each reverse one curse, the config switches and tooltips, taking the pact off, and the
 * first-login grant. All tests share one level and a growing player counter, so each wear() places
 * its player 100 blocks further along x to keep their surroundings apart. clearNoon resets time
 * and weather before every test, so tests that need night or rain set them after that reset.
 */
package com.jalreza.qiyuemod;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalreza.qiyuemod.item.DeathGateEighteenPactItem;
import com.jalreza.qiyuemod.item.SealPaperItem;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.*;
import standin.Host;
import standin.client.ClientHost;
import standin.curios.CuriosHost;

// The Death Gate pact and its burning seal papers, on a client (tooltip keys) with Iron's Spellbooks (charged effect).
class DeathGateTest {
    static Host h;
    static ServerLevel l;
    /**
     * Every registered SealPaperItem, in registry iteration order. Tests treat a paper's index in
     * this list as the index of the curse it reverses.
     */
    static List<Item> papers;
    /**
     * Player counter that supplies both the unique name and the x offset.
     */
    static int n;

    @BeforeAll
    static void start() throws Exception {
        h = Host.start(true, Set.of("irons_spellbooks"), Files.createTempDirectory("qiyuemod"));
        l = h.level;
        papers = ForgeRegistries.ITEMS.getValues().stream().filter(i -> i instanceof SealPaperItem).toList();
        // The lava that burn() drops papers into sits at y 300, far above the players at y 100.
        l.setBlock(new BlockPos(0, 300, 0), Blocks.LAVA.defaultBlockState());
    }

    @BeforeEach
    void clearNoon() {
        // 6000 is noon in game time. The day-dependent curses need a known starting point.
        l.setDayTime(6000);
        l.setThundering(false);
        l.setRaining(false);
    }

    // A new player on its own spot wears (right-click) its login pact; these papers burnt.
    static ServerPlayer wear(int... burnt) {
        ServerPlayer p = h.server.addPlayer("P" + ++n);
        p.setPos(n * 100, 100, 0);
        // Depends on the login grant having put the pact in slot 0, the selected hotbar slot, so
        // this right-click equips it.
        p.useItem(InteractionHand.MAIN_HAND);
        for (int i : burnt) {
            burn(p, i);
        }
        return p;
    }

    // Thrown by the player, the paper lands in the lava; the level ticks it.
    static ItemEntity burn(ServerPlayer p, int i) {
        ItemEntity e = p.m_36176_(new ItemStack(papers.get(i)), true);
        // The entity returned by m_36176_ is moved into the lava, and one level tick runs the
        // burn. The player it came from, not its position, decides whose pact changes, as
        // burningPaperReversesOnce shows.
        e.setPos(0.5, 300, 0.5);
        l.tick();
        return e;
    }

    static ItemStack pact(LivingEntity p) {
        // The pact is read from index 0 of the jalreza entry in the curio inventory map.
        return CuriosHost.inventory(p).get("jalreza").get(0);
    }

    static List<Double> stats(LivingEntity p) {
        // Six attribute values in a fixed order. Tests compare whole lists or sublists, so
        // reordering these changes every expected list.
        return Stream.of(f_22281_, f_22286_, f_22279_, f_22276_, BLOCK_REACH, f_22283_).map(p::m_21133_).toList();
    }

    static int amp(LivingEntity e, MobEffect m) {
        // -1 marks an absent effect, which keeps it apart from 0, the value for an effect present
        // at the lowest level.
        return e.m_21023_(m) ? e.m_21124_(m).m_19564_() : -1;
    }

    static <T extends Entity> T spawn(EntityType<T> type, Entity at) {
        // New entities stand 2 blocks along x from the given one, at the same height and z.
        T e = type.m_20615_(l);
        e.setPos(at.m_20185_() + 2, at.m_20186_(), at.m_20189_());
        l.m_7967_(e);
        return e;
    }

    static long drops(Item i) {
        // Counts matching item entities anywhere in the level, so drops left by earlier steps or
        // tests also count.
        return l.getAllEntities().stream().filter(e -> e instanceof ItemEntity d && d.m_32055_().m_150930_(i)).count();
    }

    static String tip(ItemStack s) {
        // Lines are joined with newlines and built with a null player, so assertions can match a
        // whole line followed by a newline.
        return String.join("\n", s.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }

    @Test
    void cursesActWhileWorn() {
        ServerPlayer p = wear();
        // This effect, given before the tick, is expected to be gone once the worn pact has
        // ticked.
        p.m_7292_(new MobEffectInstance(f_19600_, 600));
        p.f_36078_ = 110;
        l.tick();
        // One tick of wearing also adds one immortal_ring slot and grants only the pact's
        // advancement.
        assertEquals(1, CuriosHost.inventory(p).get("immortal_ring").size());
        assertEquals(Set.of(new ResourceLocation("qiyuemod:death_gate_18_pact")), p.advancements);
        // attack x0.9 (level 110) x0.5
        assertEquals(List.of(0.45, -30.0, 0.05, 10.0, 2.5, 4.0), stats(p));
        assertEquals(1, amp(p, f_19612_));
        assertEquals(-1, amp(p, f_19600_));
        assertTrue(p.m_6060_(), "burns by day under the sky");
        assertFalse(p.m_21023_(f_216964_));
        // 18000 is midnight. With rain as well, the night effects appear on the next tick.
        l.setDayTime(18000);
        l.setRaining(true);
        // The recorded advancements are cleared before ticking again, to show the grant does not
        // repeat.
        p.advancements.clear();
        l.tick();
        assertTrue(p.m_21023_(f_216964_) && p.m_21023_(f_19614_));
        assertTrue(p.advancements.isEmpty(), "the advancement is granted once");
        // The new player gets f_216964_ at once because it is night, with no tick after equipping.
        assertTrue(wear().m_21023_(f_216964_), "darkness on equip at night");
    }

    @Test
    void curseHazards() {
        l.setDayTime(18000);
        ServerPlayer p = wear();
        // [12] at night without light frost does not thaw: the curse's +2 meets the tick's -2
        p.m_146917_(100);
        // Frozen ticks set to 100 stay at 100 in the dark. Once light level 15 is set, only the
        // tick's -2 acts: 100 -> 98.
        l.tick();
        assertEquals(100, p.m_146891_());
        l.setLight(p.m_20183_(), 15);
        l.tick();
        assertEquals(98, p.m_146891_());
        // [16] fall damage doubled: 2 -> 4 (health is not clamped to the halved max until something sets it)
        p.m_21153_(10);
        l.setBlock(p.m_20183_().m_7918_(0, -1, 0), Blocks.STONE.defaultBlockState());
        p.f_19789_ = 5;
        l.tick();
        assertEquals(6, p.m_21223_());
        // [13] poison kills at 1 HP
        p.m_21153_(1);
        p.m_7292_(new MobEffectInstance(f_19614_, 600));
        // Level-0 poison hurts on an interval of 25 ticks, so a single level tick would not reach
        // a poison hit.
        h.tick(25);
        assertTrue(p.m_21224_());
        // [10] logs: the seeded rolls under 50 % (6 of 10) drop nothing; [11] air drains 2 a tick in water
        ServerPlayer w = wear();
        w.setRandom(RandomSource.m_216335_(1));
        for (int z = 0; z < 10; z++) {
            BlockPos b = new BlockPos(w.m_20183_().getX(), 90, z);
            l.setBlock(b, Blocks.OAK_LOG.defaultBlockState());
            assertTrue(w.destroyBlock(b) || l.m_8055_(b).m_60795_());
        }
        assertEquals(4, drops(Items.OAK_LOG));
        l.setBlock(w.m_20183_(), Blocks.WATER.defaultBlockState());
        l.setBlock(w.m_20183_().m_7918_(0, 1, 0), Blocks.WATER.defaultBlockState());
        w.setPos(w.m_20185_(), w.m_20186_(), w.m_20189_());
        l.tick();
        // Air starts at 300, so one tick in water under the curse leaves 298.
        assertEquals(298, w.m_20146_());
        // At 25 percent, four more ticks cost 4 normal plus 1 extra: 298 -> 293. The percentage is
        // set back to 100 before the assertion.
        JalrezaModConfig.CURSE_AIR_DRAIN_PERCENT.set(25.0);
        h.tick(4);
        JalrezaModConfig.CURSE_AIR_DRAIN_PERCENT.set(100.0);
        assertEquals(293, w.m_20146_(), "25 %: one extra in four ticks");
        // [14] lightning in a thunderstorm under the sky (the seeded roll is under 25 %)
        ServerPlayer r = wear();
        l.setThundering(true);
        r.setRandom(RandomSource.m_216335_(4096));
        r.f_19797_ = 99;
        h.tick(2);
        assertEquals("lightningBolt", r.getLastDamageSource().m_19385_());
        // [17] riding a horse ends in an explosion; the pact stays on death
        r.startRiding(spawn(EntityType.HORSE, r));
        l.tick();
        assertNull(r.m_20202_());
        // l.recorded keeps level events as text. The match looks for an explode entry that begins
        // at the rider's x coordinate.
        assertTrue(r.m_21224_() && l.recorded.stream().anyMatch(s -> s.startsWith("explode " + r.m_20185_())));
        assertFalse(pact(r).m_41619_());
    }

    @Test
    void burntPapersReverseTheirCurses() {
        l.setDayTime(18000);
        // Fifteen papers are burnt and 5, 9 and 10 are left, so those curses still act. Papers 5
        // and 9 are burnt at the end to show their own reversal.
        ServerPlayer p = wear(0, 1, 2, 3, 4, 6, 7, 8, 11, 12, 13, 14, 15, 16, 17);
        LivingEntity cow = spawn(EntityType.COW, p), horse = spawn(EntityType.HORSE, p);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.enchant(Enchantments.f_44977_, 5);
        p.m_21008_(InteractionHand.MAIN_HAND, sword);
        p.f_36078_ = 110;
        p.f_19797_ = 39;
        p.f_19789_ = 10;
        l.setBlock(p.m_20183_().m_7918_(0, -1, 0), Blocks.STONE.defaultBlockState());
        l.setRaining(true);
        l.tick();
        // attack (1 + 10 levels x2 + strength 30) x1.3 x1.1 (night) x1.15 (sharpness V); the [5] and [9] curses still act
        double attack = 51 * 1.3 * 1.1 * 1.15;
        // 51 x 1.3 x 1.1 x 1.15 is about 83.87. The tolerance covers floating-point rounding.
        assertEquals(attack, p.m_21133_(f_22281_), 1e-9);
        // Stats 1 to 5. The third is 0.1 x 1.5 = 0.15.
        assertEquals(List.of(50.0, 0.1 * 1.5, 10.0, 2.5, 8.0), stats(p).subList(1, 6));
        assertEquals(20, p.m_21223_(), "no fall damage: any hit would clamp health to the halved max");
        MobEffect charged = RegistryHelper.effect("irons_spellbooks:charged");
        // The last two entries belong to the animals spawned nearby: the cow's f_216964_ at 0 and
        // the horse's f_19606_ at 4.
        assertEquals(List.of(-1, 0, 0, 9, 0, 1, 3, 0, 4), List.of(amp(p, f_216964_), amp(p, f_19611_), amp(p, f_19618_),
                amp(p, f_19600_), amp(p, f_19608_), amp(p, f_19605_), amp(p, charged), amp(cow, f_216964_), amp(horse, f_19606_)));
        // 10 points given leave the total at 30.
        p.giveExperiencePoints(10);
        assertEquals(30, p.totalExperience);
        p.attack(cow);
        assertTrue(cow.m_6060_() && amp(cow, f_19613_) == 4 && amp(cow, f_19614_) == 4);
        // The f_20465_ entity spawned onto the player's position, followed by two ticks, raises
        // lightningLayers to 1, which takes attack to 1.5 times its value.
        spawn(EntityType.f_20465_, p).setPos(p.m_20185_(), p.m_20186_(), p.m_20189_());
        // Night vision is switched off in the same step, so f_19611_ is gone after the two ticks.
        DeathGateEighteenPactItem.setNightVisionDisabled(pact(p), true);
        h.tick(2);
        assertEquals(1, pact(p).m_41784_().m_128451_("lightningLayers"));
        assertEquals(attack * 1.5, p.m_21133_(f_22281_), 1e-9);
        assertFalse(p.m_21023_(f_19611_));
        burn(p, 5);
        burn(p, 9);
        l.tick();
        // Only stats 3 and 4 move: 10.0 -> 40.0 and 2.5 -> 14.5.
        assertEquals(List.of(40.0, 14.5), stats(p).subList(3, 5), "each paper reverses its own curse");
    }

    @Test
    void disabledCurseAndTooltips() {
        // Papers 0 and 3 are burnt, then curses 0, 5 and 8 are switched off. A disabled curse
        // applies neither its curse nor its reversal, even when its paper was burnt.
        ServerPlayer p = wear(0, 3);
        JalrezaModConfig.DEATH_GATE_CURSE_ENABLED[0].set(false);
        JalrezaModConfig.DEATH_GATE_CURSE_ENABLED[5].set(false);
        JalrezaModConfig.DEATH_GATE_CURSE_ENABLED[8].set(false);
        try {
                l.tick();
            // Attack is 1.0 although paper 0 was burnt, and stat 3 is 20.0, between the cursed
            // 10.0 and the reversed 40.0, because curse 5 is off.
            assertEquals(List.of(1.0, -30.0, 0.05, 20.0), stats(p).subList(0, 4), "neither curse nor reversal");
            p.m_7292_(new MobEffectInstance(f_19600_, 600));
            l.tick();
            assertEquals(0, amp(p, f_19600_), "a potion's strength stays while [8] is off");
            // The shift and control flags choose which tooltip section is built. Each flag is
            // reset before the next check.
            ClientHost.setShift(true);
            String t = tip(pact(p));
            // The two markers are independent. The first curse line carries both (burnt and
            // disabled), the fourth only the burnt one, the sixth only the disabled one.
            assertTrue(t.contains("第一条 残锋：降低50%伤害【已失效】【已禁用】\n") && t.contains("第四条 暗夜：夜晚获得黑暗【已失效】\n")
                    && t.contains("第六条 折寿：生命值上限减少50%【已禁用】\n") && !t.contains("反转增益"), t);
            ClientHost.setShift(false);
            ClientHost.setControl(true);
            t = tip(pact(p));
            assertTrue(t.contains("“沉淀”印：增加100%生命值【已禁用】\n") && t.contains("“酝酿”印：免疫黑暗，获得永久夜视，夜晚增加10%攻击伤害\n")
                    && !t.contains("诅咒") && t.contains("【开启】夜视（手持空挥左键或按N键切换）"), t);
            ClientHost.setControl(false);
            // With neither key held, the tooltip shows only the two prompt lines.
            assertTrue(tip(pact(p)).contains("按住shift恐惧永恒折磨\n按住ctrl查看反转增益"));
            // A new stack, never worn, gets no night-vision line.
            assertFalse(tip(new ItemStack(ModItems.DEATH_GATE_18_PACT.get())).contains("夜视"));
        } finally {
            // Restores the three switches so the other tests see every curse enabled.
            JalrezaModConfig.DEATH_GATE_CURSE_ENABLED[0].set(true);
            JalrezaModConfig.DEATH_GATE_CURSE_ENABLED[5].set(true);
            JalrezaModConfig.DEATH_GATE_CURSE_ENABLED[8].set(true);
        }
    }

    @Test
    void takingItOffClearsWhatItGave() {
        l.setDayTime(18000);
        ServerPlayer p = wear(3, 12, 14);
        LivingEntity horse = spawn(EntityType.HORSE, p);
        UUID bonus = UUID.fromString("c8a4f2d6-3b9e-4c7a-9d1f-2e6b8a4c5d01");
        horse.m_21051_(f_22279_).m_22118_(new AttributeModifier(bonus, "horse", 1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        // The horse gets a modifier with a known id, and its uuid is stored under horseUuid on the
        // pact, so the test can check that taking the pact off cleans up both.
        pact(p).m_41784_().m_128362_("horseUuid", horse.m_20148_());
        l.tick();
        assertEquals(3, p.getActiveEffects().size());
        // instabuild lets the unequip go through, as PactsTest.wearingRules shows for worn pacts.
        p.m_150110_().instabuild = true;
        assertTrue(CuriosHost.unequip(p, "jalreza", 0));
        assertEquals(List.of(), p.getActiveEffects());
        // All six stats are back at the unworn values, to compare with the worn list in
        // cursesActWhileWorn.
        assertEquals(List.of(1.0, 0.0, 0.1, 20.0, 4.5, 4.0), stats(p));
        assertEquals(0, CuriosHost.inventory(p).get("immortal_ring").size());
        assertNull(horse.m_21051_(f_22279_).m_22111_(bonus), "the horse bonus goes");
        // After unequipping, the pact sits in inventory slot 0 without its horseUuid tag.
        assertFalse(p.m_150109_().m_8020_(0).m_41784_().m_128441_("horseUuid"));
    }

    @Test
    void firstLoginGivesThePactOnce() {
        Item gate = ModItems.DEATH_GATE_18_PACT.get();
        ServerPlayer p = h.server.addPlayer("P" + ++n);
        assertTrue(p.m_150109_().m_8020_(0).m_150930_(gate));
        // a player saved without the given flag logs in: not while holding one; with a full inventory it drops; once
        for (int i = 0; i < 3; i++) {
            // Only rounds 0 and 1 remove death_gate_18_pact_given. Round 2 keeps the flag set by
            // round 1, so that login must give nothing.
            p.getPersistentData().m_128473_(i < 2 ? "death_gate_18_pact_given" : "");
            // Round 0 fills slots 1 to 35 and leaves the pact in slot 0, so nothing is given.
            // Rounds 1 and 2 fill all 36, so a grant has to drop. The expected drops, Math.min(i,
            // 1), are 0, 1, 1.
            for (int s = i > 0 ? 0 : 1; s < 36; s++) {
                p.m_150109_().m_6836_(s, new ItemStack(Items.IRON_SWORD));
            }
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
            assertEquals(Math.min(i, 1), drops(gate));
        }
        JalrezaModConfig.GIVE_DEATH_GATE_ON_WORLD_CREATE.set(false);
        // With the switch off, a new player's slot 0 is empty.
        assertTrue(h.server.addPlayer("P" + ++n).m_150109_().m_8020_(0).m_41619_());
        JalrezaModConfig.GIVE_DEATH_GATE_ON_WORLD_CREATE.set(true);
    }

    @Test
    void burningPaperReversesOnce() {
        ServerPlayer q = wear(), p = wear();
        // Burning paper 2 removes the entity, marks curse 2 reversed on p's pact, sends p one
        // message and records a sound at p's block.
        ItemEntity e = burn(p, 2);
        assertTrue(e.isRemoved() && DeathGateEighteenPactItem.isReversed(pact(p), 2));
        assertEquals(List.of("“深埋”印 迟步 已反转"), p.clientMessages.stream().map(Component::getString).toList());
        assertTrue(l.recorded.contains("sound minecraft:block.end_portal.spawn PLAYERS at " + p.m_20183_()));
        // A second burn of the same paper sends no second message.
        burn(p, 2);
        assertEquals(1, p.clientMessages.size(), "once");
        // nobody threw it: the nearest player's pact; out of the fire nothing happens
        e = new ItemEntity(l, q.m_20185_(), 150, 0, new ItemStack(papers.get(1)));
        l.m_7967_(e);
        l.tick();
        assertFalse(e.isRemoved());
        l.setBlock(e.m_20183_(), Blocks.FIRE.defaultBlockState());
        h.tick(2);
        assertTrue(e.isRemoved() && DeathGateEighteenPactItem.isReversed(pact(q), 1) && !DeathGateEighteenPactItem.isReversed(pact(p), 1));
    }
}
