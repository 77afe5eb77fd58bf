/*
 * Parses the fragmented key of a Pokémon property string into FragmentedProperty values; the
 * private constructor leaves INSTANCE as the only instance.
 */
package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.properties.CustomPokemonPropertyType;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class FragmentedPropertyType implements CustomPokemonPropertyType<FragmentedProperty> {
    public static final FragmentedPropertyType INSTANCE = new FragmentedPropertyType();

    private static final List<String> KEYS = List.of("fragmented");

    private FragmentedPropertyType() {
    }

    @Override
    public Iterable<String> getKeys() {
        return KEYS;
    }

    @Override
    public boolean getNeedsKey() {
        return true;
    }

    @Override
    public FragmentedProperty fromString(String value) {
        // A missing or blank value counts as true, so a bare fragmented key means fragmented.
        if (value == null || value.isBlank()) {
            return new FragmentedProperty(true);
        }

        // The value is trimmed and lower-cased with the root locale, so " YES " parses as true;
        // anything outside the two word lists throws.
        return switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true", "yes", "1", "on" -> new FragmentedProperty(true);
            case "false", "no", "0", "off" -> new FragmentedProperty(false);
            default -> throw new IllegalArgumentException("Invalid fragmented value: " + value);
        };
    }

    @Override
    public Collection<String> examples() {
        return List.of("fragmented=true", "fragmented=false");
    }
}
