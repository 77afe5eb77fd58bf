// A stand-in for Cobblemon's Abilities registry: holds the ability templates the host registered (Cobblemon fills it from its battle data).
package com.cobblemon.mod.common.api.abilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Abilities {
    private static final Map<String, AbilityTemplate> ABILITIES = new ConcurrentHashMap<>();

    private Abilities() {
    }

    public static AbilityTemplate get(String name) {
        return ABILITIES.get(name.toLowerCase());
    }

    public static void register(AbilityTemplate template) {
        ABILITIES.put(template.getName().toLowerCase(), template);
    }
}
