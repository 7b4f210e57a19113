/*
 * Defines a food item that, once eaten, gives a timed JIE_YUE effect and grows the jalreza Curios
 * slot type by one for each player only once. A boolean kept in the player's Forge persistent data
 * records that the slot was granted, so later servings only reapply the effect. The tooltip shows
 * these outcomes as four fixed lines.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.ModEffects;
import com.jalreza.qiyuemod.client.RainbowTooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 唯走近果物品。
 * 食用后给予 15 秒【解约】效果。
 * 首次食用向 jalreza 饰品栏永久增加 1 个栏位（记录在玩家持久化数据中）。
 */
public class WeiZouJinGuoItem extends Item {

    private static final int JIE_YUE_DURATION = 300; // 15 秒
    private static final String KEY_SLOT_GRANTED = "jalreza_fruit_slot_granted";

    public WeiZouJinGuoItem(Properties props) {
        // The food settings are attached to the passed Properties before the Item is built, so
        // callers need not set them.
        super(props.m_41489_(new FoodProperties.Builder()
                .m_38760_(6).m_38758_(0.6F).m_38765_().m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof Player player) {
            CompoundTag persist = player.getPersistentData();
            // The flag is read before the slot grows and written after, so a player gains the
            // extra slot at most once no matter how many fruits they eat.
            if (!persist.m_128471_(KEY_SLOT_GRANTED)) {
                CuriosApi.getSlotHelper().growSlotType("jalreza", 1, player);
                persist.m_128379_(KEY_SLOT_GRANTED, true);
            }
            // Amplifier 0 with the three flags false, true, true; unlike the slot, the effect is
            // given again on every serving.
            player.m_7292_(new MobEffectInstance(ModEffects.JIE_YUE.get(), JIE_YUE_DURATION, 0, false, true, true));
        }
        // super runs outside the check and on both sides, so the base Item's handling of eating
        // still applies and its returned stack is what the caller gets.
        return super.m_5922_(stack, level, entity);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("食用后获得【解约】效果").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("持续 15 秒，期间可摘下已佩戴的契约").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("首次食用永久增加 1 个契约饰品栏位").m_130940_(ChatFormatting.AQUA));
        // Unlike the fixed ChatFormatting colours above, the last line takes
        // RainbowTooltip.SENTINEL as its colour value.
        tooltip.add(Component.m_237113_("古城有概率获得").m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.SENTINEL))));
    }
}
