// Stand-in for Minecraft 1.20.1's Tag: a typed NBT value
package net.minecraft.nbt;

public interface Tag {
    byte TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();

    Tag copy();
}
