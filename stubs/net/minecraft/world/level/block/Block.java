// Stand-in for Minecraft 1.20.1's Block: a block type with its solid/air flags, tags, state properties and item
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final boolean solid, air;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final List<Property<?>> properties = new ArrayList<>();
    private BlockState defaultState;

    public Block(boolean solid, boolean air) {
        this.solid = solid;
        this.air = air;
    }

    Block tag(TagKey<Block> tag) { tags.add(tag); return this; }
    Block property(Property<?> property) { properties.add(property); return this; }
    public boolean isSolid() { return solid; }
    public boolean isAir() { return air; }
    public boolean is(TagKey<Block> tag) { return tags.contains(tag); }
    public List<Property<?>> getProperties() { return List.copyOf(properties); }
    @Override public Item m_5456_() { return Item.byBlock(this); }
    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }

    /**
     * Makes one BlockState on first call and keeps it, whereas the game builds, at construction, a
     * state for each combination of property values.
     */
    public BlockState defaultBlockState() {
        if (defaultState == null) defaultState = new BlockState(this);
        return defaultState;
    }
}
