/*
 * Registers the fragmented and inverted custom Pokémon properties with Cobblemon's property
 * registry once. The synchronized method and the initialized flag make repeat or concurrent calls
 * return without registering twice.
 */
package net.dorrator.projectspacetime.compat.cobblemon;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;

import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.fragmented.FragmentedPropertyType;
import net.dorrator.projectspacetime.inverted.InvertedPropertyType;

public final class CobblemonCompat {
    private static boolean initialized;

    private CobblemonCompat() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }

        CustomPokemonProperty.Companion.register(FragmentedPropertyType.INSTANCE);
        CustomPokemonProperty.Companion.register(InvertedPropertyType.INSTANCE);
        // The flag is set only after both registrations return, so a throwing register leaves it
        // false.
        initialized = true;
        Spacetime.LOGGER.info("Registered Cobblemon Pokémon properties: fragmented, inverted");
    }
}
