// Stand-in for Minecraft 1.20.1's BlockStateProperties: the vanilla state properties the code names
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final IntegerProperty f_61409_ = IntegerProperty.create("age", 0, 7);
}
