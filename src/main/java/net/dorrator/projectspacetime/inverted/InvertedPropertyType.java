/*
 * A single shared parser for the "inverted" property key, turning its text value into an
 * InvertedProperty.
 */
package net.dorrator.projectspacetime.inverted;

import com.cobblemon.mod.common.api.properties.CustomPokemonPropertyType;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class InvertedPropertyType implements CustomPokemonPropertyType<InvertedProperty> {
    public static final InvertedPropertyType INSTANCE = new InvertedPropertyType();
    private static final List<String> KEYS = List.of("inverted");

    private InvertedPropertyType() {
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
    public InvertedProperty fromString(String value) {
        // A null or blank value yields true; other values are matched ignoring case and
        // surrounding spaces, so " On " also gives true.
        if (value == null || value.isBlank()) {
            return new InvertedProperty(true);
        }
        return switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true", "yes", "1", "on" -> new InvertedProperty(true);
            case "false", "no", "0", "off" -> new InvertedProperty(false);
            // Any other word, such as "maybe", fails with IllegalArgumentException rather than
            // falling back to a default.
            default -> throw new IllegalArgumentException("Invalid inverted value: " + value);
        };
    }

    @Override
    public Collection<String> examples() {
        return List.of("inverted=true", "inverted=false");
    }
}
