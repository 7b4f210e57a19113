// Stand-in for Minecraft 1.20.1's TooltipFlag: normal or advanced (F3+H) tooltips
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
