/*
 * Registers four ranged, syncable attributes in the qiyuemod namespace and adds each one to the
 * player entity type's attribute set. addToPlayers has to run on the attribute modification event
 * after ATTRIBUTES has been registered, so that every get() resolves to a registered attribute.
 */
package com.jalreza.qiyuemod;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "qiyuemod");

    /**
     * crit_rate defaults to 0 and is clamped to the range 0 to 1.
     */
    public static final RegistryObject<Attribute> CRIT_RATE = ATTRIBUTES.register("crit_rate",
            () -> new RangedAttribute("attribute.qiyuemod.crit_rate", 0.0D, 0.0D, 1.0D).m_22084_(true));
    /**
     * crit_damage starts at 0.5 and is clamped to the range 0 to 1000.
     */
    public static final RegistryObject<Attribute> CRIT_DAMAGE = ATTRIBUTES.register("crit_damage",
            () -> new RangedAttribute("attribute.qiyuemod.crit_damage", 0.5D, 0.0D, 1000.0D).m_22084_(true));
    /**
     * This and damage_taken default to 0 with a floor of -1, so either can go below zero.
     */
    public static final RegistryObject<Attribute> HEALING_RECEIVED = ATTRIBUTES.register("healing_received",
            () -> new RangedAttribute("attribute.qiyuemod.healing_received", 0.0D, -1.0D, 1000.0D).m_22084_(true));
    public static final RegistryObject<Attribute> DAMAGE_TAKEN = ATTRIBUTES.register("damage_taken",
            () -> new RangedAttribute("attribute.qiyuemod.damage_taken", 0.0D, -1.0D, 1000.0D).m_22084_(true));

    private ModAttributes() {
    }

    public static void addToPlayers(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, CRIT_RATE.get());
        event.add(EntityType.f_20532_, CRIT_DAMAGE.get());
        event.add(EntityType.f_20532_, HEALING_RECEIVED.get());
        event.add(EntityType.f_20532_, DAMAGE_TAKEN.get());
    }
}
