// A stand-in for Cobblemon's PokemonGainedEvent: a player's storage gained a Pokémon.
package com.cobblemon.mod.common.api.events.pokemon;

import java.util.UUID;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonGainedEvent {
    private final UUID playerId;
    private final Pokemon pokemon;

    public PokemonGainedEvent(UUID playerId, Pokemon pokemon) {
        this.playerId = playerId;
        this.pokemon = pokemon;
    }

    public UUID getPlayerId() { return playerId; }
    public Pokemon getPokemon() { return pokemon; }
}
