/*
 * Static helper that reduces a Curios accessory lookup to the worn ItemStack.
 */
package com.jalreza.qiyuemod;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class CurioHelper {
    private CurioHelper() {
    }

    // 在饰品栏中查找第一件指定物品，没有佩戴时返回空。
    public static Optional<ItemStack> findEquipped(LivingEntity entity, Item item) {
        // Mapping through SlotResult::stack drops which slot matched, so callers cannot tell slots
        // apart.
        return CuriosApi.getCuriosHelper().findFirstCurio(entity, item).map(SlotResult::stack);
    }
}
