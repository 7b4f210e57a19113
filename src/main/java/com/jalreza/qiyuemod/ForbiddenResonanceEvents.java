/*
 * Adjusts casting counters stored in the NBT of an equipped curio each time a player casts a
 * spell, skipping the client side. onSpellCast filters the event and finds the item, then
 * updatePact reads resonance and conflict from the stack tag, spends any pending free cast, shifts
 * both counters by whether the school matches the previous cast, and writes them back. Full
 * resonance arms a free cast; full conflict drains mana and applies an effect.
 */
package com.jalreza.qiyuemod;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ForbiddenResonanceEvents {
    private ForbiddenResonanceEvents() {
    }

    @SubscribeEvent
    public static void onSpellCast(SpellOnCastEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        SchoolType school = event.getSchoolType();
        if (school == null || school.getId() == null) {
            return;
        }

        CurioHelper.findEquipped(player, ModItems.FORBIDDEN_RESONANCE_PACT.get()).ifPresent(stack -> {
            updatePact(player, stack, event, school);
        });
    }

    private static void updatePact(Player player, ItemStack stack, SpellOnCastEvent event, SchoolType school) {
        CompoundTag tag = stack.m_41784_();
        int resonance = tag.m_128451_("resonance");
        int conflict = tag.m_128451_("conflict");

        // A free cast armed by an earlier call is spent here, before this cast's counters move,
        // and it also lowers conflict by 20.
        if (tag.m_128471_("freeCast")) {
            event.setManaCost(0);
            tag.m_128379_("freeCast", false);
            conflict = Math.max(0, conflict - 20);
        }

        // Switching schools builds conflict; staying in one school builds resonance
        String lastSchool = tag.m_128461_("lastSchool");
        String newSchool = school.getId().m_135815_();
        // An empty lastSchool counts as the same school, so the first cast adds resonance.
        // Example: conflict 80 on a school switch becomes 100, triggers the backlash below and
        // ends at 70.
        if (!lastSchool.isEmpty() && !newSchool.equals(lastSchool)) {
            resonance = Math.max(0, resonance - 12);
            conflict = Math.min(100, conflict + 30);
            tag.m_128359_("lastSchool", newSchool);
        } else {
            resonance = Math.min(100, resonance + 8);
            conflict = Math.max(0, conflict - 6);
            tag.m_128359_("lastSchool", newSchool);
        }

        // Resonance is capped at 100 above, so this fires only at exactly 100; because a consumed
        // flag was cleared above, a same-school cast at full resonance arms the next free cast
        // again.
        if (resonance >= 100 && !tag.m_128471_("freeCast")) {
            tag.m_128379_("freeCast", true);
            resonance = 100;
        }

        if (conflict >= 100) {
            MagicData magicData = MagicData.getPlayerMagicData(player);
            // Mana is floored at 0, so 120 mana becomes 0 rather than -180.
            magicData.setMana(Math.max(0.0F, magicData.getMana() - 300.0F));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 240, 0, false, false));
            tag.m_128405_("backlashTicks", 200);
            conflict = Math.max(0, conflict - 30);
        }

        tag.m_128405_("resonance", resonance);
        tag.m_128405_("conflict", conflict);
    }
}
