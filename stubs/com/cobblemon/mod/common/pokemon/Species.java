// A stand-in for Cobblemon's Species: a species by name.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.network.chat.Component;

public record Species(String getName) {
    public Component getTranslatedName() {
        return Component.literal(getName);
    }
}
