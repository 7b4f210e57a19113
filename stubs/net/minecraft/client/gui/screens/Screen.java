// Stand-in for Minecraft 1.20.1's Screen: only the modifier-key queries, read from standin.client.ClientHost's keyboard state.
package net.minecraft.client.gui.screens;

import standin.client.ClientHost;

public abstract class Screen {
    public static boolean m_96638_() {
        return ClientHost.isShiftDown();
    }

    public static boolean m_96637_() {
        return ClientHost.isControlDown();
    }
}
