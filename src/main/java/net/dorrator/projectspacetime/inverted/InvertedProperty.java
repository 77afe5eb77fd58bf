/*
 * Custom property holding a fixed inverted value: apply writes it through
 * InvertedPokemonData.setInverted, and matches compares it with isInverted, which may also add a
 * missing aspect.
 */
package net.dorrator.projectspacetime.inverted;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Objects;

public final class InvertedProperty implements CustomPokemonProperty {
    private final boolean value;

    public InvertedProperty(boolean value) {
        this.value = value;
    }

    public boolean value() {
        return value;
    }

    @Override
    public String asString() {
        return "inverted=" + value;
    }

    @Override
    public void apply(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        InvertedPokemonData.setInverted(pokemon, value);
    }

    @Override
    public boolean matches(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        // With value false, any Pokemon without the stored flag matches.
        return InvertedPokemonData.isInverted(pokemon) == value;
    }
}
