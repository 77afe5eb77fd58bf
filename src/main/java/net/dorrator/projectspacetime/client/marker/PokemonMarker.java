/*
 * The contract for a GUI marker: a texture, a visibility test for each Pokémon, and a texture size
 * that defaults to 16 by 16.
 */
package net.dorrator.projectspacetime.client.marker;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.resources.ResourceLocation;

public interface PokemonMarker {
    ResourceLocation texture();

    boolean shouldRender(Pokemon pokemon);

    default int textureWidth() {
        return 16;
    }

    default int textureHeight() {
        return 16;
    }
}
