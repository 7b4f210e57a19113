// Stand-in for Minecraft 1.20.1's ServerPlayer: the server's player, with its server, level and granted advancements
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Set<ResourceLocation> advancements = new LinkedHashSet<>();
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
