// Stand-in for Minecraft 1.20.1's DimensionType: the overworld's type; gives the moon phase
package net.minecraft.world.level.dimension;

public final class DimensionType {
    public int m_63936_(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }
}
