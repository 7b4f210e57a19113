// Stand-in for Minecraft 1.20.1's Enchantment: an enchantment by id and the equipment slots it works in
package net.minecraft.world.item.enchantment;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantment {
    private final ResourceLocation id;
    private final List<EquipmentSlot> slots;

    public Enchantment(ResourceLocation id, EquipmentSlot... slots) {
        this.id = id;
        this.slots = List.of(slots);
    }

    public ResourceLocation id() { return id; }
    public List<EquipmentSlot> getSlots() { return slots; }
    @Override public String toString() { return id.toString(); }
}
