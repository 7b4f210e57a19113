/*
 * A mob effect with no behaviour beyond the category and colour passed to MobEffect.
 */
package com.jalreza.qiyuemod.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class JieYueEffect extends MobEffect {
   public JieYueEffect(MobEffectCategory category, int color) {
      super(category, color);
   }
}
