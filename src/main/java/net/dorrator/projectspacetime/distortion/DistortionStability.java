/*
 * Defines four distortion stability tiers, each with a display name and a broadcast message
 * template that takes a biome name. fromValue maps a value from 0 to 1 onto a tier in quarter-wide
 * bands.
 */
package net.dorrator.projectspacetime.distortion;

import net.minecraft.util.Mth;

public enum DistortionStability {
    CRITICAL("Critical", "A critical Spacetime distortion tears open in %s!"),
    UNSTABLE("Unstable", "An unstable Spacetime distortion gathers in %s!"),
    FLUCTUATING("Fluctuating", "A fluctuating Spacetime distortion gathers in %s!"),
    STABLE("Stable", "A stable Spacetime distortion gathers in %s!");

    private final String displayName;
    private final String gatheringMessage;

    DistortionStability(String displayName, String gatheringMessage) {
        this.displayName = displayName;
        this.gatheringMessage = gatheringMessage;
    }

    public String displayName() {
        return displayName;
    }

    public String gatheringMessage(String biomeName) {
        return gatheringMessage.formatted(biomeName);
    }

    public static DistortionStability fromValue(float value) {
        // Clamping sends out-of-range input to an end tier: -0.3 gives CRITICAL and 1.7 gives
        // STABLE. 0.5 gives FLUCTUATING because each band includes its lower bound.
        float clamped = Mth.clamp(value, 0.0F, 1.0F);
        if (clamped < 0.25F) {
            return CRITICAL;
        }

        if (clamped < 0.50F) {
            return UNSTABLE;
        }

        if (clamped < 0.75F) {
            return FLUCTUATING;
        }

        return STABLE;
    }
}
