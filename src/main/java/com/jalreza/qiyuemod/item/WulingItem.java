/*
 * Defines a Curios accessory that doubles its wearer's maximum health while worn and draws its
 * name and a long centred tooltip in custom fonts. curioTick applies a MULTIPLY_TOTAL modifier
 * under a fixed UUID, and onUnequip removes it by that same UUID, so the two calls must keep
 * sharing MAX_HEALTH_UUID. The tooltip code measures every row with displayWidth, left-pads each
 * to the widest with centeredDisplay, and colours it from a parallel array.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.RegistryHelper;
import com.jalreza.qiyuemod.client.RainbowTooltip;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 五灵饰品。佩戴时最大生命值翻倍，
 * 名称与提示栏使用龙苍字体显示。
 */
public class WulingItem extends Item implements ICurioItem {

    /**
     * Fixed identity of the health modifier; changing it would stop onUnequip from matching
     * modifiers added under the old value.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("9c4a2f1d-6e8b-4a3c-9d5e-0f1b2c3d4e5f");

    private static final ResourceLocation LONGCANG_FONT = new ResourceLocation("qiyuemod", "longcang");
    private static final ResourceLocation LONGCANG_LARGE_FONT = new ResourceLocation("qiyuemod", "longcang_large");

    public WulingItem(Properties props) {
        super(props);
    }

    @Override
    public boolean canRightClickEquip(ItemStack stack) {
        return true;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Uses the translation key as the text, then layers the PINK_WHITE_SENTINEL colour value
        // and the LONGCANG font onto its style.
        return Component.m_237115_(this.m_5671_(stack))
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(RainbowTooltip.PINK_WHITE_SENTINEL)))
                .m_130938_(style -> style.m_131150_(LONGCANG_FONT));
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // With MULTIPLY_TOTAL and an amount of 1.0 the final value is scaled by 1 + 1.0, so a
        // maximum health of 20 becomes 40; the call repeats on every tick with the same UUID.
        LivingEntity entity = slotContext.entity();
        // Returns early with no entity or when f_46443_ is set on the entity's level, so the
        // modifier is only added on the other side.
        if (entity == null || entity.m_9236_().f_46443_) {
            return;
        }
        // Item 层常驻：翻倍最大生命值
        RegistryHelper.addModifier(entity,
                RegistryHelper.attribute("minecraft:generic.max_health"),
                MAX_HEALTH_UUID,
                "wuling_max_health",
                1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack prevStack, ItemStack newStack) {
        LivingEntity entity = slotContext.entity();
        // Unlike curioTick there is no side check, so removal runs wherever Curios calls
        // onUnequip; only the UUID is needed to find the modifier.
        if (entity == null) {
            return;
        }
        RegistryHelper.removeModifier(entity,
                RegistryHelper.attribute("minecraft:generic.max_health"),
                MAX_HEALTH_UUID);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
        // Each entry is one tooltip row; colors is indexed with the same i, so both arrays must
        // stay the same length (23 each) or the loop throws ArrayIndexOutOfBoundsException.
        String[] lines = {
                "「此戒无名，因真仙不需名号；戴此戒者，亦不困天地之枷锁」",
                "法则", "【日曜·焚天】",
                "攻击使目标着火；攻击着火之敌攻击伤害+300%",
                "目标血量越低，损失血量百分比×2 转化为自身攻击伤害",
                "【月曜·霜寂】",
                "攻击使目标-1000%移动速度10s",
                "夜晚被月光照射+100%暴击伤害；月相给予对应攻击伤害，满月+200%",
                "【金耀·不灭】", "+100%生命值上限",
                "生命值低于75%/50%/25%分别获得50%/75%/100%减伤；死亡时触发不死图腾",
                "【木曜·逢春】",
                "太阳下每秒恢复20%最大生命值，高亮周围30格敌对生物",
                "森林群系+100%暴击率；每进入一个新群系+10%暴击伤害",
                "【水曜·千幻】",
                "获得创造飞行能力且飞行速度+200%",
                "水中游泳速度+1000%，取消水下挖掘减速；按鼠标中键沿视线瞬移100格",
                "【火曜·烬灭】",
                "按下G键将指向的目标删除AI",
                "永堕的生物受到的伤害全部转为真实伤害",
                "【土曜·如山】",
                "Y大于0时每高一格+2%攻击伤害，最终加伤乘以攻击速度",
                "击退抗性+1000，免疫所有自然伤害",
        };
        int[] colors = {
                RainbowTooltip.PINK_WHITE_SENTINEL,
                RainbowTooltip.BLUE_WHITE_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.BLUE_WHITE_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GREEN_WHITE_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.BLUE_WHITE_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.RED_ORANGE_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.BROWN_EARTH_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
                RainbowTooltip.GOLD_FLAT_SENTINEL,
        };

        // Width of the widest row in display units; for example 【日曜·焚天】 measures 6 × 2 + 1 = 13,
        // because only the middle dot is below 0x2E80.
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, displayWidth(line));
        }
        for (int i = 0; i < lines.length; i++) {
            String content = centeredDisplay(lines[i], width);
            // Only the opening quotation row, index 0, gets the LONGCANG font; the rest pass null
            // and keep the default font.
            addFlowing(tooltip, content, colors[i], i == 0 ? LONGCANG_FONT : null);
        }

        // A blank spacer row made of padding alone, about half the target width wide.
        tooltip.add(Component.m_237113_(centeredDisplay("", width)));
        // The closing motto is neither measured nor padded, and every character of it uses the
        // large font.
        addFinalLine(tooltip, "长生不长，永恒亦灭", RainbowTooltip.OUTLINE_SENTINEL);
    }

    private static void addFlowing(List<Component> tooltip, String content, int base, ResourceLocation font) {
        MutableComponent line = Component.m_237113_(content)
                .m_130938_(style -> style.m_131148_(TextColor.m_131266_(base)));
        // A null font leaves the style's font untouched, so the row keeps the default.
        if (font != null) {
            line = line.m_130938_(style -> style.m_131150_(font));
        }
        tooltip.add(line);
    }

    private static void addFinalLine(List<Component> tooltip, String content, int base) {
        // Starts from an empty component and attaches one child per char through m_7220_, each
        // carrying the colour value and the large font.
        MutableComponent line = Component.m_237113_("");
        for (char ch : content.toCharArray()) {
            line.m_7220_(Component.m_237113_(String.valueOf(ch))
                    .m_130938_(style -> style.m_131148_(TextColor.m_131266_(base)))
                    .m_130938_(style -> style.m_131150_(LONGCANG_LARGE_FONT)));
        }
        tooltip.add(line);
    }

    // 左侧补白使文本居中：全角空格占 2 个显示宽度，半角空格补足奇数
    private static String centeredDisplay(String text, int targetWidth) {
        // Half the leftover width, rounded down, and never negative when the text is wider than
        // the target; for example target 20 and text width 9 give pad 5, which becomes 2
        // full-width spaces plus 1 half-width space.
        int pad = Math.max(0, (targetWidth - displayWidth(text)) / 2);
        int ideographicSpaces = pad / 2;
        int halfSpaces = pad % 2;
        return "　".repeat(ideographicSpaces) + " ".repeat(halfSpaces) + text;
    }

    private static int displayWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Characters above 0x2E80, where the CJK blocks begin, count as two columns and
            // everything else, such as ASCII digits and %, as one; so +100%生命值上限 measures 5 + 10 =
            // 15.
            width += text.charAt(i) > 0x2E80 ? 2 : 1;
        }
        return width;
    }

}
