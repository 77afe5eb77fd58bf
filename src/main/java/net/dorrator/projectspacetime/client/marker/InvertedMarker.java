/*
 * A stateless singleton marker with a fixed GUI texture, shown for a Pokémon that is Inverted.
 */
package net.dorrator.projectspacetime.client.marker;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.resources.ResourceLocation;
import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;

public final class InvertedMarker implements PokemonMarker {
    public static final InvertedMarker INSTANCE = new InvertedMarker();

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        Spacetime.MOD_ID,
        "textures/gui/inverted_marker.png"
    );

    private InvertedMarker() {
    }

    @Override
    public ResourceLocation texture() {
        return TEXTURE;
    }

    @Override
    public boolean shouldRender(Pokemon pokemon) {
        if (pokemon == null) {
            return false;
        }
        // Either source alone is enough to show the marker: the data check, or the Inverted aspect
        // found among the Pokémon's forced aspects.
        return InvertedPokemonData.isInverted(pokemon) || pokemon.getForcedAspects().contains(InvertedPokemonData.ASPECT);
    }
}
