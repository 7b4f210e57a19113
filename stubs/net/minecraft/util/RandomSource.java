// Stand-in for Minecraft 1.20.1's RandomSource: a seedable random source backed by java.util.Random
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_();

    float m_188501_();

    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public float m_188501_() { return random.nextFloat(); }
        };
    }
}
