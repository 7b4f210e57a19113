// Stand-in for Minecraft 1.20.1's SoundEvent: a sound by id (played sounds are only recorded)
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }
    @Override public String toString() { return location.toString(); }
}
