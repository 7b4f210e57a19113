// Stand-in for Minecraft 1.20.1's Mth: the math helpers the code calls
package net.minecraft.util;

public final class Mth {
    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static int m_14107_(double value) { return (int) Math.floor(value); }
    public static int m_14165_(double value) { return (int) Math.ceil(value); }

    public static int m_14169_(float hue, float saturation, float value) {
        int i = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - i, p = value * (1.0F - saturation), q = value * (1.0F - f * saturation),
                t = value * (1.0F - (1.0F - f) * saturation);
        float[] rgb = switch (i) {
            case 0 -> new float[]{value, t, p};
            case 1 -> new float[]{q, value, p};
            case 2 -> new float[]{p, value, t};
            case 3 -> new float[]{p, q, value};
            case 4 -> new float[]{t, p, value};
            case 5 -> new float[]{value, p, q};
            default -> throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + hue + ", " + saturation + ", " + value);
        };
        int c = 0;
        for (float x : rgb) c = c << 8 | Math.max(0, Math.min(255, (int) (x * 255.0F)));
        return c;
    }
}
