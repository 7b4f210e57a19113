// Stand-in host: the client - Minecraft for the integrated server's player, the mod's key mappings, key presses, keyboard state, left clicks.
package standin.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import standin.Host;

public final class ClientHost {
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static boolean shift;
    private static boolean control;

    // The client controls the first player of the overworld, "Dev" when there is none.
    public static Minecraft start(Host host, List<KeyMapping> registered) {
        KEY_MAPPINGS.clear();
        KEY_MAPPINGS.addAll(registered);
        List<? extends Player> players = host.level.m_6907_();
        Player player = players.isEmpty() ? host.server.addPlayer("Dev") : players.get(0);
        return new Minecraft(player, new ClientLevel(host.level));
    }

    // Only a key mapping the mod registered receives presses.
    public static boolean press(KeyMapping key) {
        if (!KEY_MAPPINGS.contains(key)) {
            return false;
        }
        key.click();
        return true;
    }

    public static void leftClickEmpty() {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(Minecraft.m_91087_().f_91074_));
    }

    public static void setShift(boolean down) {
        shift = down;
    }

    public static void setControl(boolean down) {
        control = down;
    }

    /**
     * Shift is only the flag setShift stores, unlike Minecraft, which reads the keyboard.
     */
    public static boolean isShiftDown() {
        return shift;
    }

    public static boolean isControlDown() {
        return control;
    }
}
