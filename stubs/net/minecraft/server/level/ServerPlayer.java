// Stand-in for Minecraft 1.20.1's ServerPlayer: the server's player, with its server, level and granted advancements
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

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

    // ServerPlayerGameMode.destroyBlock: BreakEvent first; unless canceled the block goes, with its drop outside creative.
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        return !state.m_60795_() && !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))
                && m_9236_().m_46953_(pos, !m_7500_(), this);
    }
}
