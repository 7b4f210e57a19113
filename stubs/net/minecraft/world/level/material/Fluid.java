// Stand-in for Minecraft 1.20.1's Fluid: type parameter of fluid tags (water is a block here)
package net.minecraft.world.level.material;

public abstract class Fluid {
}
