/*
 * Runs the 五灵 ring in the immortal_ring curio slot on a host started with a client, its integrated
 * server and JEI. It checks the ring's effects on health, damage, attributes, abilities, key
 * handling and tooltips. All tests share one level, so each ringed player gets its own x, from
 * 1000 to 6000, and its mobs and blocks sit next to it. ringed resets the day time and equips the
 * ring through ring, which first opens the slot with a curios command. The key test instead uses
 * the client's own player.
 */
package com.jalreza.qiyuemod;

import static org.junit.jupiter.api.Assertions.*;

import com.jalreza.qiyuemod.client.ClientKeyBinds;
import com.jalreza.qiyuemod.item.DeathGateEighteenPactItem;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.client.ClientHost;
import standin.curios.CuriosHost;
import standin.jei.JeiHost;

// 五灵 in the immortal_ring slot, on a client with its integrated server and JEI.
class WulingTest {
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(true, Set.of("jei"), Files.createTempDirectory("qiyuemod"));
        level = host.level;
    }

    static ServerPlayer ringed(String name, double x) {
        // The day time is set back to 1000 for each player because the moonlight test moves the
        // clock.
        level.setDayTime(1000);
        ServerPlayer p = host.server.addPlayer(name);
        p.setPos(x, 0, 0);
        ring(p);
        return p;
    }

    /**
     * The curios command sets the player's immortal_ring slot count to 1 and must report 1, so the
     * ring has a slot to go into. One tick then lets the ring's effects apply before the caller
     * checks anything.
     */
    static void ring(Player p) {
        String cmd = "curios set immortal_ring " + p.m_36316_().getName() + " 1";
        assertEquals(1, host.server.m_129892_().m_230957_(host.server.m_129893_(), cmd));
        assertTrue(CuriosHost.equip(p, new ItemStack(ModItems.WU_LING.get())));
        host.tick(1);
    }

    /**
     * Spawns at (x, y, 0.5) without touching health or armor; tests that need an unarmored target
     * clear the armor themselves.
     */
    static <T extends Mob> T spawn(EntityType<T> type, double x, double y) {
        T e = type.m_20615_(level);
        e.setPos(x, y, 0.5);
        level.m_7967_(e);
        return e;
    }

    static void block(int x, int y, Block b) {
        level.setBlock(new BlockPos(x, y, 0), b.defaultBlockState());
    }

    @Test
    void ringDoublesHealthCutsDamageByBandAndCheatsEachDeath() {
        ServerPlayer p = ringed("Immortal", 1000);
        Mob z = spawn(EntityType.f_20501_, 1002, 0);
        DamageSource hit = p.m_269291_().mobAttack(z);
        // The ring raises max health to 40; taking it off below brings it back to 20.
        assertEquals(40, p.m_21233_());
        // A hit of 4 is cut by the player's health band: at 35 health all 4 gets through, at 25
        // only 2, at 15 only 1, and at 5 none.
        float[] hp = {35, 25, 15, 5}, taken = {4, 2, 1, 0};
        for (int i = 0; i < 4; i++) {
            p.m_21153_(hp[i]);
            host.tick(1);
            p.m_6469_(hit, 4);
            assertEquals(hp[i] - taken[i], p.m_21223_(), 1e-4);
        }
        // The f_19614_ effect is given first so that the later check shows the death cheat removes
        // it.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        // Two lethal hits in a row each leave exactly 1 health, which shows that the cheat works
        // every time, not just once.
        for (int i = 0; i < 2; i++) {
            p.m_21153_(40);
            p.m_6469_(hit, 1000);
            assertEquals(1, p.m_21223_());
        }
        assertFalse(p.m_21023_(MobEffects.f_19614_));
        assertEquals(1, p.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(1, p.m_21124_(MobEffects.f_19617_).m_19564_());
        assertTrue(p.m_21023_(MobEffects.f_19607_));
        // Entity event 35 and the totem particles are the totem-of-undying display, sent to the
        // level.
        assertTrue(level.recorded.contains("entityEvent " + p.m_19879_() + " 35"));
        assertTrue(level.recorded.stream().anyMatch(s -> s.startsWith("particles minecraft:totem_of_undying")));
        assertTrue(CuriosHost.unequip(p, "immortal_ring", 0));
        assertEquals(20, p.m_21233_());
        // Without the ring, a hit of 1000 kills.
        p.m_6469_(hit, 1000);
        assertTrue(p.m_21224_());
    }

    @Test
    void wearerHitsIgniteSilenceAndHitBurningWoundedTargetsHarder() {
        ServerPlayer p = ringed("Striker", 2000), bare = host.server.addPlayer("Unringed");
        Mob z = spawn(EntityType.f_20501_, 2001, 0), other = spawn(EntityType.f_20501_, 2003, 0);
        // Armor is cleared on both zombies so hits land in full: the first hit takes 20 health to
        // 19.
        z.m_21051_(Attributes.ARMOR).m_22100_(0);
        other.m_21051_(Attributes.ARMOR).m_22100_(0);
        p.attack(z);
        assertEquals(19, z.m_21223_(), 1e-4);
        assertTrue(z.m_6060_());
        assertEquals(200, z.m_21124_(ModEffects.FROST_SILENCE.get()).getDuration());
        // The ring's slow is the first modifier on f_22279_, with an amount of -10 and the
        // MULTIPLY_TOTAL operation.
        AttributeModifier slow = z.m_21051_(Attributes.f_22279_).getModifiers().iterator().next();
        assertEquals(-10, slow.m_22218_());
        assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, slow.getOperation());
        p.attack(z);
        // The second hit lands on a target that is burning and below full health. It deals 4 × 1.1
        // = 4.4, leaving 14.6.
        assertEquals(19 - 4 * 1.1F, z.m_21223_(), 1e-4);
        // An unringed player's hit does the plain 1 damage and adds neither fire nor silence.
        bare.attack(other);
        assertEquals(19, other.m_21223_(), 1e-4);
        assertFalse(other.m_6060_() || other.m_21023_(ModEffects.FROST_SILENCE.get()));
    }

    @Test
    void moonlightBonusesFollowThePhaseUnderTheNightSkyOnly() {
        ServerPlayer p = ringed("Moonlit", 3000);
        host.tick(20);
        double crit = p.m_21133_(ModAttributes.CRIT_DAMAGE.get());
        // Entries of -1 and -2 are not times: -1 puts stone at y 4 above the player to hide the
        // sky, and -2 clears it. The first three entries are night (18000) on days 4, 2 and 0,
        // giving attack 1, 2 and 3 as the moon phase changes.
        long[] time = {4 * 24000 + 18000, 2 * 24000 + 18000, 18000, -1, -2, 1000, 18000};
        double[] attack = {1, 2, 3, 1, 3, 1, 3}, bonus = {1, 1, 1, 0, 1, 0, 1};
        for (int i = 0; i < time.length; i++) {
            if (time[i] >= 0) {
                level.setDayTime(time[i]);
            } else {
                block(3000, 4, time[i] == -1 ? Blocks.STONE : Blocks.AIR);
            }
            host.tick(10);
            // Under the stone, or at day time 1000, the crit bonus is 0 and attack falls back to
            // 1.
            assertEquals(attack[i], p.m_21133_(Attributes.f_22281_), 1e-6);
            assertEquals(crit + bonus[i], p.m_21133_(ModAttributes.CRIT_DAMAGE.get()), 1e-6);
        }
        // Taking the ring off restores attack 1 and crit damage 0.5.
        assertTrue(CuriosHost.unequip(p, "immortal_ring", 0));
        assertEquals(1, p.m_21133_(Attributes.f_22281_));
        assertEquals(0.5, p.m_21133_(ModAttributes.CRIT_DAMAGE.get()), 1e-6);
    }

    @Test
    void flightSwimAndKnockbackWhileWornAndOnlyGrantedFlightTakenBack() {
        ServerPlayer p = ringed("Swimmer", 4000), flyer = host.server.addPlayer("Flyer");
        Abilities a = p.m_150110_();
        var swim = Attributes.SWIM_SPEED;
        // While worn, the ring grants flight with a flying speed of 0.15 and sets f_22278_ to 1.
        assertTrue(a.f_35936_);
        assertEquals(0.15F, a.m_35942_(), 1e-6);
        assertEquals(1, p.m_21133_(Attributes.f_22278_));
        assertEquals(1, p.m_21133_(swim));
        // Water in the player's block raises swim speed from 1 to 11; one block over, in air, it
        // drops back to 1.
        block(4000, 0, Blocks.WATER);
        p.setPos(4000.5, 0, 0.5);
        host.tick(1);
        assertEquals(11, p.m_21133_(swim), 1e-6);
        p.setPos(4001.5, 0, 0.5);
        host.tick(1);
        assertEquals(1, p.m_21133_(swim));
        p.setPos(4000.5, 0, 0.5);
        host.tick(1);
        // The player is set flying before unequipping so that the check shows both flags are
        // cleared and flying speed returns to 0.05.
        a.f_35935_ = true;
        assertTrue(CuriosHost.unequip(p, "immortal_ring", 0));
        assertFalse(a.f_35936_ || a.f_35935_, "flight and flying taken back");
        assertEquals(0.05F, a.m_35942_(), 1e-6);
        assertEquals(1, p.m_21133_(swim));
        assertEquals(0, p.m_21133_(Attributes.f_22278_));
        // Flyer could already fly before wearing the ring, and keeps that flight after
        // unequipping; flying speed still resets to 0.05.
        flyer.setPos(4100, 0, 0);
        flyer.m_150110_().f_35936_ = true;
        ring(flyer);
        assertTrue(CuriosHost.unequip(flyer, "immortal_ring", 0));
        assertTrue(flyer.m_150110_().f_35936_);
        assertEquals(0.05F, flyer.m_150110_().m_35942_(), 1e-6);
    }

    @Test
    void daylightHealsGlowMarksHostilesAndBiomesRaiseCrits() {
        ServerPlayer p = ringed("Ranger", 5000);
        // near is 10 blocks away and far is 40; the cow at 5 blocks is not hostile.
        Mob near = spawn(EntityType.f_20501_, 5010, 0), far = spawn(EntityType.f_20501_, 5040, 0);
        Mob cow = spawn(EntityType.COW, 5005, 0);
        p.m_21153_(10);
        // Twenty ticks of daylight under an open sky heal the player from 10 to 18.
        host.tick(20);
        assertEquals(18, p.m_21223_(), 1e-4);
        assertTrue(near.m_21023_(MobEffects.f_19619_));
        assertFalse(far.m_21023_(MobEffects.f_19619_) || cow.m_21023_(MobEffects.f_19619_));
        assertEquals(0, p.m_21133_(ModAttributes.CRIT_RATE.get()));
        assertEquals(0.6, p.m_21133_(ModAttributes.CRIT_DAMAGE.get()), 1e-6);
        // Stone at y 3 covers the player and the biome is set to forest. Healing stops at 18, crit
        // rate becomes 1 and crit damage 0.7.
        block(5000, 3, Blocks.STONE);
        level.setBiome(p.m_20183_(), Biomes.FOREST);
        host.tick(20);
        assertEquals(18, p.m_21223_(), 1e-4);
        assertEquals(1, p.m_21133_(ModAttributes.CRIT_RATE.get()));
        assertEquals(0.7, p.m_21133_(ModAttributes.CRIT_DAMAGE.get()), 1e-6);
        // One block over, out from under the stone, crit rate falls back to 0 while crit damage
        // stays at 0.7.
        p.setPos(5001, 0, 0);
        host.tick(20);
        assertEquals(0, p.m_21133_(ModAttributes.CRIT_RATE.get()));
        assertEquals(0.7, p.m_21133_(ModAttributes.CRIT_DAMAGE.get()), 1e-6);
    }

    @Test
    void miningNaturalDamageHeightAndEternalFall() {
        ServerPlayer p = ringed("Miner", 6000);
        var stone = Blocks.STONE.defaultBlockState();
        BlockPos at = new BlockPos(6000, 0, 1);
        block(6000, -1, Blocks.STONE);
        p.setPos(6000.5, 0, 0.5);
        // Digging speed on stone stays 1 when standing on stone, when 5 blocks up in the air, with
        // feet in water, and half a block up in water. The vanilla airborne and underwater
        // slowdowns do not show.
        assertEquals(1, p.getDigSpeed(stone, at));
        p.setPos(6000.5, 5, 0.5);
        assertEquals(1, p.getDigSpeed(stone, at), 1e-6);
        block(6000, 0, Blocks.WATER);
        block(6000, 1, Blocks.WATER);
        p.setPos(6000.5, 0, 0.5);
        assertEquals(1, p.getDigSpeed(stone, at), 1e-6);
        p.setPos(6000.5, 0.5, 0.5);
        assertEquals(1, p.getDigSpeed(stone, at), 1e-6);

        DamageSources s = p.m_269291_();
        Mob z = spawn(EntityType.f_20501_, 6002, 0);
        p.m_21153_(30);
        // Each natural damage source is refused and the 30 health is left untouched; only the
        // zombie's attack gets through, for 5.
        for (DamageSource d : List.of(s.fall(), s.lava(), s.inFire(), s.onFire(), s.drown(), s.lightningBolt(), s.freeze(), s.starve())) {
            assertFalse(p.m_6469_(d, 5), d.m_19385_());
        }
        assertEquals(30, p.m_21223_());
        assertTrue(p.m_6469_(s.mobAttack(z), 5));
        assertEquals(25, p.m_21223_());

        Mob high = spawn(EntityType.f_20501_, 6004, 10);
        high.m_21051_(Attributes.ARMOR).m_22100_(0);
        p.setPos(6003.5, 10, 0.5);
        // From y 10, the hit deals 1.8 to an armorless zombie.
        p.attack(high);
        assertEquals(20 - 1.8F, high.m_21223_(), 1e-4);

        Mob marked = spawn(EntityType.f_20501_, 6006, 0), plain = spawn(EntityType.f_20501_, 6007, 0);
        // applyEternalFall marks one zombie by its id. The marked zombie takes the full 10, while
        // the unmarked one, which keeps its armor, takes less.
        WulingElementEvents.applyEternalFall(p, marked.m_19879_());
        marked.m_6469_(s.mobAttack(z), 10);
        plain.m_6469_(s.mobAttack(z), 10);
        assertEquals(10, marked.m_21223_(), 1e-4);
        assertTrue(plain.m_21223_() > 10.1F);
    }

    @Test
    void keysGoFromTheClientTickThroughTheChannelToTheServer() {
        // The client's player is cast to ServerPlayer, so the keys pressed on the client act on
        // the same player object the server sees.
        ServerPlayer dev = (ServerPlayer) Minecraft.m_91087_().f_91074_;
        dev.setPos(0.5, 0, 0.5);
        // A yaw of -90 faces +x, toward the enemy at 10.5; a yaw of 90 faces -x, toward the cow at
        // -4.5.
        dev.setYRot(-90);
        Mob enemy = spawn(EntityType.f_20501_, 10.5, 0), cow = spawn(EntityType.COW, -4.5, 0);
        Runnable keys = () -> {
            ClientHost.press(ClientKeyBinds.TELEPORT_KEY);
            ClientHost.press(ClientKeyBinds.ETERNAL_FALL_KEY);
            ClientHost.press(ClientKeyBinds.NIGHT_VISION_KEY);
            host.tick(1);
        };
        // With no ring worn, none of the three keys has any effect: the player does not teleport
        // and the enemy keeps its AI.
        keys.run();
        assertEquals(0.5, dev.m_20185_());
        assertFalse(enemy.isNoAi());

        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEATH_GATE_18_PACT.get()));
        // Using the pact returns false, yet after one tick findEquipped finds it in a curio slot.
        assertFalse(dev.useItem(InteractionHand.MAIN_HAND));
        host.tick(1);
        assertTrue(CuriosHost.equip(dev, new ItemStack(ModItems.WU_LING.get())));
        // The night vision flag is read from this stack, so it must be the equipped pact.
        ItemStack pact = CurioHelper.findEquipped(dev, ModItems.DEATH_GATE_18_PACT.get()).orElseThrow();
        dev.setYRot(90);
        ClientHost.press(ClientKeyBinds.ETERNAL_FALL_KEY);
        host.tick(1);
        // Eternal fall aimed at the cow neither removes its AI nor sets qiyuemod_eternal_fall.
        assertFalse(cow.isNoAi() || cow.getPersistentData().m_128471_("qiyuemod_eternal_fall"));
        dev.setYRot(-90);
        ClientHost.press(ClientKeyBinds.ETERNAL_FALL_KEY);
        host.tick(1);
        assertTrue(enemy.isNoAi() && enemy.getPersistentData().m_128471_("qiyuemod_eternal_fall"));

        // The night vision key sets the flag on the pact. A left click on empty air clears it only
        // while a pact is held in the main hand.
        ClientHost.press(ClientKeyBinds.NIGHT_VISION_KEY);
        host.tick(1);
        assertTrue(DeathGateEighteenPactItem.isNightVisionDisabled(pact));
        ClientHost.leftClickEmpty();
        assertTrue(DeathGateEighteenPactItem.isNightVisionDisabled(pact));
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEATH_GATE_18_PACT.get()));
        ClientHost.leftClickEmpty();
        assertFalse(DeathGateEighteenPactItem.isNightVisionDisabled(pact));

        // The teleport lands on the stone at x 100, at the block's centre 100.5 and at y 0.
        block(100, -1, Blocks.STONE);
        ClientHost.press(ClientKeyBinds.TELEPORT_KEY);
        host.tick(1);
        assertEquals(100.5, dev.m_20185_(), 1e-6);
        assertEquals(0, dev.m_20186_());
        // A wall at x 130, from y 0 to 3, stops the teleport short: the player lands at 129.4, in
        // front of the wall and on the stone at 129.
        for (int y = 0; y < 4; y++) {
            block(130, y, Blocks.STONE);
        }
        block(129, -1, Blocks.STONE);
        ClientHost.press(ClientKeyBinds.TELEPORT_KEY);
        host.tick(1);
        assertEquals(129.4, dev.m_20185_(), 1e-6);
        assertEquals(0, dev.m_20186_());
        // looking up at a ceiling: lands below it, not on top
        for (int x = 126; x < 130; x++) {
            block(x, 5, Blocks.STONE);
        }
        block(127, -1, Blocks.STONE);
        // A yaw of 90 with a pitch of -60 looks up toward -x at the ceiling at y 5. The player
        // must end up on the stone at x 127 with y 0.
        dev.setYRot(90);
        dev.setXRot(-60);
        ClientHost.press(ClientKeyBinds.TELEPORT_KEY);
        host.tick(1);
        dev.setXRot(0);
        assertEquals(127, Math.floor(dev.m_20185_()));
        assertEquals(0, dev.m_20186_());
    }

    @Test
    void tooltipRightAlignsTheLastLineKeepsTheNameStyleAndJeiHasFourLines() {
        List<Component> lines = new ItemStack(ModItems.WU_LING.get()).getTooltipLines(Minecraft.m_91087_().f_91074_, TooltipFlag.NORMAL);
        Font font = Minecraft.m_91087_().f_91062_;
        String last = lines.get(lines.size() - 1).getString();
        // The last line must be only ideographic or ordinary spaces followed by the motto; this
        // padding is what right-aligns it.
        assertTrue(last.matches("[\u3000 ]+长生不长，永恒亦灭"), last);
        int widest = lines.stream().mapToInt(font::m_92852_).max().getAsInt();
        int end = font.m_92852_(lines.get(lines.size() - 1));
        // The padded line may not be wider than the widest line and must end within 4 pixels of
        // it.
        assertTrue(end <= widest && widest - end < 4);
        // The name's first sibling carries the styling: colour 0x9A2B4F and the qiyuemod:longcang
        // font.
        Style name = lines.get(0).getSiblings().get(0).getStyle();
        assertEquals(0x9A2B4F, name.getColor().getValue());
        assertEquals("qiyuemod:longcang", name.getFont().toString());

        // JEI's info for the ring is exactly these four lines, and every line uses the same
        // longcang font.
        List<Component> info = JeiHost.info(ModItems.WU_LING.get());
        assertEquals(List.of("仙道难寻。天道压我如蝼蚁——", "我便掀了那棋盘，折了那金笔。", "若问我是谁，", "——你爹当年被你欺。"),
                info.stream().map(Component::getString).toList());
        assertTrue(info.stream().allMatch(c -> c.getStyle().getFont().toString().equals("qiyuemod:longcang")));
    }
}
