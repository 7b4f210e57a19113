// Stand-in for Minecraft 1.20.1's AttributeMap: the attribute instances one living entity has
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Built from a map of base values; the game's takes an AttributeSupplier.
 */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(Map<Attribute, Double> baseValues) {
        baseValues.forEach((attribute, base) -> {
            AttributeInstance instance = new AttributeInstance(attribute);
            instance.baseValue = base;
            instances.put(attribute, instance);
        });
    }

    public AttributeInstance getInstance(Attribute attribute) { return instances.get(attribute); }
    public boolean hasAttribute(Attribute attribute) { return instances.containsKey(attribute); }
}
