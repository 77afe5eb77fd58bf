/*
 * Records whether a Pokemon is Inverted as a boolean in its persistent data and mirrors it as the
 * forced aspect "inverted". The stored flag is what later reads go by, while the aspect is updated
 * to follow it. Each public method reads or writes the flag first and then brings the aspect in
 * line through applyAspect.
 */
package net.dorrator.projectspacetime.inverted;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

public final class InvertedPokemonData {
    public static final String ASPECT = "inverted";

    private static final String DATA_ROOT = "cobblemon_spacetime";
    private static final String INVERTED_KEY = "inverted";

    private InvertedPokemonData() {
    }

    public static boolean isInverted(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        CompoundTag root = pokemon.getPersistentData().getCompound(DATA_ROOT);
        boolean inverted = root.getBoolean(INVERTED_KEY);
        // Reading also repairs a missing aspect, but only by adding it; a leftover aspect with no
        // flag is only removed by refreshAspect or setInverted.
        if (inverted && !pokemon.getForcedAspects().contains(ASPECT)) {
            applyAspect(pokemon, true);
        }
        return inverted;
    }

    public static void setInverted(Pokemon pokemon, boolean inverted) {
        Objects.requireNonNull(pokemon, "pokemon");
        CompoundTag persistentData = pokemon.getPersistentData();
        CompoundTag root = persistentData.getCompound(DATA_ROOT);
        if (inverted) {
            root.putBoolean(INVERTED_KEY, true);
            persistentData.put(DATA_ROOT, root);
        } else {
            root.remove(INVERTED_KEY);
            // Drops the shared root compound once it holds no other keys, so clearing leaves no
            // empty tag behind.
            if (root.isEmpty()) {
                persistentData.remove(DATA_ROOT);
            } else {
                persistentData.put(DATA_ROOT, root);
            }
        }
        applyAspect(pokemon, inverted);
    }

    public static void clearInverted(Pokemon pokemon) {
        setInverted(pokemon, false);
    }

    public static void refreshAspect(Pokemon pokemon) {
        boolean inverted = pokemon.getPersistentData().getCompound(DATA_ROOT).getBoolean(INVERTED_KEY);
        applyAspect(pokemon, inverted);
    }

    private static void applyAspect(Pokemon pokemon, boolean inverted) {
        // Works on a copy and calls setForcedAspects and updateAspects only when add or remove
        // reports a change.
        Set<String> forcedAspects = new HashSet<>(pokemon.getForcedAspects());
        boolean changed = inverted ? forcedAspects.add(ASPECT) : forcedAspects.remove(ASPECT);
        if (changed) {
            pokemon.setForcedAspects(forcedAspects);
            pokemon.updateAspects();
        }
    }
}
