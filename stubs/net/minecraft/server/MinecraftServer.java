// Stand-in for Minecraft 1.20.1's MinecraftServer: the overworld, players, commands, recipes, advancements
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    public final Set<ResourceLocation> advancements = new LinkedHashSet<>();
    private final ServerLevel overworld;
    private final Commands commands = new Commands(this);
    private final RecipeManager recipeManager = new RecipeManager();

    public MinecraftServer() {
        overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void tick() {
        // Ticks only the overworld, unlike vanilla, which also ticks other levels and player
        // connections.
        overworld.tick();
    }

    public Commands m_129892_() {
        return commands;
    }

    public CommandSourceStack m_129893_() {
        // Only the silent flag is set; vanilla's server source also carries permission level 4.
        return new CommandSourceStack(this, false);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerPlayer addPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(id, name));
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public List<ServerPlayer> players() {
        return overworld.getAllEntities().stream().filter(e -> e instanceof ServerPlayer)
                .map(e -> (ServerPlayer) e).toList();
    }

    public ServerPlayer getPlayerByName(String name) {
        return players().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }
}
