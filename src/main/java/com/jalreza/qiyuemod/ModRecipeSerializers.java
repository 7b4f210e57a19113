/*
 * Registers serializers for two custom recipe types under qiyuemod, so recipe data of type
 * dispelling_pact or seal_paper is read into DispellingPactRecipe or SealPaperRecipe.
 */
package com.jalreza.qiyuemod;

import com.jalreza.qiyuemod.crafting.DispellingPactRecipe;
import com.jalreza.qiyuemod.crafting.SealPaperRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "qiyuemod");

    /**
     * It is typed with a wildcard, unlike SEAL_PAPER, so callers get no specific recipe type from
     * it; Serializer::new builds the instance when the register runs.
     */
    public static final RegistryObject<RecipeSerializer<?>> DISPELLING_PACT =
            SERIALIZERS.register("dispelling_pact", DispellingPactRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<SealPaperRecipe>> SEAL_PAPER =
            SERIALIZERS.register("seal_paper", SealPaperRecipe.Serializer::new);

    private ModRecipeSerializers() {
    }
}
