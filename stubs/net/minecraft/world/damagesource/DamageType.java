// Stand-in for Minecraft 1.20.1's DamageType: a kind of damage, its death-message id and the damage type tags it is in
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
