// Stand-in for Minecraft 1.20.1's ItemStack: an item with a count and an NBT tag; tooltip lines as the client builds them
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int getCount() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    public CompoundTag getTag() { return tag; }
    public Component getHoverName() { return m_41720_().m_7626_(this); }
    public Rarity getRarity() { return m_41720_().getRarity(this); }
    public boolean isEnchanted() { return tag != null && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty(); }
    public int getEnchantmentLevel(Enchantment e) { return EnchantmentHelper.getItemEnchantmentLevel(e, this); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void enchant(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.m_128365_("id", StringTag.m_129297_(enchantment.id().toString()));
        // The level is stored as an int tag, while Minecraft's EnchantmentHelper.storeEnchantment
        // writes it as a short.
        entry.m_128365_("lvl", IntTag.valueOf(level));
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Tooltips here hold only the name (any custom display name is ignored), the item's own
        // lines and those the Forge event adds, while Minecraft also adds enchantment, attribute
        // and advanced-mode lines.
        lines.add(Component.m_237113_("").m_7220_(getHoverName()).m_130940_(getRarity().color));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override public String toString() { return getCount() + " " + m_41720_(); }
}
