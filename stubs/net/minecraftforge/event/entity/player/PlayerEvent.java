// Stand-in for Forge 47's PlayerEvent: an event about a player; login and block-breaking speed.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    @Cancelable
    public static class BreakSpeed extends PlayerEvent {
        private float newSpeed;

        /**
         * State, pos and original speed are not kept here, while Forge's BreakSpeed returns them
         * from its getters.
         */
        public BreakSpeed(Player player, BlockState state, float original, BlockPos pos) {
            super(player);
            this.newSpeed = original;
        }

        public float getNewSpeed() {
            return newSpeed;
        }

        public void setNewSpeed(float newSpeed) {
            this.newSpeed = newSpeed;
        }
    }
}
