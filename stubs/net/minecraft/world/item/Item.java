// Stand-in for Minecraft 1.20.1's Item: an item type with its properties, name, tooltip, eating and Forge's item hooks
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.f_41852_); }
    @Override public Item m_5456_() { return this; }

    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.m_135815_().replace('/', '.');
    }

    public String m_5671_(ItemStack stack) { return getDescriptionId(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Eating only takes one item off the stack here, while Minecraft's LivingEntity.eat also
        // feeds the player, applies the food's effects and plays sounds.
        if (isEdible() && !(entity instanceof Player player && player.m_7500_())) stack.shrink(1);
        return stack;
    }

    public boolean isEdible() { return properties.food != null; }
    public int getMaxStackSize() { return properties.maxStackSize; }

    public Rarity getRarity(ItemStack stack) {
        Rarity r = properties.rarity;
        return !stack.isEnchanted() ? r : r == Rarity.COMMON || r == Rarity.UNCOMMON ? Rarity.RARE : Rarity.EPIC;
    }

    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }
    /**
     * This is always false and empty here, so no item leaves anything in a crafting grid, while in
     * Minecraft the water bucket, for one, leaves a bucket.
     */
    public boolean hasCraftingRemainingItem(ItemStack stack) { return false; }
    public ItemStack getCraftingRemainingItem(ItemStack stack) { return ItemStack.f_41583_; }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? super.toString() : key.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }
        public Properties m_41489_(FoodProperties f) { food = f; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
