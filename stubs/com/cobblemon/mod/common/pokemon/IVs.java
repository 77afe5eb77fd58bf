// A stand-in for Cobblemon's IVs: a Pokémon's individual values per stat, 0 to 31.
package com.cobblemon.mod.common.pokemon;

import java.util.HashMap;
import java.util.Map;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

public class IVs {
    private final Map<Stat, Integer> values = new HashMap<>();

    public int getOrDefault(Stat stat) {
        return values.getOrDefault(stat, 0);
    }

    public void set(Stat stat, int value) {
        values.put(stat, value);
    }
}
