// Stand-in for Minecraft 1.20.1's ServerLevel: the server's overworld (particles recorded, entities by UUID)
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, null);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    // Returns how many players are close enough (32 blocks) to see the particles, as vanilla does.
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        recorded.add("particles " + type.writeToString() + " x" + count + " at " + x + " " + y + " " + z);
        int seen = 0;
        for (Player p : m_6907_()) {
            double ox = p.m_20185_() - x, oy = p.m_20186_() - y, oz = p.m_20189_() - z;
            if (ox * ox + oy * oy + oz * oz < 1024.0) {
                seen++;
            }
        }
        return seen;
    }

    public Entity m_8791_(UUID id) {
        return getAllEntities().stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
