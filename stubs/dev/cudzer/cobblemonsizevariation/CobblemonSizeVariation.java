// A stand-in for Cobblemon Size Variations' entry class: its SIZER rolls a size in a range from its own random source.
package dev.cudzer.cobblemonsizevariation;

import java.util.Random;

public final class CobblemonSizeVariation {
    public static final Sizer SIZER = new Sizer();

    private CobblemonSizeVariation() {
    }

    public static final class Sizer {
        public final Random random = new Random();

        public double getSize(double min, double max) {
            return min + random.nextDouble() * (max - min);
        }
    }
}
