/*
 * A stateless singleton marker with a fixed GUI texture, shown for a Pokémon when either its own
 * data or the client-side cache reports it as Fragmented.
 */
package net.dorrator.projectspacetime.client.marker;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.resources.ResourceLocation;
import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.network.FragmentedClientCache;

public final class FragmentedMarker implements PokemonMarker {
    public static final FragmentedMarker INSTANCE = new FragmentedMarker();

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
        Spacetime.MOD_ID,
        "textures/gui/fragmented_marker.png"
    );

    private FragmentedMarker() {
    }

    @Override
    public ResourceLocation texture() {
        return TEXTURE;
    }

    @Override
    public boolean shouldRender(Pokemon pokemon) {
        // A null Pokémon never gets the marker. Otherwise the Pokémon's own data is checked first,
        // and the client cache is asked only when that check is false.
        if (pokemon == null) {
            return false;
        }
        return FragmentedPokemonData.isFragmented(pokemon) || FragmentedClientCache.isFragmented(pokemon);
    }
}
