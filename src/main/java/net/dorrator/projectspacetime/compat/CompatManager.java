/*
 * Runs each optional integration's initializer only when the NeoForge mod list reports its mod id
 * as loaded, so hooks for absent mods are skipped without a message. A failing initializer is
 * logged with its throwable and swallowed, so one broken integration does not stop the others.
 */
package net.dorrator.projectspacetime.compat;

import net.neoforged.fml.ModList;
import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.compat.alphas.AlphasCompat;
import net.dorrator.projectspacetime.compat.megashowdown.MegaShowdownCompat;
import net.dorrator.projectspacetime.compat.raiddens.RaidDensCompat;

public final class CompatManager {
    private CompatManager() {
    }

    public static void initialize() {
        initializeOptional("mega_showdown", MegaShowdownCompat::initialize);
        initializeOptional("cobblemonalphas", AlphasCompat::initialize);
        initializeOptional("cobblemon_raiddens", RaidDensCompat::initialize);
    }

    private static void initializeOptional(String modId, Runnable initializer) {
        if (!ModList.get().isLoaded(modId)) {
            return;
        }

        try {
            initializer.run();
            Spacetime.LOGGER.info("Enabled optional integration for {}.", modId);
        } catch (Throwable throwable) {
            Spacetime.LOGGER.error("Failed to initialize optional integration for {}.", modId, throwable);
        }
    }
}
