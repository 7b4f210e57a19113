/*
 * Computes animated 24-bit RGB colours, a bob offset and a sweep alpha, all driven by
 * System.nanoTime. Every call reads the current time and no method keeps state. Each colour method
 * forms a phase from time and a position x, so neighbouring x values sit at slightly different
 * points of the same wave and the pattern appears to travel. Most methods pass h/360, s and v to
 * Mth.m_14169_ and mask the result to its low 24 bits, while blackWhiteFlowing builds a grey
 * directly.
 */
package com.jalreza.qiyuemod.client;

import net.minecraft.util.Mth;

public final class RainbowTooltip {
    private RainbowTooltip() {}

    public static final int SENTINEL = 0x123456;
    public static final int GOLDEN_SENTINEL = 0x654321;
    public static final int DARK_RED_SENTINEL = 0x990000;
    public static final int PINK_WHITE_SENTINEL = 0x9A2B4F;
    public static final int PINK_WHITE_FLAT_SENTINEL = 0x9A2B50;
    public static final int SWEEP_SENTINEL = 0x2B4F6A;
    public static final int BLUE_WHITE_SENTINEL = 0x1A6A9C;
    public static final int GOLD_FLAT_SENTINEL = 0xC89632;
    public static final int BLACK_WHITE_SENTINEL = 0x2E2E2E;
    public static final int GREEN_WHITE_SENTINEL = 0x2F7D3A;
    public static final int RED_ORANGE_SENTINEL = 0xC23B1A;
    public static final int BROWN_EARTH_SENTINEL = 0x7A4A1F;
    public static final int OUTLINE_SENTINEL = 0x0F0F10;

    /**
     * A full hue cycle each second; at 2 degrees per unit of x, points 180 apart share a colour.
     */
    private static final float HUE_PER_SEC = 360.0f;
    private static final float HUE_PER_PIXEL = 2.0f;

    /**
     * The themed methods below share one pattern: a base plus amplitude times a sine of the phase,
     * with hue at 0.7 times the phase and the other channels at 1.0 or 1.3, so the channels drift
     * out of step. Every RAD_PER_SEC is 4.2, a period near 1.5 s, and every RAD_PER_PX is 0.06,
     * repeating about every 105 units of x.
     */
    private static final float GOLD_HUE = 46.0f;
    private static final float GOLD_HUE_AMP = 6.0f;
    private static final float GOLD_SAT = 0.9f;
    private static final float GOLD_V0 = 0.80f;
    private static final float GOLD_V_AMP = 0.20f;
    private static final float GOLD_RAD_PER_SEC = 4.2f;
    private static final float GOLD_RAD_PER_PX = 0.06f;

    /**
     * The bob swings up to 1.4 either way, with a period of 2π/3, about 2.1 s.
     */
    private static final float BOB_AMP = 1.4f;
    private static final float BOB_RAD_PER_SEC = 3.0f;
    private static final float BOB_RAD_PER_PX = 0.06f;

    private static final float RED_HUE = 0.0f;
    private static final float RED_HUE_AMP = 8.0f;
    private static final float RED_SAT = 0.95f;
    private static final float RED_V0 = 0.62f;
    private static final float RED_V_AMP = 0.18f;
    private static final float RED_RAD_PER_SEC = 4.2f;
    private static final float RED_RAD_PER_PX = 0.06f;

    private static final float PINK_HUE = 330.0f;
    private static final float PINK_HUE_AMP = 15.0f;
    private static final float PINK_SAT0 = 0.45f;
    private static final float PINK_SAT_AMP = 0.30f;
    private static final float PINK_V0 = 0.92f;
    private static final float PINK_V_AMP = 0.08f;
    private static final float PINK_RAD_PER_SEC = 4.2f;
    private static final float PINK_RAD_PER_PX = 0.06f;

    private static final float BLUE_HUE = 215.0f;
    private static final float BLUE_HUE_AMP = 10.0f;
    private static final float BLUE_SAT0 = 0.4f;
    private static final float BLUE_SAT_AMP = 0.35f;
    private static final float BLUE_V0 = 0.95f;
    private static final float BLUE_V_AMP = 0.05f;
    private static final float BLUE_RAD_PER_SEC = 4.2f;
    private static final float BLUE_RAD_PER_PX = 0.06f;

    private static final float GREEN_HUE = 120.0f;
    private static final float GREEN_HUE_AMP = 12.0f;
    private static final float GREEN_SAT0 = 0.5f;
    private static final float GREEN_SAT_AMP = 0.28f;
    private static final float GREEN_V0 = 0.9f;
    private static final float GREEN_V_AMP = 0.08f;
    private static final float GREEN_RAD_PER_SEC = 4.2f;
    private static final float GREEN_RAD_PER_PX = 0.06f;

    private static final float FIRE_HUE = 14.0f;
    private static final float FIRE_HUE_AMP = 12.0f;
    private static final float FIRE_SAT0 = 0.85f;
    private static final float FIRE_SAT_AMP = 0.10f;
    private static final float FIRE_V0 = 0.92f;
    private static final float FIRE_V_AMP = 0.08f;
    private static final float FIRE_RAD_PER_SEC = 4.2f;
    private static final float FIRE_RAD_PER_PX = 0.06f;

    private static final float EARTH_HUE = 27.0f;
    private static final float EARTH_HUE_AMP = 8.0f;
    private static final float EARTH_SAT0 = 0.62f;
    private static final float EARTH_SAT_AMP = 0.12f;
    private static final float EARTH_V0 = 0.72f;
    private static final float EARTH_V_AMP = 0.14f;
    private static final float EARTH_RAD_PER_SEC = 4.2f;
    private static final float EARTH_RAD_PER_PX = 0.06f;

    private static final float BW_V0 = 0.68f;
    private static final float BW_V_AMP = 0.32f;
    private static final float BW_RAD_PER_SEC = 4.2f;
    private static final float BW_RAD_PER_PX = 0.06f;

    /**
     * A sweep cycle lasts 10 s; the edge half-width is half the caller's step.
     */
    private static final float SWEEP_PERIOD = 10.0f;
    private static final float SWEEP_EDGE_FACTOR = 0.5f;

    /**
     * Example at a whole-second time: x = 45 gives h = 90, so 0.25 is passed as the hue with
     * saturation and value 1. The time term grows without bound, and the modulo keeps h within one
     * turn of the wheel.
     */
    public static int flowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        float h = (float) ((t * HUE_PER_SEC + x * HUE_PER_PIXEL) % 360.0D);
        return Mth.m_14169_(h / 360.0f, 1.0f, 1.0f) & 0xFFFFFF;
    }

    /**
     * Value runs 0.60 to 1.00 and hue stays between 40 and 52 degrees, so brightness shimmers
     * while the hue stays in that narrow band.
     */
    public static int goldenFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * GOLD_RAD_PER_SEC + x * GOLD_RAD_PER_PX;
        float v = GOLD_V0 + GOLD_V_AMP * (float) Math.sin(phase);
        float h = GOLD_HUE + GOLD_HUE_AMP * (float) Math.sin(phase * 0.7f);
        return Mth.m_14169_(h / 360.0f, GOLD_SAT, v) & 0xFFFFFF;
    }

    public static float bobOffset(float x) {
        double t = System.nanoTime() / 1.0E9D;
        return BOB_AMP * (float) Math.sin(t * BOB_RAD_PER_SEC + x * BOB_RAD_PER_PX);
    }

    /**
     * Value spans 0.44 to 0.80 at saturation 0.95, with hue within 8 degrees of 0.
     */
    public static int darkRedFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * RED_RAD_PER_SEC + x * RED_RAD_PER_PX;
        float v = RED_V0 + RED_V_AMP * (float) Math.sin(phase);
        float h = RED_HUE + RED_HUE_AMP * (float) Math.sin(phase * 0.7f);
        return Mth.m_14169_(h / 360.0f, RED_SAT, v) & 0xFFFFFF;
    }

    /**
     * Ranges are hue 315 to 345, saturation 0.15 to 0.75 and value 0.84 to 1.00; the low end of
     * saturation pushes the colour toward white.
     */
    public static int pinkWhiteFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * PINK_RAD_PER_SEC + x * PINK_RAD_PER_PX;
        float h = PINK_HUE + PINK_HUE_AMP * (float) Math.sin(phase * 0.7f);
        float s = PINK_SAT0 + PINK_SAT_AMP * (float) Math.sin(phase);
        float v = PINK_V0 + PINK_V_AMP * (float) Math.sin(phase * 1.3f);
        return Mth.m_14169_(h / 360.0f, s, v) & 0xFFFFFF;
    }

    /**
     * Ranges are hue 205 to 225, saturation 0.05 to 0.75 and value 0.90 to 1.00.
     */
    public static int blueWhiteFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * BLUE_RAD_PER_SEC + x * BLUE_RAD_PER_PX;
        float h = BLUE_HUE + BLUE_HUE_AMP * (float) Math.sin(phase * 0.7f);
        float s = BLUE_SAT0 + BLUE_SAT_AMP * (float) Math.sin(phase);
        float v = BLUE_V0 + BLUE_V_AMP * (float) Math.sin(phase * 1.3f);
        return Mth.m_14169_(h / 360.0f, s, v) & 0xFFFFFF;
    }

    /**
     * Ranges are hue 108 to 132, saturation 0.22 to 0.78 and value 0.82 to 0.98.
     */
    public static int greenWhiteFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * GREEN_RAD_PER_SEC + x * GREEN_RAD_PER_PX;
        float h = GREEN_HUE + GREEN_HUE_AMP * (float) Math.sin(phase * 0.7f);
        float s = GREEN_SAT0 + GREEN_SAT_AMP * (float) Math.sin(phase);
        float v = GREEN_V0 + GREEN_V_AMP * (float) Math.sin(phase * 1.3f);
        return Mth.m_14169_(h / 360.0f, s, v) & 0xFFFFFF;
    }

    /**
     * Ranges are hue 2 to 26, saturation 0.75 to 0.95 and value 0.84 to 1.00; each of the three
     * statements reads only phase, so their order does not matter.
     */
    public static int redOrangeFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * FIRE_RAD_PER_SEC + x * FIRE_RAD_PER_PX;
        float v = FIRE_V0 + FIRE_V_AMP * (float) Math.sin(phase * 1.3f);
        float h = FIRE_HUE + FIRE_HUE_AMP * (float) Math.sin(phase * 0.7f);
        float s = FIRE_SAT0 + FIRE_SAT_AMP * (float) Math.sin(phase);
        return Mth.m_14169_(h / 360.0f, s, v) & 0xFFFFFF;
    }

    /**
     * Ranges are hue 19 to 35, saturation 0.50 to 0.74 and value 0.58 to 0.86.
     */
    public static int brownEarthFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * EARTH_RAD_PER_SEC + x * EARTH_RAD_PER_PX;
        float v = EARTH_V0 + EARTH_V_AMP * (float) Math.sin(phase * 1.3f);
        float h = EARTH_HUE + EARTH_HUE_AMP * (float) Math.sin(phase * 0.7f);
        float s = EARTH_SAT0 + EARTH_SAT_AMP * (float) Math.sin(phase);
        return Mth.m_14169_(h / 360.0f, s, v) & 0xFFFFFF;
    }

    public static int blackWhiteFlowing(float x) {
        double t = System.nanoTime() / 1.0E9D;
        double phase = t * BW_RAD_PER_SEC + x * BW_RAD_PER_PX;
        float v = BW_V0 + BW_V_AMP * (float) Math.sin(phase);
        // v is passed to m_14036_ with bounds 0.12 and 1.0, then scaled by 255 and copied into all
        // three bytes; v = 1.0 gives 255 and 0xFFFFFF, and v = 0.68 gives 173 and 0xADADAD.
        int channel = (int) (Mth.m_14036_(v, 0.12f, 1.0f) * 255.0f) & 0xFF;
        return (channel << 16) | (channel << 8) | channel;
    }

    // One period in four quarters: the edge sweeps in forward and back, then out forward and back.
    public static float sweepAlpha(float t, float step) {
        // Java's % keeps the sign of the dividend, so a negative System.nanoTime gives a negative
        // remainder; the next line wraps it into 0 to 10.
        float raw = (float) ((System.nanoTime() / 1.0E9D) % SWEEP_PERIOD);
        if (raw < 0.0f) raw += SWEEP_PERIOD;
        float u = raw / SWEEP_PERIOD;
        // Half-width of the soft edge, floored at 0.02 so a zero or tiny step still gives a ramp
        // and smoothstep never divides by zero.
        float w = Math.max(step * SWEEP_EDGE_FACTOR, 0.02f);
        float head, alpha;
        if (u < 0.25f) {
            float p = u / 0.25f;
            // The head runs from -w to 1 + w, so at both ends of each quarter the whole ramp lies
            // outside 0 to 1. Example: step 0.1 gives w = 0.05, and at 1.25 s p = 0.5 and head =
            // 0.5, so t = 0.5 gets alpha 0.5.
            head = -w + p * (1.0f + 2.0f * w);
            // Positions behind the head get 0 and those ahead get 1, so across this quarter alpha
            // drops from 1 to 0 starting at t = 0.
            alpha = smoothstep(head - w, head + w, t);
        } else if (u < 0.5f) {
            float p = (u - 0.25f) / 0.25f;
            // Same rule with the head running back from the right, so alpha returns to 1 starting
            // from t = 1.
            head = 1.0f + w - p * (1.0f + 2.0f * w);
            alpha = smoothstep(head - w, head + w, t);
        } else if (u < 0.75f) {
            float p = (u - 0.5f) / 0.25f;
            head = 1.0f + w - p * (1.0f + 2.0f * w);
            // Inverted ramp: alpha falls to 0 starting from t = 1.
            alpha = 1.0f - smoothstep(head - w, head + w, t);
        } else {
            float p = (u - 0.75f) / 0.25f;
            head = -w + p * (1.0f + 2.0f * w);
            // Inverted ramp with the head moving right, so alpha comes back to 1 starting from t =
            // 0 and matches the all-1 start of the next period.
            alpha = 1.0f - smoothstep(head - w, head + w, t);
        }
        return alpha;
    }

    /**
     * t is x's fraction of the way from edge0 to edge1, bounded to 0 and 1 by m_14036_, then eased
     * by 3t² − 2t³. edge1 must exceed edge0, which holds here because they differ by 2w ≥ 0.04.
     * Example: a quarter of the way gives 0.15625.
     */
    private static float smoothstep(float edge0, float edge1, float x) {
        float t = Mth.m_14036_((x - edge0) / (edge1 - edge0), 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }
}
