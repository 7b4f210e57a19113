// Stand-in for Minecraft 1.20.1's ClipContext: a block ray test's segment and shape/fluid modes
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    // Every block here has a full cube or no shape, so OUTLINE and COLLIDER both stop at solid blocks.
    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE }
}
