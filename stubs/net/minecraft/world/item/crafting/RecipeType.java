// Stand-in for Minecraft 1.20.1's RecipeType: the kind of a recipe (crafting, ...)
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = register("minecraft:crafting");

    private static <T extends Recipe<?>> RecipeType<T> register(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() { return id; }
        };
    }
}
