// Stand-in for Minecraft 1.20.1's ArmorItem: an item worn in one armour slot
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public ArmorItem(EquipmentSlot slot, Properties properties) {
        super(properties);
    }
}
