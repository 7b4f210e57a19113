// Stand-in for Minecraft 1.20.1's RecipeManager: the loaded recipes by id; finds the recipe of a type that matches
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public void add(Recipe<?> recipe) {
        if (byName.putIfAbsent(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
    }

    public Collection<Recipe<?>> getRecipes() { return Collections.unmodifiableCollection(byName.values()); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> getRecipeFor(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : byName.values()) if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        return Optional.empty();
    }
}
