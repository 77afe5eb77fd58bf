// A stand-in for Cobblemon's PC StorageSlot: one box slot that draws its Pokémon's name.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class StorageSlot {
    private final Pokemon pokemon;

    public StorageSlot(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void renderSlot(GuiGraphics context, int x, int y, float delta) {
        if (pokemon != null) {
            context.drawString(Minecraft.getInstance().font, pokemon.getDisplayName(false), x, y + 16, 0xFFFFFFFF, false);
        }
    }
}
