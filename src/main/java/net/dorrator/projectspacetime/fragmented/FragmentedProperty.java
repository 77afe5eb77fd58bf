/*
 * Custom property holding a fragmented true or false value: apply writes it into persistent data
 * through FragmentedPokemonData, and matches compares it with the current state.
 */
package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Objects;

public final class FragmentedProperty implements CustomPokemonProperty {
    private final boolean value;

    public FragmentedProperty(boolean value) {
        this.value = value;
    }

    public boolean value() {
        return value;
    }

    @Override
    public String asString() {
        return "fragmented=" + value;
    }

    @Override
    public void apply(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        if (value) {
            // A flag set through the property always gets DEFAULT_ORIGIN; false removes both flag
            // and origin.
            FragmentedPokemonData.setFragmented(pokemon, FragmentedPokemonData.DEFAULT_ORIGIN);
        } else {
            FragmentedPokemonData.clearFragmented(pokemon);
        }
    }

    @Override
    public boolean matches(Pokemon pokemon) {
        Objects.requireNonNull(pokemon, "pokemon");
        // isFragmented may migrate a legacy property, so matching can change the Pokémon's data.
        return FragmentedPokemonData.isFragmented(pokemon) == value;
    }
}
