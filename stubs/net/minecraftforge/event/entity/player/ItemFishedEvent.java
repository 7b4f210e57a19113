// Stand-in for Forge 47's ItemFishedEvent: the stacks a player's fishing rod reels in; canceling keeps them in the water.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> stacks;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, Player angler) {
        super(angler);
        this.stacks = stacks;
    }

    public List<ItemStack> getDrops() {
        return stacks;
    }
}
