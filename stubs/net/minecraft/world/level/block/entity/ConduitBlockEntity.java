// Stand-in for Minecraft 1.20.1's ConduitBlockEntity: a conduit, active or not (the host sets it)
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ConduitBlockEntity extends BlockEntity {
    private boolean isActive;

    public ConduitBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /**
     * Unlike Minecraft, nothing here checks the frame or water; only setActive changes this.
     */
    public boolean m_59216_() { return isActive; }
    public void setActive(boolean active) { isActive = active; }
}
