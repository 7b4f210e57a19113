// Stand-in for Minecraft 1.20.1's SoundEvents: the vanilla sounds the code names
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11860_ = SoundEvent.createVariableRangeEvent(new ResourceLocation("block.end_portal.spawn"));
}
