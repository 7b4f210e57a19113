// Stand-in for Minecraft 1.20.1's IntArrayTag: an int[] NBT value (UUIDs are stored as four ints)
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public Tag copy() { return new IntArrayTag(data.clone()); }
    /**
     * Prints Java array syntax, not the real tag's SNBT form with its I; prefix.
     */
    @Override public String toString() { return Arrays.toString(data); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
