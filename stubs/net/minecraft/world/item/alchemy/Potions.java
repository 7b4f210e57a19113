// Stand-in for Minecraft 1.20.1's Potions: a few vanilla potions, by id
package net.minecraft.world.item.alchemy;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    private static final BiMap<ResourceLocation, Potion> BY_ID = HashBiMap.create();
    public static final Potion EMPTY = register("empty", new Potion());
    public static final Potion POISON = register("poison", MobEffects.f_19614_, 900);

    private static Potion register(String id, MobEffect effect, int duration) {
        return register(id, new Potion(new MobEffectInstance(effect, duration, 0)));
    }

    private static Potion register(String id, Potion potion) {
        BY_ID.put(new ResourceLocation(id), potion);
        return potion;
    }

    public static Potion byKey(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        return key == null ? EMPTY : BY_ID.getOrDefault(key, EMPTY);
    }

    /**
     * An unregistered potion gives null here; the game's defaulted potion registry gives the empty
     * potion's key.
     */
    public static ResourceLocation getKey(Potion potion) { return BY_ID.inverse().get(potion); }
}
