// Stand-in for Minecraft 1.20.1's Minecraft: the client with its player, level and font (made by standin.client.ClientHost).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    public Player f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();

    public Minecraft(Player player, ClientLevel level) {
        this.f_91074_ = player;
        this.f_91073_ = level;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Always the player here, unlike the real camera entity, which can be another entity.
     */
    public Entity m_91288_() {
        return f_91074_;
    }
}
