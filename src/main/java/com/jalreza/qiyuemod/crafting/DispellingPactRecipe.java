/*
 * Turns a dispelling pact plus one potion in a crafting grid into a copy of the pact whose tag
 * records, for each effect on the potion, a randomly drawn beneficial penalty effect. matches
 * decides whether the grid is exactly that pair, and assemble, which builds the output, rescans
 * the grid on its own without relying on state from matches. The bindings live in a
 * "dispellingBindings" list of effect/penalty compounds. The serializer carries no data, so every
 * instance differs only by its id.
 */
package com.jalreza.qiyuemod.crafting;

import com.google.gson.JsonObject;
import com.jalreza.qiyuemod.ModItems;
import com.jalreza.qiyuemod.ModRecipeSerializers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class DispellingPactRecipe implements CraftingRecipe {
   /**
    * Used only when the registry scan in randomPositiveEffect yields no candidate; unlike that
    * scan, this pool does not exclude the bound effect, so a potion's own effect can be drawn as
    * its penalty.
    */
   private static final String[] FALLBACK_POSITIVE_EFFECTS = new String[]{"minecraft:speed", "minecraft:haste", "minecraft:strength", "minecraft:instant_health", "minecraft:jump_boost", "minecraft:regeneration", "minecraft:resistance", "minecraft:fire_resistance", "minecraft:water_breathing", "minecraft:invisibility", "minecraft:night_vision", "minecraft:health_boost", "minecraft:absorption", "minecraft:saturation", "minecraft:luck", "minecraft:slow_falling", "minecraft:conduit_power", "minecraft:dolphins_grace", "minecraft:hero_of_the_village"};
   private final ResourceLocation id;

   public DispellingPactRecipe(ResourceLocation id) {
      this.id = id;
   }

   /**
    * Succeeds only when exactly two slots are occupied, one holding the pact and the other one of
    * the accepted potion items.
    */
   public boolean matches(CraftingContainer inv, Level level) {
      ItemStack pact = ItemStack.f_41583_;
      ItemStack potion = ItemStack.f_41583_;
      int filled = 0;

      for (int i = 0; i < inv.m_6643_(); i++) {
         ItemStack stack = inv.m_8020_(i);
         if (!stack.m_41619_()) {
            filled++;
            if (stack.m_150930_(ModItems.DISPELLING_PACT.get())) {
               pact = stack;
            } else {
               // Any occupied slot that is neither the pact nor an accepted potion rejects the
               // whole grid at once, whatever the other slots hold.
               if (!isPotion(stack)) {
                  return false;
               }

               potion = stack;
            }
         }
      }

      // Two pacts leave potion unset and two potions leave pact unset, so both pairs fail even
      // though filled is 2.
      return filled == 2 && !pact.m_41619_() && !potion.m_41619_();
   }

   /**
    * Takes the last pact and the last potion found in slot order; occupied-slot counting is left
    * to matches, so this assumes it has already passed.
    */
   public ItemStack assemble(CraftingContainer inv, RegistryAccess access) {
      ItemStack pact = ItemStack.f_41583_;
      ItemStack potion = ItemStack.f_41583_;

      for (int i = 0; i < inv.m_6643_(); i++) {
         ItemStack stack = inv.m_8020_(i);
         if (stack.m_150930_(ModItems.DISPELLING_PACT.get())) {
            pact = stack;
         } else if (isPotion(stack)) {
            potion = stack;
         }
      }

      if (pact.m_41619_()) {
         return ItemStack.f_41583_;
      }

      // The output copies the input pact at count 1, so bindings already stored on that pact carry
      // over and are updated rather than replaced.
      ItemStack result = pact.m_41777_();
      result.m_41764_(1);
      List<MobEffectInstance> bindEffects = PotionUtils.m_43547_(potion);
      // A potion with no readable effects gives back the plain copy with its tag untouched.
      if (bindEffects.isEmpty()) {
         return result;
      }

      CompoundTag tag = result.m_41784_();
      // The element type 10 matches the CompoundTag entries added below.
      ListTag bindings = tag.m_128437_("dispellingBindings", 10);

      // Each potion effect is bound to a randomly chosen beneficial effect as its penalty
      for (MobEffectInstance effect : bindEffects) {
         MobEffect effectType = effect.m_19544_();
         ResourceLocation effectIdLoc = ForgeRegistries.MOB_EFFECTS.getKey(effectType);
         if (effectIdLoc != null) {
            String effectId = effectIdLoc.toString();
            String penalty = randomPositiveEffect(effectId);
            // Binding the same effect twice replaces that entry's penalty with the new draw
            // instead of adding a second entry, so each effect id appears at most once.
            int existing = findBinding(bindings, effectId);
            if (existing >= 0) {
               bindings.m_128728_(existing).m_128359_("penalty", penalty);
            } else {
               CompoundTag entry = new CompoundTag();
               entry.m_128359_("effect", effectId);
               entry.m_128359_("penalty", penalty);
               bindings.add(entry);
            }
         }
      }

      // Storing the list back makes sure a list that was newly made because none existed ends up
      // on the result tag.
      tag.m_128365_("dispellingBindings", bindings);
      return result;
   }

   /**
    * Any grid with at least two cells can hold the pair: 1x1 gives 1 and is rejected, 2x2 gives 4
    * and is accepted.
    */
   public boolean m_8004_(int width, int height) {
      return width * height >= 2;
   }

   /**
    * Shows a bare pact with no bindings, since the real output depends on the potion used.
    */
   public ItemStack m_8043_(RegistryAccess access) {
      return new ItemStack(ModItems.DISPELLING_PACT.get());
   }

   public ResourceLocation m_6423_() {
      return this.id;
   }

   public RecipeSerializer<?> m_7707_() {
      return ModRecipeSerializers.DISPELLING_PACT.get();
   }

   public RecipeType<?> m_6671_() {
      return RecipeType.f_44107_;
   }

   @Override
   public CraftingBookCategory m_245232_() {
      return CraftingBookCategory.MISC;
   }

   /**
    * Linear scan by effect id string; returns the first matching index, or -1 when the list has no
    * such entry.
    */
   private static int findBinding(ListTag bindings, String effectId) {
      for (int i = 0; i < bindings.size(); i++) {
         if (effectId.equals(bindings.m_128728_(i).m_128461_("effect"))) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Collects the key of every registered effect that passes the m_19486_ check, skipping the
    * bound effect itself, then picks one uniformly at random.
    */
   private static String randomPositiveEffect(String boundEffectId) {
      List<String> candidates = new ArrayList<>();

      for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
         if (effect.m_19486_()) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
            if (key != null && !key.toString().equals(boundEffectId)) {
               candidates.add(key.toString());
            }
         }
      }

      if (candidates.isEmpty()) {
         candidates.addAll(List.of(FALLBACK_POSITIVE_EFFECTS));
      }

      // A new Random per call, so draws are not reproducible between crafts.
      return candidates.get(new Random().nextInt(candidates.size()));
   }

   /**
    * Exactly three item kinds count as potions here; anything else fails matches.
    */
   private static boolean isPotion(ItemStack stack) {
      return stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_);
   }

   /**
    * Both overrides delegate, so the matching and assembly logic lives in one place each.
    */
   @Override
   public ItemStack m_5874_(CraftingContainer inv, RegistryAccess access) {
      return assemble(inv, access);
   }

   @Override
   public boolean m_5818_(CraftingContainer inv, Level level) {
      return matches(inv, level);
   }

   /**
    * Neither JSON nor network payload carries fields: reading builds a recipe from the id alone
    * and writing puts nothing into the buffer, which keeps the two network sides in step.
    */
   public static class Serializer implements RecipeSerializer<DispellingPactRecipe> {
      public DispellingPactRecipe m_6729_(ResourceLocation id, JsonObject raw) {
         return new DispellingPactRecipe(id);
      }

      public DispellingPactRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
         return new DispellingPactRecipe(id);
      }

      public void m_6178_(FriendlyByteBuf buf, DispellingPactRecipe recipe) {
      }
   }
}
