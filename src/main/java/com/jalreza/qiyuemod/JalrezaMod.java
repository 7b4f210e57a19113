/*
 * Mod entry point. The constructor registers the common config, hands each deferred registry to
 * the mod event bus, adds the setup and attribute listeners, and registers the event classes on
 * the Forge bus. Curio and network registration wait until common setup.
 */
package com.jalreza.qiyuemod;

import com.jalreza.qiyuemod.network.JalrezaNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(JalrezaMod.MOD_ID)
public final class JalrezaMod {
    // 模块ID，必须和注册物品、翻译、数据包登记文件里的命名空间一致。
    public static final String MOD_ID = "qiyuemod";

    public JalrezaMod() {
        // 配置
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, JalrezaModConfig.SPEC, MOD_ID + "-common.toml");

        // 事件总线
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册内容
        ModItems.ITEMS.register(modBus);
        ModAttributes.ATTRIBUTES.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModLootModifiers.GLOBAL_LOOT_MODIFIERS.register(modBus);
        ModCreativeTab.TABS.register(modBus);
        ModRecipeSerializers.SERIALIZERS.register(modBus);
        modBus.addListener(this::commonSetup);
        // ModAttributes.addToPlayers listens on the mod bus, not the Forge bus.
        modBus.addListener(ModAttributes::addToPlayers);

        // 注册事件
        MinecraftForge.EVENT_BUS.register(HunterMarkEvents.class);
        MinecraftForge.EVENT_BUS.register(SealAcquisitionEvents.class);
        MinecraftForge.EVENT_BUS.register(WulingElementEvents.class);
        // The spell resonance handler is registered only when irons_spellbooks is loaded, so its
        // class is never touched otherwise.
        if (ModList.get().isLoaded("irons_spellbooks")) {
            MinecraftForge.EVENT_BUS.register(ForbiddenResonanceEvents.class);
        }
    }

    /**
     * Each enqueueWork call queues its task instead of running it directly inside the setup event
     * handler.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // 在 setup 阶段登记饰品。
        event.enqueueWork(ModItems::registerCurios);
        // 在 setup 阶段注册网络通道。
        event.enqueueWork(JalrezaNetwork::register);
    }
}
