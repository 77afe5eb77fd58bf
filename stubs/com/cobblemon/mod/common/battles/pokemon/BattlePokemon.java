// A stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public record BattlePokemon(Pokemon getOriginalPokemon) {
}
