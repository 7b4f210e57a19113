// Stand-in for Minecraft 1.20.1's Items: the vanilla items the code and the tests name, registered under their ids
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(props(64)));
    public static final Item f_42436_ = register("golden_apple", new Item(props(64).m_41497_(Rarity.RARE).m_41489_(food(4, 1.2F).m_38765_().m_38767_())));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(props(64).m_41497_(Rarity.EPIC).m_41489_(food(4, 1.2F).m_38765_().m_38767_())));
    /**
     * This is a plain item here, with none of the block placing or bucket crafting remainder of
     * Minecraft's BucketItem.
     */
    public static final Item f_42447_ = register("water_bucket", new Item(props(1)));
    public static final Item f_42516_ = register("paper", new Item(props(64)));
    public static final Item f_42589_ = register("potion", new Item(props(1)));
    public static final Item f_42736_ = register("splash_potion", new Item(props(1)));
    public static final Item f_42739_ = register("lingering_potion", new Item(props(1)));
    public static final Item OAK_LOG = register("oak_log", new BlockItem(Blocks.OAK_LOG, props(64)));
    /**
     * This is a plain item here, while Minecraft's iron sword is a SwordItem with 250 uses and
     * attack damage.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item(props(1)));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, props(1)));
    public static final Item COD = register("cod", new Item(props(64).m_41489_(food(2, 0.1F).m_38767_())));

    private static Item.Properties props(int stacksTo) { return new Item.Properties().m_41487_(stacksTo); }
    private static FoodProperties.Builder food(int n, float s) { return new FoodProperties.Builder().m_38760_(n).m_38758_(s); }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
