// Stand-in for Minecraft 1.20.1's ParticleOptions: a particle to send (sent particles are only recorded)
package net.minecraft.core.particles;

public interface ParticleOptions {
    String writeToString();
}
