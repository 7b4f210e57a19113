/*
 * Static helpers that look up attributes and mob effects in Forge's registries by string id and
 * attach or detach attribute modifiers keyed by UUID. addAttribute collects a modifier into a
 * caller's multimap, while addModifier and removeModifier act on a living entity directly.
 */
package com.jalreza.qiyuemod;

import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class RegistryHelper {
    private RegistryHelper() {
    }

    public static Attribute attribute(String id) {
        // An id without a namespace is parsed by ResourceLocation under the minecraft namespace.
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(id));
    }

    public static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    public static void addAttribute(Multimap<Attribute, AttributeModifier> map, String attributeId, UUID uuid, String name, double amount, AttributeModifier.Operation operation) {
        Attribute attribute = attribute(attributeId);
        // An unknown attribute id is skipped, leaving the map unchanged.
        if (attribute != null) {
            map.put(attribute, new AttributeModifier(uuid, name, amount, operation));
        }
    }

    public static void addModifier(LivingEntity entity, Attribute attribute, UUID uuid, String name, double amount, AttributeModifier.Operation operation) {
        // Server side only
        if (entity.m_9236_().f_46443_ || attribute == null) {
            return;
        }
        AttributeInstance instance = entity.m_21051_(attribute);
        // An entity that lacks this attribute is left unchanged.
        if (instance == null) {
            return;
        }
        // Makes the same uuid-keyed call as removeModifier before adding, so calling this again
        // with the same uuid replaces the earlier modifier instead of stacking a second one.
        instance.m_22120_(uuid);
        instance.m_22118_(new AttributeModifier(uuid, name, amount, operation));
    }

    public static void removeModifier(LivingEntity entity, Attribute attribute, UUID uuid) {
        // Uses the same guard as addModifier, so removal happens under the same conditions as
        // adding.
        if (entity.m_9236_().f_46443_ || attribute == null) {
            return;
        }
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
