// Stand-in for Minecraft 1.20.1's SimpleParticleType: a particle without options, by id
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation id) implements ParticleOptions {
    @Override public String writeToString() { return id.toString(); }
    @Override public String toString() { return writeToString(); }
}
