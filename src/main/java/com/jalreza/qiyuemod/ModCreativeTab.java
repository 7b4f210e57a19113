/*
 * Builds the mod's one creative tab, registered as jalreza under the qiyuemod namespace, with a
 * translated title, an icon and a fixed item list. The icon and the list are both suppliers, so
 * items are only looked up when the tab is built or shown, after item registration. Items appear
 * in the order they are added: the pacts first, then three other items, the plain seal, the named
 * seals and their papers.
 */
package com.jalreza.qiyuemod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "qiyuemod");

    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("jalreza", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.qiyuemod"))
            .m_257737_(() -> new ItemStack(ModItems.DEATH_GATE_18_PACT.get()))
            .m_257501_((parameters, output) -> {
                // Each accept call adds the item's default stack; reordering these lines reorders
                // the tab.
                output.m_246326_(ModItems.TABOO_BLOOD_PACT.get());
                output.m_246326_(ModItems.DEMON_SOUL_PACT.get());
                output.m_246326_(ModItems.DEAL_WITH_THE_DEVIL.get());
                output.m_246326_(ModItems.DEATH_GATE_18_PACT.get());
                // FORBIDDEN_RESONANCE_PACT is resolved and listed only when
                // isForbiddenResonanceAvailable returns true, so its get() is never reached
                // otherwise.
                if (ModItems.isForbiddenResonanceAvailable()) {
                    output.m_246326_(ModItems.FORBIDDEN_RESONANCE_PACT.get());
                }
                output.m_246326_(ModItems.HUNTER_MARK_PACT.get());
                output.m_246326_(ModItems.CLEAR_SKY_PACT.get());
                output.m_246326_(ModItems.FIRST_STRIKE_PACT.get());
                output.m_246326_(ModItems.SAKURA_LAND_PACT.get());
                output.m_246326_(ModItems.DISPELLING_PACT.get());
                output.m_246326_(ModItems.WEI_ZOU_JIN_GUO.get());
                output.m_246326_(ModItems.YANG_PI_ZHI.get());
                output.m_246326_(ModItems.WU_LING.get());
                // SEAL is the only seal here with no matching paper entry below.
                output.m_246326_(ModItems.SEAL.get());
                // The 18 named seals run from ZERO to REBIRTH, and the paper list below repeats
                // this exact order; keeping the two lists aligned keeps each paper in step with
                // its seal in the tab.
                output.m_246326_(ModItems.ZERO_SEAL.get());
                output.m_246326_(ModItems.RESTART_SEAL.get());
                output.m_246326_(ModItems.BURIED_SEAL.get());
                output.m_246326_(ModItems.BREW_SEAL.get());
                output.m_246326_(ModItems.DORMANT_SEAL.get());
                output.m_246326_(ModItems.SETTLE_SEAL.get());
                output.m_246326_(ModItems.TRANSFORM_SEAL.get());
                output.m_246326_(ModItems.SOLID_SEAL.get());
                output.m_246326_(ModItems.CARRY_SEAL.get());
                output.m_246326_(ModItems.TOLERATE_SEAL.get());
                output.m_246326_(ModItems.REST_SEAL.get());
                output.m_246326_(ModItems.ROOT_SEAL.get());
                output.m_246326_(ModItems.ARCHIVE_SEAL.get());
                output.m_246326_(ModItems.BUFFER_SEAL.get());
                output.m_246326_(ModItems.VIRTUE_SEAL.get());
                output.m_246326_(ModItems.PROTECT_SEAL.get());
                output.m_246326_(ModItems.TERMINATE_SEAL.get());
                output.m_246326_(ModItems.REBIRTH_SEAL.get());
                // One paper per named seal, in the same order as the seals above.
                output.m_246326_(ModItems.ZERO_SEAL_PAPER.get());
                output.m_246326_(ModItems.RESTART_SEAL_PAPER.get());
                output.m_246326_(ModItems.BURIED_SEAL_PAPER.get());
                output.m_246326_(ModItems.BREW_SEAL_PAPER.get());
                output.m_246326_(ModItems.DORMANT_SEAL_PAPER.get());
                output.m_246326_(ModItems.SETTLE_SEAL_PAPER.get());
                output.m_246326_(ModItems.TRANSFORM_SEAL_PAPER.get());
                output.m_246326_(ModItems.SOLID_SEAL_PAPER.get());
                output.m_246326_(ModItems.CARRY_SEAL_PAPER.get());
                output.m_246326_(ModItems.TOLERATE_SEAL_PAPER.get());
                output.m_246326_(ModItems.REST_SEAL_PAPER.get());
                output.m_246326_(ModItems.ROOT_SEAL_PAPER.get());
                output.m_246326_(ModItems.ARCHIVE_SEAL_PAPER.get());
                output.m_246326_(ModItems.BUFFER_SEAL_PAPER.get());
                output.m_246326_(ModItems.VIRTUE_SEAL_PAPER.get());
                output.m_246326_(ModItems.PROTECT_SEAL_PAPER.get());
                output.m_246326_(ModItems.TERMINATE_SEAL_PAPER.get());
                // After the last paper the list is complete, and the builder call that follows
                // produces the finished tab.
                output.m_246326_(ModItems.REBIRTH_SEAL_PAPER.get());
            })
            .m_257652_());

    private ModCreativeTab() {
    }
}
