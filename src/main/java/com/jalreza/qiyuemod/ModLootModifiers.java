/*
 * Registers one global loot modifier codec, named ancient_city_fruit, so that loot modifier data
 * using that name is decoded into AncientCityFruitLootModifier.
 */
package com.jalreza.qiyuemod;

import com.mojang.serialization.Codec;
import com.jalreza.qiyuemod.loot.AncientCityFruitLootModifier;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "qiyuemod");

    static {
        // This block runs during class initialization, right after the field above is set, so any
        // code that reads GLOBAL_LOOT_MODIFIERS already sees this entry.
        GLOBAL_LOOT_MODIFIERS.register("ancient_city_fruit", () -> AncientCityFruitLootModifier.CODEC);
    }

    private ModLootModifiers() {
    }
}
