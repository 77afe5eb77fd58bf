/*
 * Rolls an enlarged size scale for Pokémon. When Cobblemon Size Variations is loaded, it uses that
 * mod's SIZER.getSize(double, double), found by reflection. Otherwise, or on any failure, it uses
 * a uniform random roll. The reflective lookup runs at most once and caches the sizer and method
 * in static fields. applyScale then writes a chosen scale onto the entity's Pokémon and refreshes
 * its dimensions.
 */
package net.dorrator.projectspacetime.compat.sizevariation;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadLocalRandom;

import net.neoforged.fml.ModList;
import net.dorrator.projectspacetime.Spacetime;

/**
 * Reflective bridge for Cobblemon Size Variations.
 */
public final class CobblemonSizeVariationCompat {
    public static final String MOD_ID = "cobblemonsizevariation";

    /**
     * Once true, resolveSizer returns the cached outcome instead of retrying, even after a failed
     * lookup.
     */
    private static boolean lookupAttempted;
    private static Object sizer;
    private static Method boundedGetSize;

    private CobblemonSizeVariationCompat() {
    }

    /**
     * @param minimum natural-size floor; raised to at least 1.0.
     * @param maximum requested upper size for this Fragmented Pokémon.
     */
    public static float rollLargeScale(float minimum, float maximum) {
        float min = Math.max(1.0F, minimum);
        // Raising max to min collapses an inverted range: minimum 1.4 and maximum 1.2 give the
        // range 1.4 to 1.4, and minimum 0.8 becomes 1.0.
        float max = Math.max(min, maximum);

        if (ModList.get().isLoaded(MOD_ID) && resolveSizer()) {
            try {
                Object value = boundedGetSize.invoke(sizer, (double) min, (double) max);
                if (value instanceof Number number) {
                    // The external result is clamped as well, so a value outside the requested
                    // range cannot escape.
                    return clamp(number.floatValue(), min, max);
                }
            } catch (ReflectiveOperationException | RuntimeException exception) {
                Spacetime.LOGGER.warn("Cobblemon Size Variations failed to roll a Fragmented size; using fallback", exception);
            }
        }

        // nextDouble excludes its bound, so nextUp makes max reachable. It also keeps the bound
        // above min when the two are equal, which nextDouble requires.
        return (float) ThreadLocalRandom.current().nextDouble(min, Math.nextUp(max));
    }

    public static void applyScale(PokemonEntity entity, float requestedScale) {
        Pokemon pokemon = entity.getPokemon();
        // Never shrinks the Pokémon: an existing modifier of 1.6 with a request of 1.3 keeps 1.6.
        float scale = Math.max(pokemon.getScaleModifier(), requestedScale);
        pokemon.setScaleModifier(scale);
        // Recomputes the entity's bounding box so the new scale takes effect on its size.
        entity.refreshDimensions();
    }

    private static boolean resolveSizer() {
        if (lookupAttempted) {
            return sizer != null && boundedGetSize != null;
        }

        lookupAttempted = true;
        try {
            Class<?> mainClass = Class.forName("dev.cudzer.cobblemonsizevariation.CobblemonSizeVariation");
            Field sizerField = mainClass.getField("SIZER");
            sizer = sizerField.get(null);
            if (sizer == null) {
                return false;
            }

            boundedGetSize = sizer.getClass().getMethod("getSize", double.class, double.class);
            Spacetime.LOGGER.info("Cobblemon Size Variations compatibility enabled for natural Fragmented Pokémon");
            return true;
        } catch (ReflectiveOperationException | LinkageError exception) {
            Spacetime.LOGGER.warn("Cobblemon Size Variations was detected but its sizing API could not be resolved", exception);
            // Partly resolved state is cleared, so later calls, which find lookupAttempted set,
            // report failure.
            sizer = null;
            boundedGetSize = null;
            return false;
        }
    }

    private static float clamp(float value, float minimum, float maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
