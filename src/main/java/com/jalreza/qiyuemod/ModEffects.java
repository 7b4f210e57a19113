/*
 * Registers two mob effects under the qiyuemod namespace; each supplier builds its effect class
 * with a category and a color when the registry fires.
 */
package com.jalreza.qiyuemod;

import com.jalreza.qiyuemod.effect.FrostSilenceEffect;
import com.jalreza.qiyuemod.effect.JieYueEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "qiyuemod");

    /**
     * JIE_YUE is marked beneficial and FROST_SILENCE harmful; the hex values are 0xRRGGBB tints.
     */
    public static final RegistryObject<MobEffect> JIE_YUE = EFFECTS.register("jieyue",
            () -> new JieYueEffect(MobEffectCategory.BENEFICIAL, 0x9B59B6));
    public static final RegistryObject<MobEffect> FROST_SILENCE = EFFECTS.register("frost_silence",
            () -> new FrostSilenceEffect(MobEffectCategory.HARMFUL, 0x9ECBFF));

    private ModEffects() {
    }
}
