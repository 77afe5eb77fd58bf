/*
 * Empty initialization hook that CompatManager runs when cobblemon_raiddens is loaded.
 */
package net.dorrator.projectspacetime.compat.raiddens;

public final class RaidDensCompat {
    private RaidDensCompat() {
    }

    public static void initialize() {
    }
}
