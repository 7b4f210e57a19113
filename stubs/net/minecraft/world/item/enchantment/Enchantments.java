// Stand-in for Minecraft 1.20.1's Enchantments: the vanilla enchantments the code names
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public final class Enchantments {
    public static final Enchantment f_44977_ = new Enchantment(new ResourceLocation("sharpness"), EquipmentSlot.MAINHAND);
    public static final Enchantment AQUA_AFFINITY = new Enchantment(new ResourceLocation("aqua_affinity"), EquipmentSlot.HEAD);
}
