/*
 * Generic read and write access to fragmented state for any Pokémon type P; every default method
 * is built only on read and write, so implementers supply just those two.
 */
package net.dorrator.projectspacetime.fragmented;

public interface FragmentedPokemonBridge<P> {
    FragmentedData read(P pokemon);

    void write(P pokemon, FragmentedData data);

    default boolean isFragmented(P pokemon) {
        return read(pokemon).fragmented();
    }

    default void markFragmented(P pokemon, String distortionId) {
        write(pokemon, FragmentedData.fragmented(distortionId));
    }

    default void clearFragmented(P pokemon) {
        write(pokemon, FragmentedData.normal());
    }
}
