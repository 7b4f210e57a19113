// Stand-in host: the launcher - starts a dedicated server (or a client), loads the mod, prints what it loaded, runs ticks.
package standin;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import standin.curios.CuriosHost;

public final class Launcher {
    public static void main(String[] args) {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        boolean client = false;
        Set<String> mods = new LinkedHashSet<>();
        int ticks = 0;
        Path dir = Path.of("run");
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "--client" -> client = true;
                    case "--mods" -> List.of(args[++i].split(",")).stream().filter(s -> !s.isBlank()).forEach(mods::add);
                    case "--ticks" -> ticks = Math.max(0, Integer.parseInt(args[++i]));
                    case "--dir" -> dir = Path.of(args[++i]);
                    default -> throw new IllegalArgumentException("unknown argument " + args[i]);
                }
            }
        } catch (RuntimeException e) {
            System.err.println(e + "\nusage: Launcher [--client] [--mods irons_spellbooks,jei] [--ticks N] [--dir PATH]");
            System.exit(2);
        }
        Host host = Host.start(client, mods, dir);
        System.out.println("mod: " + host.modId + " (" + host.dist + ", optional mods " + mods + ")");
        System.out.println("items: " + count(ForgeRegistries.ITEMS, host));
        System.out.println("attributes: " + count(ForgeRegistries.ATTRIBUTES, host));
        System.out.println("effects: " + count(ForgeRegistries.MOB_EFFECTS, host));
        System.out.println("recipe serializers: " + count(ForgeRegistries.RECIPE_SERIALIZERS, host));
        System.out.println("loot modifier codecs: " + count(ForgeRegistry.of(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS), host));
        System.out.println("recipes: " + host.server.getRecipeManager().getRecipes().size());
        System.out.println("loot modifiers: " + host.lootModifiers.size());
        System.out.println("curios slots: " + CuriosHost.slotTypes().size());
        System.out.println("config: " + host.configFile);
        host.tick(ticks);
        System.out.println("ticks run: " + ticks);
        System.exit(0);
    }

    private static long count(IForgeRegistry<?> registry, Host host) {
        return registry.getKeys().stream().filter(id -> id.getNamespace().equals(host.modId)).count();
    }
}
