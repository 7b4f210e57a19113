// Stand-in for Minecraft 1.20.1's HitResult: the outcome of a ray test (miss, block or entity)
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 m_82450_() {
        return location;
    }

    /**
     * There is no ENTITY value here, unlike Minecraft's HitResult.Type.
     */
    public enum Type { MISS, BLOCK }
}
