// Stand-in host: Iron's Spellbooks' share - its attributes and charged effect in the registries, the schools, casting a spell.
package standin.iss;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

public final class IronsHost {
    public static final String MODID = "irons_spellbooks";
    public static final Map<String, SchoolType> SCHOOLS = new LinkedHashMap<>();

    public static void init() {
        attribute("spell_power", -100.0);
        attribute("cooldown_reduction", -100.0);
        attribute("mana_regen", 0.0);
        for (String school : List.of("fire", "ice", "lightning", "holy", "ender", "blood", "evocation", "nature", "eldritch")) {
            attribute(school + "_spell_power", -100.0);
            SCHOOLS.put(school, new SchoolType(new ResourceLocation(MODID, school)));
        }
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(MODID, "charged"),
                new MobEffect(MobEffectCategory.BENEFICIAL, 0x3F8FFF) {});
    }

    private static void attribute(String name, double min) {
        Attribute attribute = new RangedAttribute("attribute." + MODID + "." + name, 1.0, min, 100.0).m_22084_(true);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(MODID, name), attribute);
        DefaultAttributes.addExtra(EntityType.f_20532_, attribute);
    }

    public static SchoolType school(String name) {
        return SCHOOLS.get(name);
    }

    // As Iron's Spellbooks casts: enough mana, then SpellOnCastEvent (cancel stops the cast), then its mana cost is spent (not below 0).
    public static boolean castSpell(Player player, String spellId, int spellLevel, int manaCost, SchoolType school) {
        // Unlike Iron's Spellbooks, this applies no cooldown, cast time or spell effect; only mana
        // and the event.
        MagicData data = MagicData.getPlayerMagicData(player);
        if (data.getMana() < manaCost) {
            return false;
        }
        SpellOnCastEvent event = new SpellOnCastEvent(player, spellId, spellLevel, manaCost, school);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        data.setMana(Math.max(data.getMana() - event.getManaCost(), 0.0F));
        return true;
    }
}
