// A stand-in for Cobblemon's BattleActor: one side of a battle with its Pokémon, and its player if it is one.
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.List;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import net.minecraft.server.level.ServerPlayer;

public record BattleActor(ActorType getType, ServerPlayer player, List<BattlePokemon> getPokemonList) {
}
