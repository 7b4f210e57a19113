/*
 * Checks each way that a plain seal, held in the off hand of a player wearing the Death Gate 18
 * pact, turns into a named seal or causes one to drop. It also checks that the pact, the master
 * switch ENABLE_ALL_SEALS and the per-seal SEAL_ENABLED entry each gate that change. All tests
 * share one host and level. reset runs before and after every test, removing all entities and
 * turning every switch back on, so a switch flipped in one test cannot leak into the next. Most
 * tests loop over numbered cases: case 0 meets every condition, and each later case removes one of
 * them.
 */
package com.jalreza.qiyuemod;

import static com.jalreza.qiyuemod.JalrezaModConfig.*;
import static com.jalreza.qiyuemod.ModItems.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.curios.CuriosHost;

// The reversal seals, each way with its Death Gate and config conditions.
class SealsTest {
    static Host host;
    /**
     * Counter that gives every player a new name across all tests: P0, P1 and so on.
     */
    static int n;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(false, Set.of(), Files.createTempDirectory("qiyuemod"));
        host.level.setDayTime(14000); // by day the pact sets its wearer on fire
    }

    @BeforeEach
    @AfterEach
    void reset() {
        clear();
        ENABLE_ALL_SEALS.set(true);
        for (var v : SEAL_ENABLED) {
            v.set(true);
        }
    }

    /**
     * Places a player on the x axis so that cases stay apart. It equips the pact only when asked,
     * asserting that the equip worked, and always puts a plain seal in the off hand.
     */
    static ServerPlayer player(boolean pact, double x) {
        var p = host.server.addPlayer("P" + n++);
        p.setPos(x, 0, 0);
        assertTrue(!pact || CuriosHost.equip(p, new ItemStack(DEATH_GATE_18_PACT.get())));
        p.m_21008_(OFF_HAND, new ItemStack(SEAL.get()));
        return p;
    }

    /**
     * Spawns a mob at x and sets its health to 0.1F, so that the single attack or strike in each
     * test leaves it dead.
     */
    static <T extends LivingEntity> T mob(EntityType<T> type, double x) {
        T m = type.m_20615_(host.level);
        m.setPos(x, 0, 0);
        host.level.m_7967_(m);
        m.m_21153_(0.1F);
        return m;
    }

    /**
     * Lists the item held by every item entity in the level, leaving out the pact so that only
     * seal drops are compared.
     */
    static List<Item> items() {
        return host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_().m_41720_()).filter(i -> i != DEATH_GATE_18_PACT.get()).toList();
    }

    /**
     * Starts from an empty level, has a player at x 0 strike a mob at x 1, and reports the drops.
     */
    static List<Item> killed(boolean pact, EntityType<? extends LivingEntity> type) {
        clear();
        player(pact, 0).attack(mob(type, 1));
        return items();
    }

    static void clear() {
        host.level.getAllEntities().forEach(Entity::m_146870_);
    }

    /**
     * Asserts that the off hand holds the given seal; this is how the tests read whether a seal
     * turned.
     */
    static void off(RegistryObject<Item> seal, ServerPlayer p) {
        assertTrue(p.m_21206_().m_150930_(seal.get()));
    }

    @Test
    void bossesDropSealsToPactWearers() {
        // The first three kills show that each boss type gives its own seal to a pact wearer. The
        // next two show that nothing drops without the pact.
        assertEquals(List.of(ZERO_SEAL.get()), killed(true, f_20565_));
        assertEquals(List.of(SOLID_SEAL.get()), killed(true, f_20496_));
        assertEquals(List.of(CARRY_SEAL.get()), killed(true, f_217015_));
        assertEquals(List.of(), killed(false, f_20565_));
        assertEquals(List.of(), killed(false, f_217015_));
        clear();
        // A pact wearer with a helmet on gets no seal from a warden kill.
        var p = player(true, 0);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        p.attack(mob(f_217015_, 1));
        assertEquals(List.of(), items());
        // a warden kills the wither
        for (boolean archive : new boolean[] {true, false}) {
            clear();
            SEAL_ENABLED[12].set(archive);
            // The pact wearer stands 10 blocks away and kills nothing, yet the wither's death
            // still drops SOLID_SEAL. SEAL_ENABLED[12] decides only whether ARCHIVE_SEAL drops
            // with it.
            player(true, 10);
            var warden = mob(f_217015_, 2);
            mob(f_20496_, 0).m_6469_(warden.m_269291_().mobAttack(warden), 5);
            assertEquals(archive ? List.of(SOLID_SEAL.get(), ARCHIVE_SEAL.get()) : List.of(SOLID_SEAL.get()), items());
        }
    }

    @Test
    void lightningKilledShulkerDropsVirtueSeal() {
        // Case 0 drops VIRTUE_SEAL. Case 1 has no pact, case 2 turns SEAL_ENABLED[14] off, and
        // case 3 has the player strike the shulker instead.
        for (int c = 0; c < 4; c++) {
            clear();
            SEAL_ENABLED[14].set(c != 2);
            var p = player(c != 1, 20);
            var shulker = mob(f_20521_, 0);
            if (c == 3) {
                p.attack(shulker);
            } else {
                host.level.m_7967_(f_20465_.m_20615_(host.level));
                // One tick lets the spawned f_20465_ entity act before the shulker is checked.
                host.tick(1);
            }
            assertFalse(shulker.m_6084_());
            assertEquals(c == 0 ? List.of(VIRTUE_SEAL.get()) : List.of(), items());
        }
    }

    @Test
    void rabbitsAndGolemKilledCaveSpidersDropByChance() {
        // seed 32001 rolls 0.011 (< 5 %), seed 0 rolls 0.731
        for (int c = 0; c < 5; c++) {
            clear();
            // Case 0 drops both seals. Case 1 reseeds so the roll is 0.731 and nothing drops. Case
            // 2 has no pact. Case 3 has the player kill the spider, so only the rabbit's
            // RESTART_SEAL drops. Case 4 turns SEAL_ENABLED[1] off, which stops RESTART_SEAL but
            // not BUFFER_SEAL.
            SEAL_ENABLED[1].set(c != 4);
            var p = player(c != 2, 5);
            LivingEntity rabbit = mob(f_20517_, 0), spider = mob(f_20554_, 1);
            for (var e : List.of(rabbit, spider)) {
                // Both mobs get the same seed, so in case 1 both rolls miss.
                e.setRandom(RandomSource.m_216335_(c == 1 ? 0 : 32001));
            }
            var golem = mob(IRON_GOLEM, 2);
            p.attack(rabbit);
            if (c == 3) {
                p.attack(spider);
            } else {
                // BUFFER_SEAL needs the spider to die to the golem's attack.
                spider.m_6469_(golem.m_269291_().mobAttack(golem), 5);
            }
            assertEquals(switch (c) {
                case 0 -> List.of(RESTART_SEAL.get(), BUFFER_SEAL.get());
                case 3 -> List.of(RESTART_SEAL.get());
                case 4 -> List.of(BUFFER_SEAL.get());
                default -> List.of();
            }, items());
        }
    }

    @Test
    void offhandSealTurnsAtSpeedAndInLava() {
        ServerPlayer fast = player(true, 0), slow = player(true, 100);
        // Speeds of 11 and 10.9 put the turning threshold between them, so only the fast player
        // gets BURIED_SEAL.
        fast.m_20256_(new Vec3(11, 0, 0));
        slow.m_20256_(new Vec3(10.9, 0, 0));
        host.tick(1);
        off(BURIED_SEAL, fast);
        off(SEAL, slow);
        // With SEAL_ENABLED[2] off, even a speed of 11 leaves the slow player's seal as it is.
        SEAL_ENABLED[2].set(false);
        slow.m_20256_(new Vec3(11, 0, 0));
        host.tick(1);
        off(SEAL, slow);
        // 30 s in lava, kept alive by fire resistance; without the pact nothing happens
        clear();
        ServerPlayer lava = player(true, 300), bare = player(false, 310);
        for (var p : List.of(lava, bare)) {
            host.level.setBlock(p.m_20183_(), Blocks.LAVA.defaultBlockState());
            p.m_7292_(new MobEffectInstance(f_19607_, 2000));
        }
        // At 20 ticks a second, 590 ticks is just under 30 s, so the seal must still be plain; 20
        // more ticks pass the mark.
        host.tick(590);
        off(SEAL, lava);
        host.tick(20);
        off(DORMANT_SEAL, lava);
        off(SEAL, bare);
    }

    @Test
    void waterBucketAfterLongFallTurnsSealOnLanding() {
        // Builds a column at x 0, with stone at y 49 and water from y 50 to 59, for the falling
        // player to land in.
        for (int y = 49; y < 60; y++) {
            host.level.setBlock(new BlockPos(0, y, 0), (y < 50 ? Blocks.STONE : Blocks.WATER).defaultBlockState());
        }
        // Case 0 turns the seal into TOLERATE_SEAL. Case 1 uses the bucket after 9 ticks of
        // falling instead of 11, which is too short. Case 2 has no pact, and case 3 turns
        // ENABLE_ALL_SEALS off.
        for (int c = 0; c < 4; c++) {
            clear();
            ENABLE_ALL_SEALS.set(c != 3);
            var p = player(c != 2, 0.5);
            p.setPos(0.5, 300, 0.5);
            p.m_21008_(MAIN_HAND, new ItemStack(Items.f_42447_));
            p.m_20256_(new Vec3(0, -10, 0));
            host.tick(c == 1 ? 9 : 11);
            p.useItem(MAIN_HAND);
            // Twenty ticks after the bucket is used, the player must be alive and in water in
            // every case, so only the seal tells the cases apart.
            host.tick(20);
            assertTrue(p.m_6084_() && p.m_20069_());
            off(c == 0 ? TOLERATE_SEAL : SEAL, p);
        }
    }

    @Test
    void sonicBoomsAndFatalFallWithTenNegativeEffects() {
        var warden = mob(f_217015_, 50);
        var boom = warden.m_269291_().sonicBoom(warden);
        var p = player(true, 0);
        // The seal must stay plain before each of the five booms and turn into BREW_SEAL only
        // after the fifth.
        for (int i = 0; i < 5; i++) {
            off(SEAL, p);
            p.m_6469_(boom, 1);
        }
        off(BREW_SEAL, p);
        // the fifth boom must be survived
        clear();
        // A fresh player whose fifth boom deals 1000 dies, and the plain seal drops unturned.
        p = player(true, 0);
        for (int i = 0; i < 5; i++) {
            p.m_6469_(boom, i < 4 ? 1 : 1000);
        }
        assertEquals(List.of(SEAL.get()), items());
        // a deadly fall with ten (or nine) negative effects; the pact adds hunger and, at night, darkness
        List<MobEffect> bad = List.of(f_19615_, f_19597_, f_19599_, f_19604_, f_19610_, f_19613_, f_19620_, f_19590_,
                f_19594_, f_19614_);
        // Case 0 lands at deadly speed with ten effects and drops TERMINATE_SEAL. Case 1 has no
        // pact, case 2 applies only the first seven effects, and case 3 turns SEAL_ENABLED[16]
        // off.
        for (int c = 0; c < 4; c++) {
            clear();
            SEAL_ENABLED[16].set(c != 3);
            // The stone at y -1 is what the player hits after falling from y 40 at -10 per tick.
            host.level.setBlock(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState());
            p = player(c != 1, 0.5);
            for (MobEffect e : bad.subList(0, c == 2 ? 7 : 10)) {
                p.m_7292_(new MobEffectInstance(e, 200));
            }
            p.setPos(0.5, 40, 0.5);
            p.m_20256_(new Vec3(0, -10, 0));
            host.tick(5);
            assertFalse(p.m_6084_());
            assertEquals(List.of(c == 0 ? TERMINATE_SEAL.get() : SEAL.get()), items());
        }
    }

    @Test
    void tenHorseRidesTurnTheSeal() {
        ServerPlayer p = player(true, 0), bare = player(false, 10);
        var horse = mob(HORSE, 0);
        // Each pass mounts and dismounts both players once. The check at i == 10 expects
        // REBIRTH_SEAL after exactly ten rides. The next ten rides, with SEAL_ENABLED[17] off and
        // a fresh seal, must leave it plain. The rider without the pact keeps a plain seal
        // throughout.
        for (int i = 0; i < 20; i++) {
            if (i == 10) { // then again with the switch off
                off(REBIRTH_SEAL, p);
                SEAL_ENABLED[17].set(false);
                p.m_21008_(OFF_HAND, new ItemStack(SEAL.get()));
            }
            off(SEAL, p);
            for (var r : List.of(p, bare)) {
                assertTrue(r.startRiding(horse));
                r.m_8127_();
            }
        }
        off(SEAL, p);
        off(SEAL, bare);
    }

    @Test
    void curedZombieVillagerHoldingSealDropsTransformSeal() {
        // Case 0 drops TRANSFORM_SEAL when the zombie is cured near a pact wearer 5 blocks away.
        // Case 1 has no pact, and case 2 turns SEAL_ENABLED[6] off.
        for (int c = 0; c < 3; c++) {
            clear();
            SEAL_ENABLED[6].set(c != 2);
            player(c != 1, 5);
            var zombie = mob(f_20530_, 0);
            assertTrue(zombie.canPickUpLoot());
            zombie.m_21008_(MAIN_HAND, new ItemStack(SEAL.get()));
            assertEquals(f_20492_, zombie.finishConversion().m_6095_());
            assertEquals(c == 0 ? List.of(TRANSFORM_SEAL.get()) : List.of(), items());
        }
    }

    @Test
    void sealThrownNearActiveConduitBecomesRootSeal() {
        // Case 0 turns the seal into ROOT_SEAL. Case 1 has no pact, case 2 leaves the conduit
        // inactive, and case 3 turns SEAL_ENABLED[11] off.
        for (int c = 0; c < 4; c++) {
            clear();
            SEAL_ENABLED[11].set(c != 3);
            // The conduit sits 3 blocks from the player at x 1000.
            var conduit = new ConduitBlockEntity(new BlockPos(1003, 0, 0), Blocks.CONDUIT.defaultBlockState());
            conduit.setActive(c != 2);
            host.level.setBlockEntity(conduit);
            var p = player(c != 1, 1000);
            var seal = p.m_36176_(new ItemStack(SEAL.get()), true);
            // The thrown seal must be invulnerable and glowing, and must refuse lava damage, so
            // that it lasts through the 110 ticks of waiting.
            assertTrue(seal.isInvulnerable() && seal.hasGlowingTag());
            assertFalse(seal.m_6469_(p.m_269291_().lava(), 100));
            // After 90 ticks the seal is still plain in every case; by 110 ticks, case 0 has
            // turned it.
            host.tick(90);
            assertEquals(List.of(SEAL.get()), items());
            host.tick(20);
            assertEquals(List.of(c == 0 ? ROOT_SEAL.get() : SEAL.get()), items());
        }
    }

    @Test
    void tooltipsTellHowToGetEachSeal() {
        Set<String> tips = new java.util.HashSet<>();
        for (var s : List.of(ZERO_SEAL, RESTART_SEAL, BURIED_SEAL, BREW_SEAL, DORMANT_SEAL, TRANSFORM_SEAL, SOLID_SEAL,
                CARRY_SEAL, TOLERATE_SEAL, ROOT_SEAL, ARCHIVE_SEAL, BUFFER_SEAL, VIRTUE_SEAL, TERMINATE_SEAL, REBIRTH_SEAL)) {
            List<String> lines = tip(s.get());
            // Every obtainable seal has exactly four tooltip lines, and the last one starts with
            // 获取方式：. The first line is used as the failure message.
            assertTrue(lines.size() == 4 && lines.get(3).startsWith("获取方式："), lines.get(0));
            tips.add(lines.get(3));
        }
        // Fifteen distinct lines means that no two seals share the same way of being obtained.
        assertEquals(15, tips.size());
        assertEquals("获取方式：击杀末影龙掉落", tip(ZERO_SEAL.get()).get(3));
        // These three seals have only two lines and no line on how to obtain them.
        for (Item i : List.of(SETTLE_SEAL.get(), REST_SEAL.get(), PROTECT_SEAL.get())) {
            assertEquals(2, tip(i).size());
        }
    }

    /**
     * Tooltip text for a fresh stack, built with no player.
     */
    static List<String> tip(Item seal) {
        return new ItemStack(seal).getTooltipLines(null, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }
}
