/*
 * Adds one WEI_ZOU_JIN_GUO stack to generated loot when the config toggle is on and a random draw
 * falls below 0.05F. Which loot tables it reaches is set only by the conditions decoded through
 * CODEC.
 */
package com.jalreza.qiyuemod.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.jalreza.qiyuemod.ModItems;
import com.jalreza.qiyuemod.JalrezaModConfig;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * 给远古城市战利品以 5% 概率追加唯走近果（由 JalrezaModConfig.ENABLE_ANCIENT_CITY_WEIZOUJINGUO 开关控制）。
 */
public class AncientCityFruitLootModifier extends LootModifier {

    /**
     * The codec carries only the shared loot conditions read by codecStart, so the serialized form
     * has no extra fields.
     */
    public static final Codec<AncientCityFruitLootModifier> CODEC = RecordCodecBuilder.create(inst ->
            codecStart(inst).apply(inst, AncientCityFruitLootModifier::new));

    protected AncientCityFruitLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The toggle is checked first and && short-circuits, so no random value is drawn while it
        // is off.
        if (JalrezaModConfig.ENABLE_ANCIENT_CITY_WEIZOUJINGUO.get()
                && context.m_230907_().m_188501_() < 0.05F) {
            generatedLoot.add(new ItemStack(ModItems.WEI_ZOU_JIN_GUO.get()));
        }
        // The same list is returned, either with the fruit added in place or untouched.
        return generatedLoot;
    }
}
