// Stand-in for Minecraft 1.20.1's Commands: dispatch by first word; "advancement grant ... only ..." built in
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    public final List<String> recorded = new ArrayList<>();
    private final MinecraftServer server;
    private final Map<String, BiFunction<MinecraftServer, String[], Integer>> roots = new HashMap<>();

    public Commands(MinecraftServer server) {
        this.server = server;
        register("advancement", Commands::advancement);
    }

    // The handler gets the whole command split on spaces, its root word included (args[0]).
    public void register(String root, BiFunction<MinecraftServer, String[], Integer> handler) {
        roots.put(root, handler);
    }

    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        String[] args = line.trim().split(" +");
        BiFunction<MinecraftServer, String[], Integer> handler = roots.get(args[0]);
        int result;
        try {
            // Unknown roots and thrown exceptions just give 0; vanilla also sends the source an
            // error message.
            result = handler == null ? 0 : handler.apply(server, args);
        } catch (RuntimeException e) {
            result = 0;
        }
        recorded.add(line + (source.isSilent() ? " [silent]" : "") + " -> " + result);
        return result;
    }

    private static int advancement(MinecraftServer server, String[] args) {
        if (args.length != 5 || !args[1].equals("grant") || !args[3].equals("only")) {
            return 0;
        }
        // Only an exact online player name resolves; vanilla also takes selectors such as @p.
        ServerPlayer player = server.getPlayerByName(args[2]);
        ResourceLocation id = new ResourceLocation(args[4]);
        return player != null && server.advancements.contains(id) && player.advancements.add(id) ? 1 : 0;
    }
}
