/*
 * Extends Cobblemon's Summary screen in two places: after init it adds a FragmentedSummaryWidget
 * when FragmentedMarker allows it, and after each render it draws marker icons right-aligned near
 * the frame's top-left. Both positions are offsets from the 331x161 frame centred on the screen.
 * Extending Screen gives the mixin access to addRenderableWidget, width and height.
 */
package net.dorrator.projectspacetime.mixin.client;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.dorrator.projectspacetime.client.FragmentedSummaryWidget;
import net.dorrator.projectspacetime.client.marker.FragmentedMarker;
import net.dorrator.projectspacetime.client.marker.MarkerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the selected Pokémon's markers on the Summary screen, right-aligned
 * against an edge that moves left for shiny Pokémon.
 */
@Mixin(Summary.class)
public abstract class SummaryMixin extends Screen {

    @Shadow public abstract Pokemon getSelectedPokemon$common();

    /**
     * Exists only to satisfy Screen's constructor; a mixin class is never instantiated itself.
     */
    protected SummaryMixin(Component title) {
        super(title);
    }

    /**
     * Lays the Fragmented panel over the right-hand 247x137 panel of the 331x161 frame.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void spacetime$addFragmentedPanel(CallbackInfo ci) {
        Pokemon pokemon = getSelectedPokemon$common();
        if (FragmentedMarker.INSTANCE.shouldRender(pokemon)) {
            // Example: a 480x270 screen gives frame origin (74, 54), so the widget sits at (151,
            // 66).
            addRenderableWidget(new FragmentedSummaryWidget((this.width - 331) / 2 + 77, (this.height - 161) / 2 + 12, pokemon));
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void spacetime$renderFragmentedMarker(
            GuiGraphics context,
            int mouseX,
            int mouseY,
            float delta,
            CallbackInfo ci
    ) {
        Pokemon pokemon = getSelectedPokemon$common();
        // Render runs every frame, so a missing selection just skips drawing.
        if (pokemon == null) return;
        // Top-left corner of the centred 331x161 summary frame.
        int baseX = (this.width - 331) / 2;
        int baseY = (this.height - 161) / 2;
        // Shiny Pokémon move the edge 9 pixels left; on a 480x270 screen the edge is 136.5 for
        // shiny, 145.5 otherwise.
        double rightEdge = baseX + (pokemon.getShiny() ? 62.5 : 71.5);
        double row2Y = baseY + 33.5;
        MarkerRenderer.drawRightAligned(context, pokemon, rightEdge, row2Y, 0.5f, 1.0);
    }
}
