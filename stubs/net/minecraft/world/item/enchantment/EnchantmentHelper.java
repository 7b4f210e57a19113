// Stand-in for Minecraft 1.20.1's EnchantmentHelper: enchantment levels read from an item's "Enchantments" list
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /**
     * Reads the tag list only, whereas with Forge the game asks the stack, whose item can report
     * levels the tag lacks.
     */
    public static int getItemEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_() || stack.getTag() == null) return 0;
        ListTag list = stack.getTag().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (enchantment.id().equals(ResourceLocation.tryParse(entry.m_128461_("id"))))
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
        }
        return 0;
    }

    public static int getEnchantmentLevel(Enchantment enchantment, LivingEntity entity) {
        int level = 0;
        for (EquipmentSlot slot : enchantment.getSlots()) level = Math.max(level, getItemEnchantmentLevel(enchantment, entity.m_6844_(slot)));
        return level;
    }

    public static boolean m_44934_(LivingEntity entity) { return getEnchantmentLevel(Enchantments.AQUA_AFFINITY, entity) > 0; }
}
