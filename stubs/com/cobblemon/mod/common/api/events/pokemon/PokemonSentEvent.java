// A stand-in for Cobblemon's PokemonSentEvent: a Pokémon was sent out as an entity.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public abstract class PokemonSentEvent {
    private final Pokemon pokemon;
    private final PokemonEntity pokemonEntity;

    protected PokemonSentEvent(Pokemon pokemon, PokemonEntity pokemonEntity) {
        this.pokemon = pokemon;
        this.pokemonEntity = pokemonEntity;
    }

    public Pokemon getPokemon() { return pokemon; }
    public PokemonEntity getPokemonEntity() { return pokemonEntity; }
    public ServerLevel getLevel() { return (ServerLevel) pokemonEntity.level(); }
    public Vec3 getPosition() { return pokemonEntity.position(); }

    public static class Post extends PokemonSentEvent {
        public Post(Pokemon pokemon, PokemonEntity pokemonEntity) {
            super(pokemon, pokemonEntity);
        }
    }
}
