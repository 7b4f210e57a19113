// Stand-in for Forge 47's LivingConversionEvent: Post is posted after an entity turned into another (a cured zombie villager).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingConversionEvent extends LivingEvent {
    public LivingConversionEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Post extends LivingConversionEvent {
        /**
         * The outcome is dropped here, while Forge's Post returns it from getOutcome.
         */
        public Post(LivingEntity entity, LivingEntity outcome) {
            super(entity);
        }
    }
}
