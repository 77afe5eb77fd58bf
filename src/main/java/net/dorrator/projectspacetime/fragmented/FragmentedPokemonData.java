/*
 * Stores a Pokémon's fragmented flag and origin id in a cobblemon_spacetime compound of its
 * persistent data. isFragmented reads the flag and, when it is absent, falls back to a legacy
 * FragmentedProperty among the custom properties, migrating it into persistent data on the way.
 * setFragmented and clearFragmented both strip that legacy property, so afterwards the compound is
 * the only source. Null or blank origins are stored as DEFAULT_ORIGIN.
 */
package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;

public final class FragmentedPokemonData {
    public static final String DEFAULT_ORIGIN = "space_time_distortion";
    private static final String DATA_ROOT = "cobblemon_spacetime";
    private static final String FRAGMENTED_KEY = "fragmented";
    private static final String ORIGIN_KEY = "fragmented_origin";

    private FragmentedPokemonData() {
    }

    public static boolean isFragmented(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        // getCompound yields an empty compound when the key is absent, and a missing boolean reads
        // false, so an untouched Pokémon gets false here.
        CompoundTag root = pokemon.getPersistentData().getCompound(DATA_ROOT);
        boolean fromPersistent = root.getBoolean(FRAGMENTED_KEY);
        if (fromPersistent) {
            return true;
        }

        boolean fromProperty = false;
        for (CustomPokemonProperty property : pokemon.getCustomProperties()) {
            if (property instanceof FragmentedProperty fragmentedProperty && fragmentedProperty.value()) {
                fromProperty = true;
                break;
            }
        }

        // Migrate the legacy custom property into persistent data
        if (fromProperty) {
            // getOrigin returns an empty string when no origin is stored, which setFragmented
            // treats as blank, so a Pokémon marked only by the legacy property ends up with
            // DEFAULT_ORIGIN.
            setFragmented(pokemon, getOrigin(pokemon));
        }
        return fromProperty;
    }

    public static void setFragmented(Pokemon pokemon, String origin) {
        Objects.requireNonNull(pokemon, "pokemon");
        removeLegacyProperty(pokemon);
        CompoundTag persistentData = pokemon.getPersistentData();
        CompoundTag root = persistentData.getCompound(DATA_ROOT);
        root.putBoolean(FRAGMENTED_KEY, true);
        String safeOrigin = origin == null || origin.isBlank() ? DEFAULT_ORIGIN : origin;
        root.putString(ORIGIN_KEY, safeOrigin);
        // The compound from getCompound may be a new one that isn't attached yet, so it is put
        // back for the write to persist.
        persistentData.put(DATA_ROOT, root);
    }

    public static void clearFragmented(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        // InvertedPokemonData.clearInverted runs on every clear, including
        // FragmentedProperty.apply with false.
        InvertedPokemonData.clearInverted(pokemon);
        removeLegacyProperty(pokemon);
        CompoundTag persistentData = pokemon.getPersistentData();
        CompoundTag root = persistentData.getCompound(DATA_ROOT);
        root.remove(FRAGMENTED_KEY);
        root.remove(ORIGIN_KEY);
        // Drops the compound when nothing else is left, so a cleared Pokémon carries no empty
        // cobblemon_spacetime entry; other keys in it are kept.
        if (root.isEmpty()) {
            persistentData.remove(DATA_ROOT);
        } else {
            persistentData.put(DATA_ROOT, root);
        }
    }

    public static String getOrigin(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        CompoundTag root = pokemon.getPersistentData().getCompound(DATA_ROOT);
        return root.contains(ORIGIN_KEY) ? root.getString(ORIGIN_KEY) : "";
    }

    /**
     * Writes only the origin and leaves the flag alone, so an origin can exist on a Pokémon that
     * is not fragmented.
     */
    public static void setOrigin(Pokemon pokemon, String origin) {
        Objects.requireNonNull(pokemon, "pokemon");
        CompoundTag persistentData = pokemon.getPersistentData();
        CompoundTag root = persistentData.getCompound(DATA_ROOT);
        String safeOrigin = origin == null || origin.isBlank() ? DEFAULT_ORIGIN : origin;
        root.putString(ORIGIN_KEY, safeOrigin);
        persistentData.put(DATA_ROOT, root);
    }

    public static void clearOrigin(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        CompoundTag persistentData = pokemon.getPersistentData();
        CompoundTag root = persistentData.getCompound(DATA_ROOT);
        root.remove(ORIGIN_KEY);
        if (root.isEmpty()) {
            persistentData.remove(DATA_ROOT);
        } else {
            persistentData.put(DATA_ROOT, root);
        }
    }

    private static void removeLegacyProperty(Pokemon pokemon) {
        pokemon.getCustomProperties().removeIf(property -> property instanceof FragmentedProperty);
    }
}
