// A stand-in for Cobblemon's PokemonRecallEvent: a sent-out Pokémon was recalled; the old entity may be gone.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public abstract class PokemonRecallEvent {
    private final Pokemon pokemon;
    private final PokemonEntity oldEntity;

    protected PokemonRecallEvent(Pokemon pokemon, PokemonEntity oldEntity) {
        this.pokemon = pokemon;
        this.oldEntity = oldEntity;
    }

    public Pokemon getPokemon() { return pokemon; }
    public PokemonEntity getOldEntity() { return oldEntity; }

    public static class Post extends PokemonRecallEvent {
        public Post(Pokemon pokemon, PokemonEntity oldEntity) {
            super(pokemon, oldEntity);
        }
    }
}
