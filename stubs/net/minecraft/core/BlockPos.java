// Stand-in for Minecraft 1.20.1's BlockPos: integer block coordinates (and the mutable cursor variant)
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos {
    int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // Every position in the box between the two corners, x fastest, then y, then z.
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        // Fresh positions each time; vanilla yields one reused mutable cursor, so stored results
        // need immutable().
        List<BlockPos> out = new ArrayList<>();
        for (int k = Math.min(a.z, b.z); k <= Math.max(a.z, b.z); k++)
            for (int j = Math.min(a.y, b.y); j <= Math.max(a.y, b.y); j++)
                for (int i = Math.min(a.x, b.x); i <= Math.max(a.x, b.x); i++)
                    out.add(new BlockPos(i, j, k));
        return out;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int m_123342_() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }



    /**
     * Always copies; vanilla returns this for a plain BlockPos.
     */
    public BlockPos immutable() {
        return new BlockPos(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122173_(Direction d) {
            x += d.stepX;
            y += d.stepY;
            z += d.stepZ;
            return this;
        }
    }
}
