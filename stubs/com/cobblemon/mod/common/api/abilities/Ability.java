// A stand-in for Cobblemon's Ability: an ability a Pokémon has, made from its template.
package com.cobblemon.mod.common.api.abilities;

public record Ability(AbilityTemplate template, boolean forced) {
    public String getName() {
        return template.getName();
    }
}
