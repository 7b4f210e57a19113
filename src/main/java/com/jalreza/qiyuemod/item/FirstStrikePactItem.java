/*
 * Defines a curio pact whose only behavior in this class is its tooltip, which describes a 15%
 * damage bonus on the first hit against each creature.
 */
package com.jalreza.qiyuemod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FirstStrikePactItem extends JalrezaCurioItem {

    public FirstStrikePactItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Lines are added in display order. The 15% shown is text only and is not tied to any
        // attribute modifier in this class.
        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addLine(tooltip, "“先下手为强。”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "每只生物第一次被你攻击时：", ChatFormatting.GRAY);
        addParts(tooltip, part("  攻击伤害 ", ChatFormatting.GRAY), part("+15%", ChatFormatting.GOLD),
                part("（仅限第一次攻击）", ChatFormatting.DARK_GRAY));
    }
}
