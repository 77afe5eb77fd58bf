// A stand-in for Minecraft's RandomSource: random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double nextDouble();
    float nextFloat();
    boolean nextBoolean();
    double nextGaussian();

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            public double nextDouble() { return random.nextDouble(); }
            public float nextFloat() { return random.nextFloat(); }
            public boolean nextBoolean() { return random.nextBoolean(); }
            public double nextGaussian() { return random.nextGaussian(); }
        };
    }
}
