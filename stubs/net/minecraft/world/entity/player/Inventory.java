// Stand-in for Minecraft 1.20.1's Inventory: a player's 36 main slots, 4 armour slots and offhand
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.Objects;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }
    public ItemStack getSelected() { return items.get(selected); }

    @Override
    public int m_6643_() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return list.get(slot);
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    // Merges into matching stacks, then fills free main slots; the argument shrinks by what was taken.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int before = stack.getCount();
        // Vanilla tries the selected slot and then the offhand before the main slots; here only
        // main slots are searched, in index order.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack slot = items.get(i);
                boolean fits = pass == 0
                        ? !slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && Objects.equals(slot.getTag(), stack.getTag())
                        : slot.m_41619_();
                int room = stack.getMaxStackSize() - slot.getCount();
                if (fits && room > 0) {
                    int moved = Math.min(room, stack.getCount());
                    if (slot.m_41619_()) {
                        ItemStack copy = stack.m_41777_();
                        copy.m_41764_(moved);
                        items.set(i, copy);
                    } else {
                        slot.grow(moved);
                    }
                    stack.shrink(moved);
                }
            }
        }
        if (stack.getCount() == before && player.m_150110_().instabuild) {
            stack.m_41764_(0);
            return true;
        }
        return stack.getCount() < before;
    }
}
