// A stand-in for Cobblemon's Stat: a Pokémon statistic.
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
}
