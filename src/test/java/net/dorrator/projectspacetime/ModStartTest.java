/*
 * Checks mod start-up: loading writes the config file with its defaults, each Cobblemon property
 * type is registered exactly once, optional integrations log a line for each loaded mod except
 * cobblemon, and an empty or broken config falls back to defaults. The config is static state
 * shared by all tests, so it is reset after each one.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.dorrator.projectspacetime.compat.CompatManager;
import net.dorrator.projectspacetime.compat.cobblemon.CobblemonCompat;
import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.dorrator.projectspacetime.fragmented.FragmentedPropertyType;
import net.dorrator.projectspacetime.inverted.InvertedPropertyType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @AfterEach
    void defaults() {
        // Deletes the config file and reloads it, so keys written by one test cannot carry over
        // into the next.
        TestHost.config(null);
    }

    @Test
    void startWritesTheConfigAndRegistersPropertiesOnce() throws Exception {
        // The first use of TestHost runs its static block, which loads the mod before anything
        // below reads the registries.
        new TestHost();
        // Passing null only deletes the file, so the radius of 48 found in the file afterwards
        // shows that load writes the defaults back out.
        Path file = TestHost.writeConfig(null);
        SpacetimeConfig.load();
        assertTrue(Files.readString(file).contains("\"radiusBlocks\": 48"));

        CobblemonCompat.initialize();
        var registered = CustomPokemonProperty.Companion.getProperties();
        // The filters compare by identity with the singleton instances, so a count of 2 would mean
        // the same type was registered twice.
        assertEquals(1, registered.stream().filter(type -> type == FragmentedPropertyType.INSTANCE).count());
        assertEquals(1, registered.stream().filter(type -> type == InvertedPropertyType.INSTANCE).count());
    }

    @Test
    void optionalIntegrationsRunForLoadedMods() {
        String log = captureLog(CompatManager::initialize);
        for (String mod : TestHost.MODS) {
            // The expected value is true for every listed mod except cobblemon, so cobblemon must
            // log no such line; the mod id is the failure message.
            assertEquals(!mod.equals("cobblemon"), log.contains("Enabled optional integration for " + mod + "."), mod);
        }
    }

    @Test
    void emptyOrBrokenConfigGivesDefaults() {
        TestHost.config("{\"distortions\": {\"radiusBlocks\": 20}}");
        // A partial file overrides only the keys it names: the radius becomes 20 while
        // warningSeconds keeps its default of 180.
        assertEquals(20, SpacetimeConfig.get().distortions.radiusBlocks);
        assertEquals(180, SpacetimeConfig.get().distortions.warningSeconds);

        TestHost.config("");
        assertEquals(48, SpacetimeConfig.get().distortions.radiusBlocks);

        // Loading 20 first means the 48 checked below shows a broken file resets to the defaults
        // rather than keeping the last good values.
        TestHost.config("{\"distortions\": {\"radiusBlocks\": 20}}");
        String log = captureLog(() -> TestHost.config("{\"distortions\": [broken"));
        assertTrue(log.contains("ERROR") && log.contains("Failed to load"), log);
        assertEquals(48, SpacetimeConfig.get().distortions.radiusBlocks);
    }

    /**
     * Swaps System.err for an in-memory stream while the action runs and returns what was printed;
     * the finally restores the old stream even if the action throws.
     */
    static String captureLog(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        return captured.toString();
    }
}
