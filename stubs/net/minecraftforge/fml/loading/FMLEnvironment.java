// Stand-in for Forge 47's FMLEnvironment: the side the host was started as (set by standin.Host).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
