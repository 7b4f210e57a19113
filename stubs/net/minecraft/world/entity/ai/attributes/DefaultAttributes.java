// Stand-in for Minecraft 1.20.1's DefaultAttributes: each living entity type's attributes and base values
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    private static final Map<EntityType<?>, Map<Attribute, Double>> SUPPLIERS = new HashMap<>();

    static {
        Attribute health = Attributes.f_22276_, speed = Attributes.f_22279_, damage = Attributes.f_22281_;
        put(EntityType.f_20532_, damage, 1.0, speed, 0.1, Attributes.f_22283_, 4.0, Attributes.f_22286_, 0.0, Attributes.BLOCK_REACH, 4.5);
        put(EntityType.f_20501_, speed, 0.23, damage, 3.0, Attributes.ARMOR, 2.0);
        put(EntityType.f_20530_, speed, 0.23, damage, 3.0, Attributes.ARMOR, 2.0);
        put(EntityType.f_20492_, speed, 0.5);
        put(EntityType.f_20496_, health, 300.0, speed, 0.6, Attributes.f_22280_, 0.6, Attributes.ARMOR, 4.0, damage, 2.0);
        put(EntityType.f_20517_, health, 3.0, speed, 0.3);
        put(EntityType.f_20521_, health, 30.0);
        put(EntityType.f_20554_, health, 12.0, speed, 0.3, damage, 2.0);
        put(EntityType.f_20565_, health, 200.0);
        put(EntityType.f_217015_, health, 500.0, speed, 0.3, Attributes.f_22278_, 1.0, damage, 30.0);
        put(EntityType.IRON_GOLEM, health, 100.0, speed, 0.25, Attributes.f_22278_, 1.0, damage, 15.0);
        put(EntityType.HORSE, health, 53.0, speed, 0.225);
        put(EntityType.COW, health, 10.0, speed, 0.2);
    }

    private static void put(EntityType<?> type, Object... pairs) {
        Map<Attribute, Double> values = living();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((Attribute) pairs[i], (Double) pairs[i + 1]);
        }
        SUPPLIERS.put(type, values);
    }

    private static Map<Attribute, Double> living() {
        Map<Attribute, Double> values = new LinkedHashMap<>();
        // Armour toughness is missing from this base set; vanilla's living defaults include it, so
        // here it has no instance unless a type adds it.
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22278_, Attributes.f_22279_, Attributes.ARMOR, Attributes.SWIM_SPEED)) {
            values.put(a, a.getDefaultValue());
        }
        return values;
    }

    public static Map<Attribute, Double> getSupplier(EntityType<?> type) {
        return new LinkedHashMap<>(SUPPLIERS.getOrDefault(type, living()));
    }

    // EntityAttributeModificationEvent.add: the type gets the attribute at its default value
    public static void addExtra(EntityType<?> type, Attribute attribute) {
        SUPPLIERS.computeIfAbsent(type, t -> living()).putIfAbsent(attribute, attribute.getDefaultValue());
    }
}
