// Stand-in for Curios 5's CuriosApi: curio registration and the helpers, backed by standin.curios.CuriosHost.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.Item;
import standin.curios.CuriosHost;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.api.type.util.ISlotHelper;

public final class CuriosApi {
    public static void registerCurio(Item item, ICurioItem curio) {
        CuriosHost.register(item, curio);
    }

    /**
     * The helper here offers only findFirstCurio, a small part of Curios' ICuriosHelper.
     */
    public static ICuriosHelper getCuriosHelper() {
        return CuriosHost::findFirstCurio;
    }

    public static ISlotHelper getSlotHelper() {
        return CuriosHost::growSlotType;
    }
}
