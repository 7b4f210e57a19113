// Stand-in for Iron's Spellbooks' SpellOnCastEvent: posted when a player casts, before the mana is spent; cancelable.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SpellOnCastEvent extends PlayerEvent {
    private final SchoolType schoolType;
    private int manaCost;

    /**
     * spellId and spellLevel are dropped; Iron's Spellbooks keeps both with getters.
     */
    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType) {
        super(player);
        this.manaCost = manaCost;
        this.schoolType = schoolType;
    }

    public SchoolType getSchoolType() {
        return schoolType;
    }

    public int getManaCost() {
        return manaCost;
    }

    public void setManaCost(int manaCost) {
        this.manaCost = manaCost;
    }
}
