// Stand-in for Minecraft 1.20.1's PotionUtils: the effects of a potion stack ("Potion" id plus "CustomPotionEffects")
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class PotionUtils {
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        CompoundTag tag = stack.getTag();
        if (tag == null) return effects;
        for (MobEffectInstance e : Potions.byKey(tag.m_128461_("Potion")).getEffects()) effects.add(new MobEffectInstance(e));
        ListTag custom = tag.m_128437_("CustomPotionEffects", Tag.TAG_COMPOUND);
        for (int i = 0; i < custom.size(); i++) {
            CompoundTag c = custom.m_128728_(i);
            ResourceLocation id = ResourceLocation.tryParse(c.m_128461_("forge:id"));
            MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
            // Only the effect, Duration and Amplifier are read, while Minecraft's
            // MobEffectInstance.load also reads the ambient, particle and icon flags.
            if (effect != null) effects.add(new MobEffectInstance(effect, c.m_128451_("Duration"), c.m_128451_("Amplifier")));
        }
        return effects;
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation key = Potions.getKey(potion);
        if (potion != Potions.EMPTY && key != null) stack.m_41784_().m_128359_("Potion", key.toString());
        else if (stack.getTag() != null) stack.getTag().m_128473_("Potion");
        return stack;
    }
}
