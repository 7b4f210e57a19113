// Stand-in for Curios 5's ISlotHelper: changing an entity's slot counts.
package top.theillusivec4.curios.api.type.util;

import net.minecraft.world.entity.LivingEntity;

public interface ISlotHelper {
    void growSlotType(String id, int amount, LivingEntity livingEntity);
}
