/*
 * After each StorageSlot.renderSlot call, draws the slot's Pokémon markers on top of it through
 * MarkerRenderer, using the slot's shadowed getPokemon accessor to find the Pokémon.
 */
package net.dorrator.projectspacetime.mixin.client;

import com.cobblemon.mod.common.client.gui.pc.StorageSlot;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.gui.GuiGraphics;
import net.dorrator.projectspacetime.client.marker.MarkerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageSlot.class)
public abstract class StorageSlotMixin {

    @Shadow public abstract Pokemon getPokemon();

    @Inject(method = "renderSlot", at = @At("TAIL"))
    private void spacetime$renderPokemonMarkers(GuiGraphics context, int x, int y, float delta, CallbackInfo ci) {
        Pokemon pokemon = getPokemon();
        // A null Pokémon leaves nothing to mark, so MarkerRenderer is not called.
        if (pokemon == null) return;
        // Markers start 17 pixels right of and 1 pixel below the slot's own drawing origin.
        MarkerRenderer.draw(context, pokemon, x + 17, y + 1, 0.375f, 0.5);
    }
}
