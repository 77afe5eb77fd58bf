package net.dorrator.projectspacetime.compat.megashowdown;

/**
 * Mega Showdown integration hook, run by CompatManager when that mod is loaded.
 */
public final class MegaShowdownCompat {
    private MegaShowdownCompat() {
    }

    /**
     * Intentionally empty; CompatManager still logs the integration as enabled.
     */
    public static void initialize() {
    }
}
