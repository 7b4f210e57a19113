// Stand-in for Minecraft 1.20.1's Registry: a marker type for registry keys (the entries live in Forge's registries)
package net.minecraft.core;

public interface Registry<T> {
}
