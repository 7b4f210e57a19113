/*
 * Writes a common config with a few values off or changed into a temporary game directory before
 * the host starts. It then checks that those file values, an out-of-range value and the seal
 * switches reach JalrezaModConfig.
 */
package com.jalreza.qiyuemod;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

// config/qiyuemod-common.toml reaches JalrezaModConfig.
class ConfigTest {
    @BeforeAll
    static void start() throws Exception {
        Path dir = Files.createTempDirectory("qiyuemod");
        Files.createDirectories(dir.resolve("config"));
        // curseLuckDebuff = -5 is written so that it is rejected: the test below expects the
        // default 30 instead.
        Files.writeString(dir.resolve("config/qiyuemod-common.toml"), String.join("\n",
                "[general]", "giveDeathGateOnWorldCreate = false",
                "[seals]", "zeroSeal = false",
                "[death_gate_curses]", "curseDarkNight = false", "curseAttackDebuffPercent = 25.0", "curseLuckDebuff = -5", ""));
        Host.start(false, Set.of(), dir);
    }

    @Test
    void fileValuesReachTheCode() {
        assertFalse(JalrezaModConfig.GIVE_DEATH_GATE_ON_WORLD_CREATE.get());
        // Index 3 is expected off because of the one curse switch turned off in the file. Index 4
        // keeps its enabled default.
        assertFalse(JalrezaModConfig.isDeathGateCurseEnabled(3));
        assertTrue(JalrezaModConfig.isDeathGateCurseEnabled(4));
        assertEquals(25.0, JalrezaModConfig.CURSE_ATTACK_DEBUFF_PERCENT.get());
        assertEquals(30, JalrezaModConfig.CURSE_LUCK_DEBUFF.get(), "out of range falls back to the default");
        // The tooltip line for curse 0 takes the configured 25 percent, where DeathGateTest sees
        // 50 percent with defaults.
        assertEquals("残锋：降低25%伤害", com.jalreza.qiyuemod.item.DeathGateEighteenPactItem.getCurseLine(0));
        // Indices outside 0..17 report disabled instead of throwing.
        assertFalse(JalrezaModConfig.isDeathGateCurseEnabled(-1));
        assertFalse(JalrezaModConfig.isDeathGateCurseEnabled(18));
    }

    @Test
    void sealSwitches() {
        // zeroSeal = false turns off seal 0 only. Seal 1 stays on and 18 is out of range.
        assertFalse(JalrezaModConfig.isSealAcquisitionEnabled(0));
        assertTrue(JalrezaModConfig.isSealAcquisitionEnabled(1));
        assertFalse(JalrezaModConfig.isSealAcquisitionEnabled(18));
        // ENABLE_ALL_SEALS overrides all 18 per-seal values. The finally block restores it so the
        // other tests see the default.
        JalrezaModConfig.ENABLE_ALL_SEALS.set(false);
        try {
            for (int i = 0; i < 18; i++) {
                assertFalse(JalrezaModConfig.isSealAcquisitionEnabled(i));
            }
        } finally {
            JalrezaModConfig.ENABLE_ALL_SEALS.set(true);
        }
    }
}
