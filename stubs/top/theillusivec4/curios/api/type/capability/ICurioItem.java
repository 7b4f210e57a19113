// Stand-in for Curios 5's ICurioItem: the curio hooks an item implements, with Curios' defaults.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

/**
 * This stub declares nine of the hooks that Curios' ICurioItem offers, so any other hook Curios
 * would call on a curio item is absent here.
 */
public interface ICurioItem {
    default void curioTick(SlotContext slotContext, ItemStack stack) {}

    default void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {}

    default void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {}

    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    default boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    default boolean canRightClickEquip(ItemStack stack) {
        return false;
    }

    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        return HashMultimap.create();
    }

    default ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        return ICurio.DropRule.DEFAULT;
    }

    default List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        return tooltips;
    }
}
