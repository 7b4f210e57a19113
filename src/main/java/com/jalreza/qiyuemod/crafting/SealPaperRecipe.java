/*
 * Defines a crafting recipe that matches a grid holding exactly one seal item and one
 * Items.f_42516_ stack, in any slots, and yields the configured result item. matches scans the
 * container to accept or reject it, while assemble and m_8043_ build the output. getRemainingItems
 * puts a single seal back into the grid. The nested Serializer builds instances from the item ids
 * under the JSON keys "seal" and "result", and sends the same two ids over the network in a fixed
 * order.
 */
package com.jalreza.qiyuemod.crafting;

import com.jalreza.qiyuemod.ModRecipeSerializers;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class SealPaperRecipe implements CraftingRecipe {

    private final ResourceLocation id;
    private final Item seal;
    private final Item result;

    public SealPaperRecipe(ResourceLocation id, Item seal, Item result) {
        this.id = id;
        this.seal = seal;
        this.result = result;
    }

    /**
     * Each slot that is not skipped adds one to count, and any stack that is neither the seal nor
     * Items.f_42516_ rejects the grid at once. The final test of count == 2 with both flags set
     * means exactly one of each. Two seals give a count of 2 but hasPaper stays false, so the
     * result is false. A seal plus two Items.f_42516_ stacks give a count of 3, which also fails.
     */
    public boolean matches(CraftingContainer inv, Level level) {
        boolean hasSeal = false;
        boolean hasPaper = false;
        int count = 0;

        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }

            count++;

            if (stack.m_150930_(seal)) {
                hasSeal = true;
                continue;
            }

            if (stack.m_150930_(Items.f_42516_)) {
                hasPaper = true;
                continue;
            }

            return false;
        }

        return count == 2 && hasSeal && hasPaper;
    }

    public ItemStack assemble(CraftingContainer inv, net.minecraft.core.RegistryAccess registryAccess) {
        return new ItemStack(result);
    }

    // The seal is not consumed: a copy stays in its slot.
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer inv) {
        // Every slot starts as ItemStack.f_41583_, so only slots that pass the same seal test used
        // in matches get a different entry. The list is sized by m_6643_, so its indexes line up
        // with the container's slots.
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(inv.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_150930_(seal)) {
                ItemStack kept = stack.m_41777_();
                kept.m_41764_(1);
                remaining.set(i, kept);
            }
        }
        return remaining;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // A match needs two occupied slots, so smaller grids are refused. A 1x1 grid gives 1 and
        // fails, while a 2x1 grid gives 2 and passes.
        return width * height >= 2;
    }

    @Override
    public ItemStack m_8043_(net.minecraft.core.RegistryAccess registryAccess) {
        return new ItemStack(result);
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.SEAL_PAPER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return CraftingBookCategory.MISC;
    }

    // Recipe entry points delegate to the crafting-grid versions above.
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        return getRemainingItems(container);
    }

    public ItemStack m_5874_(CraftingContainer container, net.minecraft.core.RegistryAccess access) {
        return assemble(container, access);
    }

    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }

    public static class Serializer implements RecipeSerializer<SealPaperRecipe> {

        @Override
        public SealPaperRecipe m_6729_(ResourceLocation id, com.google.gson.JsonObject json) {
            // Both keys must be present and hold item id strings. If a key is missing, get returns
            // null and the getAsString call throws.
            Item seal = item(json.get("seal").getAsString());
            Item result = item(json.get("result").getAsString());
            return new SealPaperRecipe(id, seal, result);
        }

        @Override
        public SealPaperRecipe m_8005_(ResourceLocation id, net.minecraft.network.FriendlyByteBuf buffer) {
            // The read order must mirror m_6178_, which writes the seal id before the result id.
            Item seal = item(buffer.m_130277_());
            Item result = item(buffer.m_130277_());
            return new SealPaperRecipe(id, seal, result);
        }

        @Override
        public void m_6178_(net.minecraft.network.FriendlyByteBuf buffer, SealPaperRecipe recipe) {
            buffer.m_130070_(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(recipe.seal).toString());
            buffer.m_130070_(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(recipe.result).toString());
        }

        private static Item item(String id) {
            // Looks the id up in the Forge item registry; the same helper serves both the JSON and
            // the network readers.
            return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        }
    }
}
