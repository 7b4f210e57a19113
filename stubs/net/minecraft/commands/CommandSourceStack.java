// Stand-in for Minecraft 1.20.1's CommandSourceStack: the server as a command source, possibly silenced
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, boolean silent) {
        this.server = server;
        this.silent = silent;
    }

    public CommandSourceStack m_81324_() {
        return silent ? this : new CommandSourceStack(server, true);
    }

    public boolean isSilent() {
        return silent;
    }
}
