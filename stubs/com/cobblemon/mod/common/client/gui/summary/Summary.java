// A stand-in for Cobblemon's Summary screen: the centred 331x161 frame showing the selected Pokémon's name.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Summary extends Screen {
    private final Pokemon selectedPokemon;

    public Summary(Pokemon selectedPokemon) {
        super(Component.literal("Summary"));
        this.selectedPokemon = selectedPokemon;
    }

    public Pokemon getSelectedPokemon$common() {
        return selectedPokemon;
    }

    /**
     * This body is empty in this stub, so no widgets are added; Cobblemon's summary screen builds
     * its tabs and party widgets here.
     */
    @Override
    protected void init() {
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        int x = (width - 331) / 2;
        int y = (height - 161) / 2;
        context.fill(x, y, x + 331, y + 161, 0xFF1C2A33);
        context.drawString(net.minecraft.client.Minecraft.getInstance().font, selectedPokemon.getDisplayName(false), x + 8, y + 8, 0xFFFFFFFF, false);
        super.render(context, mouseX, mouseY, delta);
    }
}
