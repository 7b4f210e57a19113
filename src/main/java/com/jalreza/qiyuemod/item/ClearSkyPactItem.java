/*
 * A curio pact that, while worn by a player, grants +20 luck and +10% movement speed during dry
 * daytime and strips both otherwise. The check runs on every curio tick, so the bonus follows the
 * weather and the clock without any event hooks. Fixed UUIDs tie each added modifier to the one
 * removeModifiers later takes off, both when conditions end and on unequip.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

public class ClearSkyPactItem extends JalrezaCurioItem {
   private static final UUID LUCK_UUID = UUID.fromString("4a7c9e21-6f32-4b5a-8c1d-7e0a3b9f5a01");
   private static final UUID SPEED_UUID = UUID.fromString("8b3d6f42-7a10-4e9c-b26f-2d58c1a7e301");

   public ClearSkyPactItem(Item.Properties props) {
      super(props);
   }

   @Override
   public void curioTick(SlotContext sc, ItemStack stack) {
      LivingEntity entity = sc.entity();
      // Only players on the side whose f_46443_ flag is false get the bonus; other wearers are
      // ignored here.
      if (entity instanceof Player player && !player.m_9236_().f_46443_) {
         if (isClearDay(player.m_9236_())) {
            RegistryHelper.addModifier(
               player, RegistryHelper.attribute("minecraft:generic.luck"), LUCK_UUID, "clear_sky_luck", 20.0, AttributeModifier.Operation.ADDITION
            );
            RegistryHelper.addModifier(
               player, RegistryHelper.attribute("minecraft:generic.movement_speed"), SPEED_UUID, "clear_sky_speed", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL
            );
         } else {
            // Dropping the modifiers on each non-clear tick is what ends the bonus at dusk or when
            // rain starts.
            removeModifiers(player);
         }
      }
   }

   /**
    * Removes both modifiers from any wearer, player or not, so nothing lingers after the item
    * leaves the slot.
    */
   public void onUnequip(SlotContext sc, ItemStack previous, ItemStack next) {
      LivingEntity entity = sc.entity();
      if (entity != null) {
         removeModifiers(entity);
      }
   }

   public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
      addLine(tip, "【签订契约后无法毁约！】", ChatFormatting.RED);
      addLine(tip, "“雨过天晴白云飘，蓝天架起彩虹桥。”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
      addLine(tip, "没有下雨的白天：", ChatFormatting.GRAY);
      addParts(tip, part("  幸运值 ", ChatFormatting.GRAY), part("+20", ChatFormatting.GREEN), part("  移动速度 ", ChatFormatting.GRAY), part("+10%", ChatFormatting.GREEN));
   }

   // Daytime is the first half of the 24000-tick day cycle
   private static boolean isClearDay(Level level) {
      // The modulo maps any world time onto one cycle: 30000 gives 6000, which is daytime, while
      // 36000 gives 12000, which is not.
      long timeOfDay = level.m_46468_() % 24000L;
      return !level.m_46471_() && timeOfDay < 12000L;
   }

   private static void removeModifiers(LivingEntity entity) {
      RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.luck"), LUCK_UUID);
      RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.movement_speed"), SPEED_UUID);
   }
}
