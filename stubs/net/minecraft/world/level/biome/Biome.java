// Stand-in for Minecraft 1.20.1's Biome: a biome value; its identity is its key (see Biomes)
package net.minecraft.world.level.biome;

public final class Biome {
}
