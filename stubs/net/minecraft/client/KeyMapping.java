// Stand-in for Minecraft 1.20.1's KeyMapping: a key that counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public void click() {
        clickCount++;
    }
}
