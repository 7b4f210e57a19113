// Stand-in host: loads the mod as FML does (scan, construct, subscribers, registries, config, setup, data) and runs ticks.
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import standin.client.ClientHost;
import standin.curios.CuriosHost;
import standin.iss.IronsHost;
import standin.jei.JeiHost;

public final class Host {
    private static final Set<String> OPTIONAL_MODS = Set.of("irons_spellbooks", "jei");
    private static final List<String> BOOTSTRAP = List.of("net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType");
    // Registry events go in vanilla's BuiltInRegistries order; registries not named here follow, sorted by id.
    private static final List<String> REGISTRY_ORDER = List.of("minecraft:mob_effect", "minecraft:block", "minecraft:entity_type",
            "minecraft:item", "minecraft:recipe_serializer", "minecraft:attribute", "minecraft:creative_mode_tab");
    private static Host current;

    public final boolean client;
    public final Dist dist;
    public final IEventBus modBus = new EventBus();
    public final List<Class<?>> modClasses = new ArrayList<>();
    public final Map<ResourceLocation, IGlobalLootModifier> lootModifiers = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public String modId;
    public Path configFile;
    public MinecraftServer server;
    public ServerLevel level;

    private Host(boolean client) {
        this.client = client;
        this.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
    }

    public static synchronized Host start(boolean client, Set<String> optionalMods, Path gameDir) {
        if (current != null) {
            throw new IllegalStateException("The stand-in host was already started in this JVM");
        }
        if (!OPTIONAL_MODS.containsAll(optionalMods)) {
            throw new IllegalArgumentException("Unknown optional mod in " + optionalMods + "; known: " + OPTIONAL_MODS);
        }
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        current = new Host(client);
        current.load(optionalMods, gameDir.toAbsolutePath());
        return current;
    }

    private void load(Set<String> optionalMods, Path gameDir) {
        FMLEnvironment.dist = dist;
        BOOTSTRAP.forEach(Host::loadClass);
        Class<?> modClass = scanModClasses();
        modId = modClass.getAnnotation(Mod.class).value();
        Set<String> loaded = new LinkedHashSet<>(List.of("minecraft", "forge", "curios", modId));
        loaded.addAll(optionalMods);
        ModList.get().setLoaded(loaded);
        if (optionalMods.contains("irons_spellbooks")) {
            IronsHost.init();
        }
        CuriosHost.init();

        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> c : modClasses) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && List.of(sub.value()).contains(dist)) {
                sub.bus().bus().get().register(c);
            }
        }

        List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.all());
        registries.sort(Comparator.comparing((ForgeRegistry<?> r) -> {
            int i = REGISTRY_ORDER.indexOf(r.getRegistryKey().m_135782_().toString());
            return i < 0 ? REGISTRY_ORDER.size() : i;
        }).thenComparing(r -> r.getRegistryKey().m_135782_().toString()));
        registries.forEach(r -> modBus.post(new RegisterEvent(r)));
        modBus.post(new EntityAttributeModificationEvent());
        for (ModConfig config : ModLoadingContext.get().configs()) {
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            config.getSpec().load(file);
            configFile = configFile == null ? file : configFile;
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        if (client) {
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            modBus.post(keys);
            keyMappings.addAll(keys.mappings());
        }

        server = new MinecraftServer();
        level = server.overworld();
        CuriosHost.registerCommands(server);
        DataLoader.load(this);
        CuriosHost.loadData();
        if (client) {
            ClientHost.start(this, keyMappings);
            if (optionalMods.contains("jei")) {
                JeiHost.load(modClasses);
            }
        }
    }

    // The classpath root holding the @Mod class (its annotation found in the class bytes) is the mod; its com/jalreza classes load.
    private Class<?> scanModClasses() {
        // A class whose bytes merely contain the annotation descriptor gets loaded and then
        // checked with isAnnotationPresent; FML instead finds mods through mods.toml and reads
        // annotations with an ASM scan.
        String marker = "L" + Mod.class.getName().replace('.', '/') + ";";
        for (Path root : Resources.roots()) {
            Map<String, byte[]> classes = Resources.read(root, p -> p.startsWith("com/jalreza/") && p.endsWith(".class"));
            List<Class<?>> mods = classes.entrySet().stream()
                    .filter(e -> new String(e.getValue(), StandardCharsets.ISO_8859_1).contains(marker))
                    .<Class<?>>map(e -> loadClass(e.getKey())).filter(c -> c.isAnnotationPresent(Mod.class)).toList();
            if (mods.size() > 1) {
                throw new IllegalStateException("More than one @Mod class in " + root + ": " + mods);
            }
            if (mods.size() == 1) {
                classes.keySet().forEach(path -> modClasses.add(loadClass(path)));
                return mods.get(0);
            }
        }
        throw new IllegalStateException("No @Mod class under com/jalreza on the classpath");
    }

    // "a/B.class" or "a.B": bootstrap names initialise their class, class files only load theirs.
    private static Class<?> loadClass(String name) {
        boolean file = name.endsWith(".class");
        String className = file ? name.substring(0, name.length() - 6).replace('/', '.') : name;
        try {
            return Class.forName(className, !file, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load " + className, e);
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (client) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            }
            // The server ticks on this thread between the client START and END events; in the game
            // the integrated server runs on its own thread, so ticks do not interleave like this.
            server.tick();
            if (client) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            }
        }
    }

    // Loot a table generated, passed through every loaded global loot modifier (each checks its own conditions).
    public List<ItemStack> applyLootModifiers(ResourceLocation tableId, List<ItemStack> loot, RandomSource random) {
        // The context holds only the random source and table id here; a game loot context also
        // carries parameters such as origin, entity or tool.
        LootContext context = new LootContext(random, tableId);
        ObjectArrayList<ItemStack> result = new ObjectArrayList<>(loot);
        for (IGlobalLootModifier modifier : lootModifiers.values()) {
            result = modifier.apply(result, context);
        }
        return result;
    }
}
