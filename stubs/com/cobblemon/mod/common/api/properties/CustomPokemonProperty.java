// A stand-in for Cobblemon's CustomPokemonProperty: a property a mod adds to Pokémon property specs, with the registry of their types.
package com.cobblemon.mod.common.api.properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface CustomPokemonProperty {
    Companion Companion = new Companion();

    String asString();

    void apply(Pokemon pokemon);

    boolean matches(Pokemon pokemon);

    final class Companion {
        private final List<CustomPokemonPropertyType<?>> properties = new CopyOnWriteArrayList<>();

        public void register(CustomPokemonPropertyType<?> type) {
            properties.add(type);
        }

        public List<CustomPokemonPropertyType<?>> getProperties() {
            return properties;
        }
    }
}
