/*
 * Declares the mod's items under the qiyuemod namespace through one deferred register, so each
 * item is only built when Forge runs its supplier during item registration. Small helper methods
 * give each supplier a fresh set of item properties. Once registration is done, registerCurios
 * looks up the finished items and passes those that implement ICurioItem to the Curios API. The
 * forbidden resonance pact is included there only when the irons_spellbooks mod is loaded.
 */
package com.jalreza.qiyuemod;

import com.jalreza.qiyuemod.item.ClearSkyPactItem;
import com.jalreza.qiyuemod.item.DealWithTheDevilItem;
import com.jalreza.qiyuemod.item.DeathGateEighteenPactItem;
import com.jalreza.qiyuemod.item.DemonSoulPactItem;
import com.jalreza.qiyuemod.item.DispellingPactItem;
import com.jalreza.qiyuemod.item.FirstStrikePactItem;
import com.jalreza.qiyuemod.item.ForbiddenResonancePactItem;
import com.jalreza.qiyuemod.item.HunterMarkPactItem;
import com.jalreza.qiyuemod.item.ReversalSealItem;
import com.jalreza.qiyuemod.item.SakuraLandPactItem;
import com.jalreza.qiyuemod.item.SealItem;
import com.jalreza.qiyuemod.item.SealPaperItem;
import com.jalreza.qiyuemod.item.TabooBloodPactItem;
import com.jalreza.qiyuemod.item.WeiZouJinGuoItem;
import com.jalreza.qiyuemod.item.WulingItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class ModItems {
    /**
     * None of the suppliers below run until this register is attached to the mod event bus; until
     * then each RegistryObject field is just a handle to a name.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "qiyuemod");

    /**
     * The pact items get their properties from stacksTo1, which builds a new Properties on every
     * call, so no two items share an instance.
     */
    public static final RegistryObject<Item> TABOO_BLOOD_PACT =
            ITEMS.register("taboo_blood_pact", () -> new TabooBloodPactItem(stacksTo1()));
    public static final RegistryObject<Item> DEMON_SOUL_PACT =
            ITEMS.register("demon_soul_pact", () -> new DemonSoulPactItem(stacksTo1()));
    public static final RegistryObject<Item> DEAL_WITH_THE_DEVIL =
            ITEMS.register("deal_with_the_devil", () -> new DealWithTheDevilItem(stacksTo1()));
    /**
     * Unlike the other pacts, it builds its properties inline with m_41487_(1) and without the
     * m_41497_ rarity call that stacksTo1 adds.
     */
    public static final RegistryObject<Item> DEATH_GATE_18_PACT =
            ITEMS.register("death_gate_18_pact", () -> new DeathGateEighteenPactItem(new Item.Properties().m_41487_(1)));
    /**
     * This item is registered whatever mods are installed; only its curio registration in
     * registerCurios depends on irons_spellbooks.
     */
    public static final RegistryObject<Item> FORBIDDEN_RESONANCE_PACT =
            ITEMS.register("forbidden_resonance_pact", () -> new ForbiddenResonancePactItem(stacksTo1()));
    public static final RegistryObject<Item> HUNTER_MARK_PACT =
            ITEMS.register("hunter_mark_pact", () -> new HunterMarkPactItem(stacksTo1()));
    public static final RegistryObject<Item> CLEAR_SKY_PACT =
            ITEMS.register("clear_sky_pact", () -> new ClearSkyPactItem(stacksTo1()));
    public static final RegistryObject<Item> FIRST_STRIKE_PACT =
            ITEMS.register("first_strike_pact", () -> new FirstStrikePactItem(stacksTo1()));
    public static final RegistryObject<Item> SAKURA_LAND_PACT =
            ITEMS.register("sakura_land_pact", () -> new SakuraLandPactItem(stacksTo1()));
    public static final RegistryObject<Item> DISPELLING_PACT =
            ITEMS.register("dispelling_pact", () -> new DispellingPactItem(stacksTo1()));

    /**
     * food() passes 64 to m_41487_ and gives UNCOMMON rarity.
     */
    public static final RegistryObject<Item> WEI_ZOU_JIN_GUO =
            ITEMS.register("weizoujinguo", () -> new WeiZouJinGuoItem(food()));
    /**
     * A plain Item with default properties and no subclass; registerCurios does not offer it to
     * Curios.
     */
    public static final RegistryObject<Item> YANG_PI_ZHI =
            ITEMS.register("yangpizhi", () -> new Item(new Item.Properties()));
    /**
     * It uses default properties, yet it is the only non-pact item that registerCurios passes to
     * registerCurio.
     */
    public static final RegistryObject<Item> WU_LING =
            ITEMS.register("wuling", () -> new WulingItem(new Item.Properties()));
    public static final RegistryObject<Item> SEAL =
            ITEMS.register("seal", () -> new SealItem(epic()));

    /**
     * The eighteen seals below all use ReversalSealItem with EPIC rarity and differ here only by
     * registry name.
     */
    public static final RegistryObject<Item> ZERO_SEAL = ITEMS.register("zero_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> RESTART_SEAL = ITEMS.register("restart_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> BURIED_SEAL = ITEMS.register("buried_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> BREW_SEAL = ITEMS.register("brew_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> DORMANT_SEAL = ITEMS.register("dormant_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> SETTLE_SEAL = ITEMS.register("settle_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> TRANSFORM_SEAL = ITEMS.register("transform_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> SOLID_SEAL = ITEMS.register("solid_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> CARRY_SEAL = ITEMS.register("carry_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> TOLERATE_SEAL = ITEMS.register("tolerate_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> REST_SEAL = ITEMS.register("rest_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> ROOT_SEAL = ITEMS.register("root_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> ARCHIVE_SEAL = ITEMS.register("archive_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> BUFFER_SEAL = ITEMS.register("buffer_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> VIRTUE_SEAL = ITEMS.register("virtue_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> PROTECT_SEAL = ITEMS.register("protect_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> TERMINATE_SEAL = ITEMS.register("terminate_seal", () -> new ReversalSealItem(epic()));
    public static final RegistryObject<Item> REBIRTH_SEAL = ITEMS.register("rebirth_seal", () -> new ReversalSealItem(epic()));

    /**
     * Each paper passes an index from 0 to 17, in the same order as the seals above, so
     * zero_seal_paper gets 0 and rebirth_seal_paper gets 17.
     */
    public static final RegistryObject<Item> ZERO_SEAL_PAPER = ITEMS.register("zero_seal_paper", () -> new SealPaperItem(epic(), 0));
    public static final RegistryObject<Item> RESTART_SEAL_PAPER = ITEMS.register("restart_seal_paper", () -> new SealPaperItem(epic(), 1));
    public static final RegistryObject<Item> BURIED_SEAL_PAPER = ITEMS.register("buried_seal_paper", () -> new SealPaperItem(epic(), 2));
    public static final RegistryObject<Item> BREW_SEAL_PAPER = ITEMS.register("brew_seal_paper", () -> new SealPaperItem(epic(), 3));
    public static final RegistryObject<Item> DORMANT_SEAL_PAPER = ITEMS.register("dormant_seal_paper", () -> new SealPaperItem(epic(), 4));
    public static final RegistryObject<Item> SETTLE_SEAL_PAPER = ITEMS.register("settle_seal_paper", () -> new SealPaperItem(epic(), 5));
    public static final RegistryObject<Item> TRANSFORM_SEAL_PAPER = ITEMS.register("transform_seal_paper", () -> new SealPaperItem(epic(), 6));
    public static final RegistryObject<Item> SOLID_SEAL_PAPER = ITEMS.register("solid_seal_paper", () -> new SealPaperItem(epic(), 7));
    public static final RegistryObject<Item> CARRY_SEAL_PAPER = ITEMS.register("carry_seal_paper", () -> new SealPaperItem(epic(), 8));
    public static final RegistryObject<Item> TOLERATE_SEAL_PAPER = ITEMS.register("tolerate_seal_paper", () -> new SealPaperItem(epic(), 9));
    public static final RegistryObject<Item> REST_SEAL_PAPER = ITEMS.register("rest_seal_paper", () -> new SealPaperItem(epic(), 10));
    public static final RegistryObject<Item> ROOT_SEAL_PAPER = ITEMS.register("root_seal_paper", () -> new SealPaperItem(epic(), 11));
    public static final RegistryObject<Item> ARCHIVE_SEAL_PAPER = ITEMS.register("archive_seal_paper", () -> new SealPaperItem(epic(), 12));
    public static final RegistryObject<Item> BUFFER_SEAL_PAPER = ITEMS.register("buffer_seal_paper", () -> new SealPaperItem(epic(), 13));
    public static final RegistryObject<Item> VIRTUE_SEAL_PAPER = ITEMS.register("virtue_seal_paper", () -> new SealPaperItem(epic(), 14));
    public static final RegistryObject<Item> PROTECT_SEAL_PAPER = ITEMS.register("protect_seal_paper", () -> new SealPaperItem(epic(), 15));
    public static final RegistryObject<Item> TERMINATE_SEAL_PAPER = ITEMS.register("terminate_seal_paper", () -> new SealPaperItem(epic(), 16));
    public static final RegistryObject<Item> REBIRTH_SEAL_PAPER = ITEMS.register("rebirth_seal_paper", () -> new SealPaperItem(epic(), 17));

    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * registrations.
     */
    private ModItems() {
    }

    /**
     * Passes 1 to m_41487_ and EPIC to m_41497_, starting from a new Properties on every call.
     */
    private static Item.Properties stacksTo1() {
        return new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC);
    }

    /**
     * Sets only EPIC rarity, on a new Properties built for each caller.
     */
    private static Item.Properties epic() {
        return new Item.Properties().m_41497_(Rarity.EPIC);
    }

    private static Item.Properties food() {
        return new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON);
    }

    /**
     * This calls get() on each RegistryObject, which only works once the item registry is filled,
     * so it has to run after item registration has finished.
     */
    public static void registerCurios() {
        registerCurio(TABOO_BLOOD_PACT.get());
        registerCurio(DEMON_SOUL_PACT.get());
        registerCurio(DEAL_WITH_THE_DEVIL.get());
        registerCurio(DEATH_GATE_18_PACT.get());
        // When irons_spellbooks is absent this step is skipped, so the pact still exists as an
        // item but is never registered with Curios.
        if (isForbiddenResonanceAvailable()) {
            registerCurio(FORBIDDEN_RESONANCE_PACT.get());
        }
        registerCurio(HUNTER_MARK_PACT.get());
        registerCurio(CLEAR_SKY_PACT.get());
        registerCurio(FIRST_STRIKE_PACT.get());
        registerCurio(SAKURA_LAND_PACT.get());
        registerCurio(DISPELLING_PACT.get());
        registerCurio(WU_LING.get());
    }

    /**
     * An item that does not implement ICurioItem is skipped without error; a matching item is
     * passed as both the registration key and its own curio behaviour.
     */
    private static void registerCurio(Item item) {
        if (item instanceof ICurioItem curioItem) {
            CuriosApi.registerCurio(item, curioItem);
        }
    }

    /**
     * Checks the loaded mod list by mod id; registerCurios uses the result to decide whether to
     * register the forbidden resonance pact as a curio.
     */
    public static boolean isForbiddenResonanceAvailable() {
        return ModList.get().isLoaded("irons_spellbooks");
    }
}
