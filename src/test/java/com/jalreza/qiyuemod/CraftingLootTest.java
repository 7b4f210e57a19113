/*
 * Starts a server host with the default config and drives the mod's data-loaded crafting recipes
 * and its loot modifier through the recipe manager and the host's loot path. grid fills a 3x3
 * crafting container in argument order, and recipe asks the recipe manager for a crafting recipe
 * that matches it in the host level. The fruit test counts how often a seeded loot roll adds the
 * fruit over thousands of rolls. Its bounds therefore depend on the fixed seed.
 */
package com.jalreza.qiyuemod;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

// Seal-paper and dispelling-pact crafting and the ancient-city fruit loot, through the recipes and loot modifier loaded from data.
class CraftingLootTest {
    /**
     * Shared by every test in the class and started once in start.
     */
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(false, Set.of(), Files.createTempDirectory("qiyuemod"));
    }

    static TransientCraftingContainer grid(ItemStack... stacks) {
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        // Each stack goes to the index equal to its argument position. Cells beyond the arguments
        // stay as the container was created.
        for (int i = 0; i < stacks.length; i++) {
            grid.m_6836_(i, stacks[i]);
        }
        return grid;
    }

    static Optional<CraftingRecipe> recipe(TransientCraftingContainer grid) {
        return host.server.getRecipeManager().getRecipeFor(RecipeType.f_44107_, grid, host.level);
    }

    @Test
    void sealWithPaperGivesItsPaperAndKeepsTheSeal() {
        // A stack of four seals plus one f_42516_ item is the matching case.
        TransientCraftingContainer grid = grid(new ItemStack(ModItems.SETTLE_SEAL.get(), 4), new ItemStack(Items.f_42516_));
        CraftingRecipe recipe = recipe(grid).orElseThrow();
        assertTrue(recipe.m_5874_(grid, RegistryAccess.EMPTY).m_150930_(ModItems.SETTLE_SEAL_PAPER.get()));
        // The list from m_7457_ is indexed like the grid: entry 0 belongs to the seal cell and
        // entry 1 to the second cell.
        ItemStack kept = recipe.m_7457_(grid).get(0);
        assertTrue(kept.m_150930_(ModItems.SETTLE_SEAL.get()) && kept.getCount() == 1, "one seal stays, merged back into the slot");
        assertTrue(recipe.m_7457_(grid).get(1).m_41619_());
        // These three cases find no recipe: a seal alone, a seal with two of the extra item, and
        // the plain SEAL item instead of SETTLE_SEAL.
        assertTrue(recipe(grid(new ItemStack(ModItems.SETTLE_SEAL.get()))).isEmpty());
        assertTrue(recipe(grid(new ItemStack(ModItems.SETTLE_SEAL.get()), new ItemStack(Items.f_42516_),
                new ItemStack(Items.f_42516_))).isEmpty());
        assertTrue(recipe(grid(new ItemStack(ModItems.SEAL.get()), new ItemStack(Items.f_42516_))).isEmpty());
    }

    @Test
    void dispellingPactBindsPotionEffectsWithABeneficialPrice() {
        // The poison potion is built by attaching Potions.POISON to a new f_42589_ stack.
        ItemStack potion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.POISON);
        TransientCraftingContainer grid = grid(new ItemStack(ModItems.DISPELLING_PACT.get()), potion);
        ItemStack pact = recipe(grid).orElseThrow().m_5874_(grid, RegistryAccess.EMPTY);
        // The bindings are a list of compound tags (NBT type 10) under dispellingBindings. Each
        // entry holds an effect id and a penalty effect id.
        ListTag bindings = pact.m_41784_().m_128437_("dispellingBindings", 10);
        assertEquals(1, bindings.size());
        assertEquals("minecraft:poison", bindings.m_128728_(0).m_128461_("effect"));
        assertTrue(RegistryHelper.effect(bindings.m_128728_(0).m_128461_("penalty")).m_19486_());
        // Crafting the result again with the same potion must not add a second binding. The list
        // stays at one entry for poison.
        TransientCraftingContainer again = grid(pact, potion);
        ListTag rebound = recipe(again).orElseThrow().m_5874_(again, RegistryAccess.EMPTY).m_41784_().m_128437_("dispellingBindings", 10);
        assertEquals(1, rebound.size(), "the same potion rolls only the price again");
        assertEquals("minecraft:poison", rebound.m_128728_(0).m_128461_("effect"));
        // A non-potion second ingredient gives no recipe.
        assertTrue(recipe(grid(new ItemStack(ModItems.DISPELLING_PACT.get()), new ItemStack(Items.f_42516_))).isEmpty());
    }

    static int fruits(String table, int rolls) {
        // Seed 7 makes the count repeatable. A single random source feeds all the rolls, so each
        // roll draws new values.
        RandomSource random = RandomSource.m_216335_(7L);
        int found = 0;
        for (int i = 0; i < rolls; i++) {
            // Each roll starts from an empty list, so any fruit counted was added by a loot
            // modifier for that table.
            List<ItemStack> loot = host.applyLootModifiers(new ResourceLocation(table), List.of(), random);
            found += (int) loot.stream().filter(s -> s.m_150930_(ModItems.WEI_ZOU_JIN_GUO.get())).count();
        }
        return found;
    }

    @Test
    void ancientCityChestsSometimesHoldTheFruit() {
        int found = fruits("minecraft:chests/ancient_city", 4000);
        // The bounds 140..260 allow spread around the expected 200, which is 5 percent of 4000.
        assertTrue(found > 140 && found < 260, "about 5 % of 4000: " + found);
        assertEquals(0, fruits("minecraft:chests/simple_dungeon", 1000));
        // Turning the switch off stops the modifier. The finally block restores it for the other
        // tests.
        JalrezaModConfig.ENABLE_ANCIENT_CITY_WEIZOUJINGUO.set(false);
        try {
            assertEquals(0, fruits("minecraft:chests/ancient_city", 1000));
        } finally {
            JalrezaModConfig.ENABLE_ANCIENT_CITY_WEIZOUJINGUO.set(true);
        }
    }
}
