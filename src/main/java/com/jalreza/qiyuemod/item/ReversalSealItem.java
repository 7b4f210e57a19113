/*
 * Defines a seal item that is left behind in the crafting grid after use and that builds its own
 * tooltip. Every stack shows one gold flavour line. Two dark-gray lines about how to get the item
 * are added only when getAcquisitionTip recognizes the stack's item. That lookup is a static chain
 * of identity comparisons against ModItems suppliers, so a new seal needs a new branch there
 * before its hint can appear.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ReversalSealItem extends Item {
    public ReversalSealItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        ItemStack kept = stack.m_41777_();
        kept.m_41764_(1);
        return kept;
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        // Returns true for every stack, so getCraftingRemainingItem is consulted each time this
        // item is used in crafting.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("以纸为契，以火为钥；一印落处，旧咒当解。").m_130940_(ChatFormatting.GOLD));
        String acquisitionTip = getAcquisitionTip(stack.m_41720_());
        // A null hint skips both dark-gray lines together, so an item not matched in
        // getAcquisitionTip shows only the flavour line.
        if (acquisitionTip != null) {
            tooltip.add(Component.m_237113_("需要佩戴⌈来自世界意志的死门18契⌋才能获得").m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237113_("获取方式：" + acquisitionTip).m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /** 返回该印章获取方式提示，不在列表中的物品返回 null */
    @javax.annotation.Nullable
    private static String getAcquisitionTip(Item item) {
        // Compares the item by reference against each supplier's current value. The first match
        // wins, and each ModItems field is tested once in this chain.
        if (item == ModItems.ZERO_SEAL.get()) return "击杀末影龙掉落";
        if (item == ModItems.RESTART_SEAL.get()) return "击杀兔子时有5%概率掉落";
        if (item == ModItems.BURIED_SEAL.get()) return "速度达到220m/s时转化副手印章";
        if (item == ModItems.BREW_SEAL.get()) return "副手为印章时受到5次音爆攻击存活";
        if (item == ModItems.DORMANT_SEAL.get()) return "在岩浆中30秒不死转化副手印章";
        if (item == ModItems.TRANSFORM_SEAL.get()) return "僵尸村民手持印章转化为村民时掉落";
        if (item == ModItems.ROOT_SEAL.get()) return "将印章丢在激活的潮涌核心旁5秒";
        if (item == ModItems.CARRY_SEAL.get()) return "无盔甲击杀监守者";
        if (item == ModItems.TOLERATE_SEAL.get()) return "下落超过100格后用水桶存活转化副手印章";
        if (item == ModItems.ARCHIVE_SEAL.get()) return "凋灵被监守者杀死时掉落";
        if (item == ModItems.BUFFER_SEAL.get()) return "铁傀儡击杀洞穴蜘蛛时有5%概率掉落";
        if (item == ModItems.REBIRTH_SEAL.get()) return "骑马10次且不死时转化副手印章";
        if (item == ModItems.TERMINATE_SEAL.get()) return "拥有10种以上负面效果时摔死转化副手印章";
        if (item == ModItems.VIRTUE_SEAL.get()) return "潜影贝被雷劈死时获得";
        if (item == ModItems.SOLID_SEAL.get()) return "击杀凋灵掉落";
        return null;
    }
}
