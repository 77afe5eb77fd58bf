package net.dorrator.projectspacetime.compat.alphas;

/**
 * Cobblemon Alphas integration hook, run by CompatManager when that mod is loaded.
 */
public final class AlphasCompat {
    private AlphasCompat() {
    }

    /**
     * Intentionally empty; CompatManager still logs the integration as enabled.
     */
    public static void initialize() {
    }
}
