// A stand-in for Cobblemon's PokemonProperties: a property spec such as "pikachu fragmented inverted=no", parsed, applied and matched.
package com.cobblemon.mod.common.api.pokemon;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.api.properties.CustomPokemonPropertyType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

public class PokemonProperties {
    private String species;
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();

    /** Each word is key=value or a bare key; a registered custom key takes its value, a lone unknown word is the species. */
    public static PokemonProperties parse(String spec) {
        PokemonProperties properties = new PokemonProperties();
        for (String word : spec.trim().split("\\s+")) {
            int equals = word.indexOf('=');
            String key = (equals < 0 ? word : word.substring(0, equals)).toLowerCase();
            String value = equals < 0 ? null : word.substring(equals + 1);
            CustomPokemonPropertyType<?> type = findType(key);
            // Only registered custom keys are read here; a key=value word with no registered
            // custom type, such as level=5, is dropped in this stub, unlike Cobblemon, which
            // parses its built-in keys such as level.
            if (type != null) {
                properties.customProperties.add(type.fromString(value));
            } else if (value == null) {
                properties.species = word;
            }
        }
        return properties;
    }

    private static CustomPokemonPropertyType<?> findType(String key) {
        for (CustomPokemonPropertyType<?> type : CustomPokemonProperty.Companion.getProperties()) {
            for (String typeKey : type.getKeys()) {
                if (typeKey.equalsIgnoreCase(key)) {
                    return type;
                }
            }
        }
        return null;
    }

    public List<CustomPokemonProperty> getCustomProperties() {
        return customProperties;
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon(new Species(species == null ? "Eevee" : species), 10);
        apply(pokemon);
        return pokemon;
    }

    public void apply(Pokemon pokemon) {
        customProperties.forEach(property -> property.apply(pokemon));
    }

    public boolean matches(Pokemon pokemon) {
        return (species == null || species.equalsIgnoreCase(pokemon.getSpecies().getName()))
                && customProperties.stream().allMatch(property -> property.matches(pokemon));
    }
}
