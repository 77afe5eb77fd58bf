// A stand-in for Cobblemon's CustomPokemonPropertyType: parses one kind of custom property from its key's value.
package com.cobblemon.mod.common.api.properties;

import java.util.Collection;

public interface CustomPokemonPropertyType<T extends CustomPokemonProperty> {
    Iterable<String> getKeys();

    boolean getNeedsKey();

    T fromString(String value);

    Collection<String> examples();
}
