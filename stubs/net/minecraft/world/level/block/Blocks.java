// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the code and the tests name, registered under their ids
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    /**
     * All entries are plain Block objects here, while vanilla uses subclasses such as AirBlock,
     * LiquidBlock, FireBlock and CropBlock with their own behaviour.
     */
    public static final Block AIR = register("air", new Block(false, true));
    public static final Block STONE = register("stone", new Block(true, false));
    public static final Block WATER = register("water", new Block(false, false));
    public static final Block LAVA = register("lava", new Block(false, false));
    public static final Block FIRE = register("fire", new Block(false, false));
    public static final Block f_49997_ = register("coal_ore", new Block(true, false));
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(true, false));
    public static final Block f_50092_ = register("wheat", new Block(false, false).property(BlockStateProperties.f_61409_));
    public static final Block OAK_LOG = register("oak_log", new Block(true, false).tag(BlockTags.f_13106_));
    public static final Block CONDUIT = register("conduit", new Block(false, false));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }
}
