/*
 * Lets a seal paper item entity set one bit in reversedCurseMask on the DEATH_GATE_18_PACT worn by
 * its owner. Each paper carries a fixed curseIndex given to its constructor. On the first tick
 * where m_6060_ or m_20077_ holds, reverseCurse picks the owner, sets the bit if it is not already
 * set, and sends a message and a sound. The paper is discarded in that tick even when nothing
 * changed, such as when there is no owner, no equipped pact, or a curse that was already reversed.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.CurioHelper;
import com.jalreza.qiyuemod.ModItems;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 印章纸：焚烧时反转所属玩家死门18契上对应的诅咒。
 */
public class SealPaperItem extends Item {

    /**
     * This is the bit position used as 1 << curseIndex. Values 0 to 31 map to distinct bits; by
     * Java's int shift rules, larger values wrap onto the low five bits.
     */
    private final int curseIndex;

    public SealPaperItem(Properties properties, int curseIndex) {
        super(properties);
        this.curseIndex = curseIndex;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("焚烧解开封印").m_130940_(ChatFormatting.RED));
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (entity.m_9236_().f_46443_) return false;
        if (entity.m_6060_() || entity.m_20077_()) {
            reverseCurse(entity);
            entity.m_146870_();
            return true;
        }
        return false;
    }

    private void reverseCurse(ItemEntity entity) {
        Player player = getOwnerPlayer(entity);
        if (player == null) return;

        CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).ifPresent(pactStack -> {
            // A curse that is already reversed is left alone, so a second paper for it produces no
            // message or sound.
            if (DeathGateEighteenPactItem.isReversed(pactStack, curseIndex)) return;
            CompoundTag data = pactStack.m_41784_();
            // The OR keeps earlier bits. For example, mask 5 (0b101) with curseIndex 1 becomes 7
            // (0b111).
            data.m_128405_("reversedCurseMask",
                data.m_128451_("reversedCurseMask") | (1 << curseIndex));
            player.m_5661_(Component.m_237113_("“" + DeathGateEighteenPactItem.getSealName(curseIndex) + "”印 ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(DeathGateEighteenPactItem.getCurseName(curseIndex)).m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237113_(" 已反转").m_130940_(ChatFormatting.GREEN)), true);
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0F, 1.0F);
        });
    }

    /** 获取纸张所属玩家：优先取创建者，否则取最近玩家 */
    private static Player getOwnerPlayer(ItemEntity entity) {
        Entity thrower = entity.m_19749_();
        // The thrower is used whenever it is a Player, even if another player is nearer. Otherwise
        // the player with the smallest m_20280_ is chosen, and with no players the result is null,
        // so reverseCurse does nothing.
        if (thrower instanceof Player player) return player;
        return entity.m_9236_().m_6907_().stream()
            .min(Comparator.comparingDouble(p -> p.m_20280_(entity)))
            .orElse(null);
    }
}
