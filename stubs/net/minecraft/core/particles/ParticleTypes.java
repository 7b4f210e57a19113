// Stand-in for Minecraft 1.20.1's ParticleTypes: the vanilla particles the code names
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(new ResourceLocation("soul_fire_flame"));
    public static final SimpleParticleType f_123767_ = new SimpleParticleType(new ResourceLocation("totem_of_undying"));
}
