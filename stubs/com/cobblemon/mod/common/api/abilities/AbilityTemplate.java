// A stand-in for Cobblemon's AbilityTemplate: a named ability that can be given to Pokémon.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Ability create(boolean forced, Priority priority) {
        return new Ability(this, forced);
    }
}
