// Stand-in for Iron's Spellbooks' MagicData: the mana of each player (starts at 100, the default max mana).
package io.redspace.ironsspellbooks.api.magic;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();
    private float mana = 100.0F;

    public static MagicData getPlayerMagicData(LivingEntity livingEntity) {
        return DATA.computeIfAbsent(livingEntity, e -> new MagicData());
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }
}
