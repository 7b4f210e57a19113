// Stand-in for Minecraft 1.20.1's BlockEntity: extra state of the block at a position
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos worldPosition;

    public BlockEntity(BlockPos pos, BlockState state) { this.worldPosition = pos; }

    public BlockPos getBlockPos() { return worldPosition; }
}
