/*
 * Turns a dropped seal item entity into a ROOT_SEAL item entity after it has stayed near a conduit
 * that passes m_59216_ for CONDUIT_TICKS ticks. This only happens while acquisition entry 11 is
 * enabled in the config and a player wearing DEATH_GATE_18_PACT is within range. The start time is
 * kept in the item entity's persistent data under jalrezaConduitStart. It is cleared when no
 * qualifying conduit is found, so the count restarts rather than resumes.
 */
package com.jalreza.qiyuemod.item;

import com.jalreza.qiyuemod.CurioHelper;
import com.jalreza.qiyuemod.ModItems;
import com.jalreza.qiyuemod.JalrezaModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;

/**
 * 印章：掉落在激活的潮涌核心附近持续 100 tick 后转化为根印章，
 * 需要附近有佩戴死门18契的玩家。
 */
public class SealItem extends Item {

    private static final int CONDUIT_TICKS = 100;

    public SealItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // These early returns happen before the timer code, so a stored start tick survives them.
        // When the conditions hold again, the elapsed time is still measured from the original
        // start.
        if (entity.m_9236_().f_46443_) return false;
        if (!JalrezaModConfig.isSealAcquisitionEnabled(11)) return false;
        if (!hasNearbyPactPlayer(entity)) return false;

        if (isNearActiveConduit(entity)) {
            CompoundTag data = entity.getPersistentData();
            long startTick = data.m_128454_("jalrezaConduitStart");
            // A stored value of 0 is treated as no timer yet. For example, a start stored at 1000
            // converts on the first tick where the game time reaches 1100.
            if (startTick == 0) {
                data.m_128356_("jalrezaConduitStart", entity.m_9236_().m_46467_());
            } else if (entity.m_9236_().m_46467_() - startTick >= CONDUIT_TICKS) {
                spawnTransformed(entity, new ItemStack(ModItems.ROOT_SEAL.get()));
                // Returns true once the source entity has been replaced, which tells the caller
                // this update has been handled.
                return true;
            }
        } else {
            // Losing the conduit removes the key, so the full 100 ticks must pass again.
            entity.getPersistentData().m_128473_("jalrezaConduitStart");
        }
        return false;
    }

    private static boolean isNearActiveConduit(ItemEntity entity) {
        // Positions scanned run from center offset by -6 on each axis to center offset by +6.
        // Every tick that passes the checks above repeats this scan.
        int radius = 6;
        BlockPos center = entity.m_20183_();
        BlockPos min = center.m_7918_(-radius, -radius, -radius);
        BlockPos max = center.m_7918_(radius, radius, radius);
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockEntity blockEntity = entity.m_9236_().m_7702_(pos);
            // Returns on the first qualifying conduit. Otherwise every position between min and
            // max is looked up before returning false.
            if (blockEntity instanceof ConduitBlockEntity conduit && conduit.m_59216_()) {
                return true;
            }
        }
        return false;
    }

    private static void spawnTransformed(ItemEntity source, ItemStack result) {
        ItemEntity transformed = new ItemEntity(source.m_9236_(), source.m_20185_(),
                source.m_20186_(), source.m_20189_(), result);
        // The replacement is created at the source's coordinates and takes its motion. The source
        // is removed only after the new entity has been added to the level.
        transformed.m_20256_(source.m_20184_());
        transformed.m_146915_(true);
        transformed.m_20331_(true);
        transformed.m_32010_(0);
        source.m_9236_().m_7967_(transformed);
        source.m_146870_();
    }

    /** 检测 32 格内是否有佩戴死门18契的玩家 */
    private static boolean hasNearbyPactPlayer(ItemEntity entity) {
        for (Player player : entity.m_9236_().m_6907_()) {
            // The distance is compared against 32.0 squared, which is 1024, so m_20280_ is used
            // here as a squared distance.
            if (player.m_20280_(entity) <= 32.0 * 32.0) {
                if (CurioHelper.findEquipped(player,
                    ModItems.DEATH_GATE_18_PACT.get()).isPresent()) {
                    return true;
                }
            }
        }
        return false;
    }
}
