/*
 * Defines a mob effect that registers one attribute modifier, keyed by SLOW_UUID, whenever the
 * effect is active.
 */
package com.jalreza.qiyuemod.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FrostSilenceEffect extends MobEffect {
   private static final String SLOW_UUID = "8d3a0f8b-2c4e-4a6d-9b1e-5f7a0c3d9e21";

   public FrostSilenceEffect(MobEffectCategory category, int color) {
      super(category, color);
      // Amount -10.0 is applied with MULTIPLY_TOTAL to the Attributes.f_22279_ attribute.
      this.m_19472_(
         Attributes.f_22279_, SLOW_UUID, -10.0, AttributeModifier.Operation.MULTIPLY_TOTAL
      );
   }
}
