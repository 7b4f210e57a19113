// Stand-in for Minecraft 1.20.1's Biomes: biome keys, plus the host's biome holders and biome tag table
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> f_271432_ = key("cherry_grove");

    // Forest biome tags (minecraft:is_forest, and forge:is_forest as the host's biome tags give it).
    private static final List<String> FORESTS = List.of("minecraft:forest", "minecraft:flower_forest", "minecraft:birch_forest",
            "minecraft:old_growth_birch_forest", "minecraft:dark_forest", "minecraft:grove");
    private static final Map<String, List<String>> TAGS = Map.of("minecraft:is_forest", FORESTS, "forge:is_forest", FORESTS);
    private static final Map<ResourceKey<Biome>, Holder<Biome>> HOLDERS = new HashMap<>();

    private static ResourceKey<Biome> key(String path) {
        return ResourceKey.create(Registries.f_256952_, new ResourceLocation(path));
    }

    public static Holder<Biome> holder(ResourceKey<Biome> key) {
        // Any key, known or not, gets a holder, and its tags come only from the table above, so a
        // biome has none of the other tags Minecraft's data packs give it.
        return HOLDERS.computeIfAbsent(key, k -> {
            Set<TagKey<Biome>> tags = new HashSet<>();
            TAGS.forEach((tag, members) -> {
                if (members.contains(k.m_135782_().toString())) {
                    tags.add(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(tag)));
                }
            });
            return new Holder.Reference<>(k, Set.copyOf(tags));
        });
    }
}
