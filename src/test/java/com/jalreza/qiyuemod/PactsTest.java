/*
 * Runs each pact on a server host. A player from wear() gets two jalreza curio slots and the
 * listed pacts, the host is ticked, and the test checks attribute modifiers, effects, tooltips or
 * damage; takeOff() then shows what is removed. Each player stands 100 blocks further along x, and
 * spawn puts mobs on that player's x at y 0 and a chosen z. mods() sums every modifier on an
 * attribute, so the expected values are totals of modifiers, not final attribute values. The last
 * test checks the crit, healing-received and damage-taken attributes with no pact worn.
 */
package com.jalreza.qiyuemod;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.curios.CuriosHost;

// Pacts worn in the Curios stand-in (the dispelling pact's worn half); crit, healing and damage attributes.
class PactsTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    static Host host;
    /**
     * Player counter for names and x offsets, shared by all tests.
     */
    static int n;
    /**
     * Looked up once, after the host has registered the attributes.
     */
    static Attribute crit, critDamage;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(false, Set.of(), Files.createTempDirectory("qiyuemod"));
        crit = ModAttributes.CRIT_RATE.get();
        critDamage = ModAttributes.CRIT_DAMAGE.get();
    }

    // A new player, 100 blocks from the last, with two jalreza slots, wearing the pact.
    static ServerPlayer wear(Item... pacts) {
        ServerPlayer p = host.server.addPlayer("P" + ++n);
        p.setPos(n * 100, 0, 0);
        // Two slots, so wearingRules can try a second pact.
        CuriosHost.setSize(p, "jalreza", 2);
        for (Item i : pacts) {
            // Every equip must succeed, so a pact refused by the curio rules fails the test here.
            assertTrue(CuriosHost.equip(p, new ItemStack(i)));
        }
        return p;
    }

    static ItemStack worn(Player p, Item i) {
        return CurioHelper.findEquipped(p, i).orElseThrow();
    }

    static void takeOff(Player p) {
        // instabuild is on only for the unequip. wearingRules shows a worn pact will not come off
        // without it or JIE_YUE.
        p.m_150110_().instabuild = true;
        assertTrue(CuriosHost.unequip(p, "jalreza", 0));
        p.m_150110_().instabuild = false;
    }

    static LivingEntity spawn(EntityType<?> t, Player p, double z) {
        LivingEntity e = (LivingEntity) t.m_20615_(host.level);
        // Mobs stand at y 0 on the player's x, at the given z.
        e.setPos(p.m_20185_(), 0, z);
        host.level.m_7967_(e);
        return e;
    }

    static void kill(Player p, EntityType<?> t, int times) {
        for (int i = 0; i < times; i++) {
            LivingEntity e = spawn(t, p, -5);
            // A player-attack hit of 1.0E6 must kill, so the kill is credited to p.
            assertTrue(e.m_6469_(p.m_269291_().playerAttack(p), 1.0E6F) && e.m_21224_());
        }
    }

    static double[] mods(LivingEntity e, Attribute... as) {
        // Sums m_22218_ over every modifier on the attribute, whatever its operation, so modifiers
        // added by add() change these totals too.
        return Arrays.stream(as).mapToDouble(a -> e.m_21051_(a).getModifiers().stream().mapToDouble(AttributeModifier::m_22218_).sum())
                .toArray();
    }

    static String tip(Player p, ItemStack s) {
        return s.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    static void eat(Player p, Item food, int times) {
        // Puts a stack of times items in the main hand and calls finishUsingItem once per loop.
        p.m_21008_(MAIN, new ItemStack(food, times));
        for (int i = 0; i < times; i++) {
            p.finishUsingItem(MAIN);
        }
    }

    static void add(LivingEntity e, double amount, Attribute a) {
        // A random UUID and a transient modifier, so test modifiers never clash with each other.
        e.m_21051_(a).addTransientModifier(new AttributeModifier(UUID.randomUUID(), "test", amount, AttributeModifier.Operation.ADDITION));
    }

    @Test
    void wearingRules() {
        Item sky = ModItems.CLEAR_SKY_PACT.get();
        ServerPlayer p = wear();
        p.m_21008_(MAIN, new ItemStack(sky));
        assertFalse(p.useItem(MAIN));
        assertTrue(p.m_21205_().m_41619_());
        // A new stack is needed because the refused first attempt left the hand empty.
        p.m_21008_(MAIN, new ItemStack(sky));
        assertTrue(p.useItem(MAIN));
        // Only one copy of a pact may be worn, even with the second slot free.
        assertFalse(CuriosHost.equip(p, new ItemStack(sky)), "a second copy, though a slot is free");
        assertEquals(1, p.m_21205_().getCount());
        assertTrue(CuriosHost.equip(p, new ItemStack(ModItems.FIRST_STRIKE_PACT.get())));
        // Slot 0 can come off only while JIE_YUE is active. Once the effect is removed, slot 1
        // stays locked until instabuild is set.
        assertFalse(CuriosHost.unequip(p, "jalreza", 0));
        p.m_7292_(new MobEffectInstance(ModEffects.JIE_YUE.get(), 300, 0));
        assertTrue(CuriosHost.unequip(p, "jalreza", 0));
        p.m_21195_(ModEffects.JIE_YUE.get());
        assertFalse(CuriosHost.unequip(p, "jalreza", 1));
        p.m_150110_().instabuild = true;
        assertTrue(CuriosHost.unequip(p, "jalreza", 1));
    }

    @Test
    void bloodPactGrowsWithVillagerKills() {
        Item pact = ModItems.TABOO_BLOOD_PACT.get();
        ServerPlayer p = wear(pact);
        Attribute[] five = {f_22281_, f_22276_, crit, ARMOR, ModAttributes.DAMAGE_TAKEN.get()};
        // Only the three f_20492_ kills count. Three points times 0.005, 0.01, 0.001, -0.005 and
        // 0.02 give the first row, and the f_20501_ kill adds nothing.
        kill(p, EntityType.f_20492_, 3);
        kill(p, EntityType.f_20501_, 1);
        host.tick(1);
        assertArrayEquals(new double[] {0.015, 0.03, 0.003, -0.015, 0.06}, mods(p, five), 1e-9);
        // 98 more reach 101 points, held at 100, which gives exactly 100 times the per-point
        // steps.
        kill(p, EntityType.f_20492_, 98);
        host.tick(1);
        assertArrayEquals(new double[] {0.5, 1.0, 0.1, -0.5, 2.0}, mods(p, five), 1e-9);
        // 40 is 20 doubled, so the 1.0 health modifier multiplies rather than adds.
        assertEquals(40.0, p.m_21233_(), 1e-6);
        assertTrue(tip(p, worn(p, pact)).contains("血契值: 100/100"));
        takeOff(p);
        assertArrayEquals(new double[5], mods(p, five));
    }

    @Test
    void demonSoulDecaysAndCurses() {
        Item pact = ModItems.DEMON_SOUL_PACT.get();
        ServerPlayer p = wear(pact);
        ItemStack s = worn(p, pact);
        assertEquals(2.0, p.m_21133_(f_22281_), 1e-9);
        assertEquals(5.2, p.m_21133_(f_22283_), 1e-9);
        assertEquals(0.1, p.m_21133_(crit), 1e-9);
        assertEquals(0.5, p.m_21133_(ModAttributes.HEALING_RECEIVED.get()), 1e-9);
        host.tick(1);
        // One tick adds 100/168000, so a full 100 takes 168000 ticks, seven game days of 24000.
        assertEquals(100.0 / 168000, s.m_41784_().m_128459_("soulDecayValue"), 1e-12);
        assertFalse(p.m_21023_(f_19615_));
        assertTrue(tip(p, s).contains("契约生效中【" + p.m_36316_().getName() + "】"));
        p.m_7292_(new MobEffectInstance(f_19597_, 1000, 0));
        // Set just under 100, so the next tick crosses the threshold that applies the curses.
        s.m_41784_().m_128347_("soulDecayValue", 100.0 - 1.0E-5);
        host.tick(1);
        List<MobEffect> curses = List.of(f_19597_, f_19599_, f_19604_, f_19610_, f_19612_, f_19613_, f_19614_, f_19615_,
                f_19620_, f_19590_, f_19594_, f_216964_);
        assertTrue(curses.stream().allMatch(p::m_21023_));
        // Twelve curse effects are present, but appliedCurses (a list of strings, NBT type 8)
        // records 11, because the effect given beforehand is not counted as applied.
        assertEquals(11, s.m_41784_().m_128437_("appliedCurses", 8).size(), "slowness was there before");
        float hp = p.m_21223_();
        host.tick(40);
        assertTrue(p.m_21223_() < hp, "the infinite poison and wither act");
        eat(p, Items.f_42436_, 1);
        // Exactly 99 after one f_42436_, so the value was held at 100 before the -1.
        assertEquals(99.0, s.m_41784_().m_128459_("soulDecayValue"), 1e-9);
        takeOff(p);
        // Removal takes away the 11 applied effects, leaves the earlier one, and attack returns to
        // 1.0.
        assertEquals(List.of(f_19597_), curses.stream().filter(p::m_21023_).toList());
        assertEquals(1.0, p.m_21133_(f_22281_), 1e-9);
    }

    @Test
    void devilsDealCountsEachTask() {
        ServerPlayer p = wear(ModItems.DEAL_WITH_THE_DEVIL.get());
        BlockPos at = new BlockPos(n * 100, 5, 5);
        Attribute[] six = {f_22283_, f_22279_, f_22286_, f_22281_, critDamage, crit};
        host.tick(1);
        assertArrayEquals(new double[] {-0.4, -0.4, -30, -0.5, -0.2, -0.1}, mods(p, six), 1e-9);
        // each source once, then past every cap
        int[][] rounds = {{1, 2, 1, 1}, {1500, 130, 1100, 60}};
        // Round one moves each total slightly off the starting penalties. Round two's counts pass
        // every cap, so the caps alone set the second row.
        double[][] stats = {{-0.398, -0.398, -29, -0.499, -0.19, -0.09}, {1.0, 1.0, 30, 0.5, 0.3, 0.2}};
        for (int r = 0; r < 2; r++) {
            for (int i = 0; i < rounds[r][0]; i++) {
                for (Block b : List.of(Blocks.f_49997_, Blocks.f_152469_, Blocks.f_50092_)) {
                    host.level.setBlock(at, b.defaultBlockState());
                    assertTrue(p.destroyBlock(at));
                }
                // f_50092_ is broken twice per iteration: first in its default state, then with
                // f_61409_ at 7.
                host.level.setBlock(at, Blocks.f_50092_.defaultBlockState().m_61124_(BlockStateProperties.f_61409_, 7));
                assertTrue(p.destroyBlock(at));
            }
            // Fishing is fed as an ItemFishedEvent carrying rounds[r][1] cod stacks.
            MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(Collections.nCopies(rounds[r][1], new ItemStack(Items.COD)), 1, p));
            kill(p, EntityType.f_20501_, rounds[r][2]);
            kill(p, EntityType.f_217015_, rounds[r][3]);
            // The same count drives both the f_217015_ kills and the f_42437_ eaten.
            eat(p, Items.f_42437_, rounds[r][3]);
            host.tick(1);
            assertArrayEquals(stats[r], mods(p, six), 1e-9);
        }
    }

    @Test
    void hunterMarkFromAStare() {
        Item pact = ModItems.HUNTER_MARK_PACT.get();
        ServerPlayer p = wear(pact);
        LivingEntity prey = spawn(EntityType.f_20492_, p, 4), other = spawn(EntityType.f_20492_, p, -4);
        // Yaw 0 faces +z, toward the prey at z 4, while other sits behind at z -4. The one tick at
        // yaw 180 breaks the stare, so the 60 ticks after it are not enough and the 61st marks the
        // prey.
        host.tick(59);
        p.setYRot(180);
        host.tick(1);
        p.setYRot(0);
        host.tick(60);
        assertFalse(prey.m_21023_(f_19619_), "the stare was broken");
        host.tick(1);
        assertTrue(prey.m_21023_(f_19619_));
        p.f_19789_ = 1.0F;
        p.attack(prey);
        p.attack(other);
        p.f_19789_ = 0.0F;
        // The marked prey loses 1.75 (20 -> 18.25) and the unmarked one loses 1.5, from the same
        // falling attack.
        assertEquals(18.25F, prey.m_21223_(), 1e-5);
        assertEquals(18.5F, other.m_21223_(), 1e-5);
        p.m_6469_(p.m_269291_().mobAttack(prey), 4.0F);
        p.m_6469_(p.m_269291_().mobAttack(other), 4.0F);
        // Two 4.0 hits take 20 to 11, 9 in total, so the mark changes the damage from the marked
        // mob.
        assertEquals(11.0F, p.m_21223_(), 1e-5);
        prey.m_6469_(p.m_269291_().playerAttack(p), 100.0F);
        host.tick(1);
        // Killing the prey clears the current mark in the tooltip.
        assertTrue(tip(p, worn(p, pact)).contains("当前猎印: 无"));
        LivingEntity next = spawn(EntityType.f_20492_, p, 6);
        // A new mob at z 6 is marked after another 61-tick stare.
        host.tick(61);
        assertTrue(next.m_21023_(f_19619_));
        takeOff(p);
        assertFalse(next.m_21023_(f_19619_), "pact off");
    }

    @Test
    void clearSkyOnlyOnDryDays() {
        ServerPlayer p = wear(ModItems.CLEAR_SKY_PACT.get());
        double[] none = {0.0, 0.0}, bonus = {20.0, 0.1};
        // Each row is day time, raining, expected. 25000 wraps to 1000 of the next day, so it gets
        // the bonus like the first row, while 13000 is night.
        Object[][] weather = {{1000L, false, bonus}, {1000L, true, none}, {13000L, false, none}, {25000L, false, bonus}};
        for (Object[] w : weather) {
            host.level.setDayTime((Long) w[0]);
            host.level.setRaining((Boolean) w[1]);
            host.tick(1);
            assertArrayEquals((double[]) w[2], mods(p, f_22286_, f_22279_), 1e-9);
        }
        takeOff(p);
        assertArrayEquals(none, mods(p, f_22286_, f_22279_));
    }

    @Test
    void firstStrikeOncePerTarget() {
        ServerPlayer p = wear(ModItems.FIRST_STRIKE_PACT.get());
        LivingEntity a = spawn(EntityType.f_20492_, p, 3), b = spawn(EntityType.f_20492_, p, 3);
        p.attack(a);
        p.attack(a);
        p.attack(b);
        // a lost 2.15 over two hits and b lost 1.15 over one. The first hit on each target is 1.15
        // and a's second hit is a plain 1.0.
        assertEquals(17.85F, a.m_21223_(), 1e-5);
        assertEquals(18.85F, b.m_21223_(), 1e-5);
    }

    @Test
    void sakuraInTheCherryGrove() {
        ServerPlayer p = wear(ModItems.SAKURA_LAND_PACT.get());
        host.tick(1);
        assertArrayEquals(new double[] {-0.15, 0.0, 0.0}, mods(p, f_22283_, crit, critDamage), 1e-9);
        // Only the biome at the player's block changes, and the next tick re-evaluates the pact.
        host.level.setBiome(p.m_20183_(), Biomes.f_271432_);
        host.tick(1);
        assertArrayEquals(new double[] {0.0, 0.1, 0.1}, mods(p, f_22283_, crit, critDamage), 1e-9);
        takeOff(p);
        assertArrayEquals(new double[3], mods(p, f_22283_, crit, critDamage));
    }

    @Test
    void dispellingRemovesBoundEffectsAndPrices() {
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.DISPELLING_PACT.get()));
        // Index 4 is the centre of the 3x3 grid, while CraftingLootTest puts the potion at index
        // 1, and both match.
        grid.m_6836_(4, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.POISON));
        ItemStack pact = host.server.getRecipeManager().getRecipeFor(RecipeType.f_44107_, grid, host.level).orElseThrow()
                .m_5874_(grid, RegistryAccess.EMPTY);
        MobEffect price = RegistryHelper.effect(pact.m_41784_().m_128437_("dispellingBindings", 10).m_128728_(0).m_128461_("penalty"));
        ServerPlayer p = wear();
        assertTrue(CuriosHost.equip(p, pact));
        // The bound effect and its penalty are removed within one tick, while unbound f_19613_
        // stays.
        for (MobEffect e : List.of(f_19614_, price, f_19613_)) {
            p.m_7292_(new MobEffectInstance(e, 200, 0));
        }
        host.tick(1);
        assertFalse(p.m_21023_(f_19614_));
        assertFalse(p.m_21023_(price));
        assertTrue(p.m_21023_(f_19613_));
        assertTrue(tip(p, pact).contains("免疫 " + f_19614_.m_19482_().getString() + "  额外免疫 "
                + price.m_19482_().getString()));
    }

    @Test
    void critHealingAndDamageAttributes() {
        ServerPlayer p = wear();
        LivingEntity v = spawn(EntityType.f_20492_, p, 3);
        p.m_21051_(critDamage).m_22100_(5.0);
        add(p, 1.5, critDamage);
        p.f_19789_ = 1.0F;
        p.attack(v);
        p.f_19789_ = 0.0F;
        // 20 -> 17 is 3 damage from a 1.0 hit, a factor of 1 + 2. That implies a crit damage of 2
        // from the default base plus 1.5, not the 5.0 base set above.
        assertEquals(17.0F, v.m_21223_(), 1e-5, "vanilla crit: 1 + crit damage, from the default base");
        p.attack(v);
        // Without the fall it is a plain 1.0 hit.
        assertEquals(16.0F, v.m_21223_(), 1e-5);
        add(p, 1.0, crit);
        p.attack(v);
        // Crit rate 1.0 makes the hit crit without falling: 16 -> 13, the same factor of 3.
        assertEquals(13.0F, v.m_21223_(), 1e-5);
        p.m_21153_(10.0F);
        add(p, 0.5, ModAttributes.HEALING_RECEIVED.get());
        p.m_5634_(2.0F);
        // Healing 2 with +0.5 healing received restores 3: 10 -> 13.
        assertEquals(13.0F, p.m_21223_(), 1e-5);
        add(p, 1.0, ModAttributes.DAMAGE_TAKEN.get());
        p.m_6469_(p.m_269291_().generic(), 2.0F);
        // Damage taken +1.0 doubles a generic 2 to 4: 13 -> 9.
        assertEquals(9.0F, p.m_21223_(), 1e-5);
        p.m_6469_(p.m_269291_().fellOutOfWorld(), 2.0F);
        // fellOutOfWorld damage is not doubled: 9 -> 7.
        assertEquals(7.0F, p.m_21223_(), 1e-5);
    }
}
