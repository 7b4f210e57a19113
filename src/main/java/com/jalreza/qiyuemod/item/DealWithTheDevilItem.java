/*
 * A curio pact whose six stat modifiers start as penalties and improve as task counters stored on
 * the stack grow, each up to a fixed cap. Every server tick recomputes all six values from those
 * counters and applies them under fixed UUIDs, and unequipping removes the same six. The tooltip
 * reads the same counters and shows the same formulas scaled by 100, plus each counter's progress
 * toward the count that reaches the cap.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.RegistryHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

public class DealWithTheDevilItem extends JalrezaCurioItem {
   private static final UUID ATTACK_SPEED_UUID = UUID.fromString("d0dc18e4-9e0f-41ba-8c5e-7fd41149f901");
   private static final UUID MOVE_SPEED_UUID = UUID.fromString("218c3d8b-ebc6-4d8b-b05e-9bb0f66b7901");
   private static final UUID LUCK_UUID = UUID.fromString("ba8133d9-1c2a-40d0-b55c-fbb7cdf16a01");
   private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("1d76d20e-b3ea-4a77-96d5-0d91b485f501");
   private static final UUID CRIT_DAMAGE_UUID = UUID.fromString("0f7c446b-0bb8-42d4-9f35-0d4f537d0e01");
   private static final UUID CRIT_RATE_UUID = UUID.fromString("68f31f43-53bb-42ef-991f-2d4249a8e401");

   public DealWithTheDevilItem(Item.Properties properties) {
      super(properties);
   }

   @Override
   public void curioTick(SlotContext sc, ItemStack stack) {
      LivingEntity entity = sc.entity();
      // Only runs where the level's f_46443_ flag is false, so both sides never apply the
      // modifiers.
      if (entity != null && !entity.m_9236_().f_46443_) {
         CompoundTag tag = stack.m_41784_();
         int coal = tag.m_128451_("coalCount");
         int wheat = tag.m_128451_("wheatCount");
         int fish = tag.m_128451_("fishCount");
         int kill = tag.m_128451_("killCount");
         int warden = tag.m_128451_("wardenCount");
         int egap = tag.m_128451_("egapCount");
         // Each stat starts negative and grows with its task counter up to a cap
         double attackSpeed = Math.min(-0.4 + coal * 0.001, 1.0);
         RegistryHelper.addModifier(
            entity, RegistryHelper.attribute("minecraft:generic.attack_speed"), ATTACK_SPEED_UUID, "deal_devil_attack_speed", attackSpeed, AttributeModifier.Operation.MULTIPLY_TOTAL
         );
         // Movement speed climbs twice as fast per item: 0 at 200 wheat, cap 1.0 at 700.
         double moveSpeed = Math.min(-0.4 + wheat * 0.002, 1.0);
         RegistryHelper.addModifier(
            entity, RegistryHelper.attribute("minecraft:generic.movement_speed"), MOVE_SPEED_UUID, "deal_devil_move_speed", moveSpeed, AttributeModifier.Operation.MULTIPLY_TOTAL
         );
         // Luck is a flat addition: 0 at 60 fish, cap +30 at 120.
         double luck = Math.min(-30.0 + fish * 0.5, 30.0);
         RegistryHelper.addModifier(
            entity, RegistryHelper.attribute("minecraft:generic.luck"), LUCK_UUID, "deal_devil_luck", luck, AttributeModifier.Operation.ADDITION
         );
         // Attack damage: 0 at 500 kills, cap +0.5 at 1000.
         double attackDamage = Math.min(-0.5 + kill * 0.001, 0.5);
         RegistryHelper.addModifier(
            entity, RegistryHelper.attribute("minecraft:generic.attack_damage"), ATTACK_DAMAGE_UUID, "deal_devil_attack_damage", attackDamage, AttributeModifier.Operation.MULTIPLY_TOTAL
         );
         // Crit damage: 0 at 20 wardens, cap +0.3 at 50.
         double critDamage = Math.min(-0.2 + warden * 0.01, 0.3);
         RegistryHelper.addModifier(
            entity, RegistryHelper.attribute("qiyuemod:crit_damage"), CRIT_DAMAGE_UUID, "deal_devil_crit_damage", critDamage, AttributeModifier.Operation.ADDITION
         );
         // Crit rate: 0 at 10 apples, cap +0.2 at 30.
         double critRate = Math.min(-0.1 + egap * 0.01, 0.2);
         RegistryHelper.addModifier(
            entity, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID, "deal_devil_crit_rate", critRate, AttributeModifier.Operation.ADDITION
         );
      }
   }

   /**
    * Removes exactly the six UUIDs that curioTick applies; a new stat added there must also be
    * removed here or it would stay on the entity.
    */
   public void onUnequip(SlotContext sc, ItemStack previous, ItemStack next) {
      LivingEntity entity = sc.entity();
      if (entity != null) {
         RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.attack_speed"), ATTACK_SPEED_UUID);
         RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.movement_speed"), MOVE_SPEED_UUID);
         RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.luck"), LUCK_UUID);
         RegistryHelper.removeModifier(entity, RegistryHelper.attribute("minecraft:generic.attack_damage"), ATTACK_DAMAGE_UUID);
         RegistryHelper.removeModifier(entity, RegistryHelper.attribute("qiyuemod:crit_damage"), CRIT_DAMAGE_UUID);
         RegistryHelper.removeModifier(entity, RegistryHelper.attribute("qiyuemod:crit_rate"), CRIT_RATE_UUID);
      }
   }

   /**
    * Recomputes each stat from the same counters rather than reading applied modifiers, so the
    * tooltip also works when the item is not worn.
    */
   public void m_7373_(ItemStack stack, Level world, List<Component> tip, TooltipFlag flag) {
      CompoundTag tag = stack.m_41784_();
      int coal = tag.m_128451_("coalCount");
      int wheat = tag.m_128451_("wheatCount");
      int fish = tag.m_128451_("fishCount");
      int kill = tag.m_128451_("killCount");
      int warden = tag.m_128451_("wardenCount");
      int egap = tag.m_128451_("egapCount");
      // Each formula is the curioTick one times 100, e.g. 600 coal gives -40 + 60 = +20 here and
      // +0.2 in curioTick; luck is already in points, so its formula matches curioTick unchanged.
      double attackSpeedPoints = Math.min(-40.0 + coal * 0.1, 100.0);
      double moveSpeedPoints = Math.min(-40.0 + wheat * 0.2, 100.0);
      double luckPoints = Math.min(-30.0 + fish * 0.5, 30.0);
      double attackDamagePoints = Math.min(-50.0 + kill * 0.1, 50.0);
      double critDamagePoints = Math.min(-20.0 + warden * 1.0, 30.0);
      double critRatePoints = Math.min(-10.0 + egap * 1.0, 20.0);
      addLine(tip, "【签订契约后无法毁约！】", ChatFormatting.RED);
      addLine(tip, "“所有人听令，即刻挖煤矿！”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
      addLine(tip, "签订契约后，你会获得大量负面属性", ChatFormatting.RED);
      addLine(tip, "只有完成对应任务才能增加属性", ChatFormatting.GREEN);
      // The denominators in these lines are the counts at which each stat reaches its cap, so they
      // must be changed together with the formulas above and in curioTick.
      addParts(
         tip,
         part("已挖煤矿: ", ChatFormatting.GRAY),
         part(coal + " 个", ChatFormatting.GOLD),
         part("  攻击速度: ", ChatFormatting.GRAY),
         part(signedPercent(attackSpeedPoints), attackSpeedPoints < 0.0 ? ChatFormatting.RED : ChatFormatting.GREEN),
         part(" (" + coal + "/1400)", ChatFormatting.DARK_GRAY)
      );
      addParts(
         tip,
         part("已收小麦: ", ChatFormatting.GRAY),
         part(wheat + " 个", ChatFormatting.GOLD),
         part("  移动速度: ", ChatFormatting.GRAY),
         part(signedPercent(moveSpeedPoints), moveSpeedPoints < 0.0 ? ChatFormatting.RED : ChatFormatting.GREEN),
         part(" (" + wheat + "/700)", ChatFormatting.DARK_GRAY)
      );
      addParts(
         tip,
         part("钓鱼上钩: ", ChatFormatting.GRAY),
         part(fish + " 次", ChatFormatting.GOLD),
         part("  幸运值: ", ChatFormatting.GRAY),
         part(signed(luckPoints), luckPoints < 0.0 ? ChatFormatting.RED : ChatFormatting.GREEN),
         part(" (" + fish + "/120)", ChatFormatting.DARK_GRAY)
      );
      addParts(
         tip,
         part("击杀僵尸: ", ChatFormatting.GRAY),
         part(kill + " 只", ChatFormatting.GOLD),
         part("  攻击伤害: ", ChatFormatting.GRAY),
         part(signedPercent(attackDamagePoints), attackDamagePoints < 0.0 ? ChatFormatting.RED : ChatFormatting.GREEN),
         part(" (" + kill + "/1000)", ChatFormatting.DARK_GRAY)
      );
      addParts(
         tip,
         part("击杀坚守者: ", ChatFormatting.GRAY),
         part(warden + " 只", ChatFormatting.GOLD),
         part("  暴击伤害: ", ChatFormatting.GRAY),
         part(signedPercent(critDamagePoints), critDamagePoints < 0.0 ? ChatFormatting.RED : ChatFormatting.GREEN),
         part(" (" + warden + "/50)", ChatFormatting.DARK_GRAY)
      );
      addParts(
         tip,
         part("吃附魔金苹果: ", ChatFormatting.GRAY),
         part(egap + " 个", ChatFormatting.GOLD),
         part("  暴击率: ", ChatFormatting.GRAY),
         part(signedPercent(critRatePoints), critRatePoints < 0.0 ? ChatFormatting.RED : ChatFormatting.GREEN),
         part(" (" + egap + "/30)", ChatFormatting.DARK_GRAY)
      );
   }
}
