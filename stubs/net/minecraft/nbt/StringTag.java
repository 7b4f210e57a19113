// Stand-in for Minecraft 1.20.1's StringTag: a string NBT value
package net.minecraft.nbt;

public record StringTag(String data) implements Tag {
    public static StringTag m_129297_(String data) { return new StringTag(data); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public String toString() { return '"' + data + '"'; }
}
