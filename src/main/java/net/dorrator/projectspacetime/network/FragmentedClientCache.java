/*
 * Holds the Pokémon UUIDs the server last reported as fragmented. apply adds or removes one UUID
 * per payload, isFragmented queries the set, and clear empties it. The set is concurrent because
 * apply runs straight from the packet handler while rendering reads it.
 */
package net.dorrator.projectspacetime.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side cache of fragmented Pokémon UUIDs, filled from
 * {@link FragmentedSyncPayload}s sent by the server.
 */
public final class FragmentedClientCache {

    private static final Set<UUID> FRAGMENTED = ConcurrentHashMap.newKeySet();

    private FragmentedClientCache() {}

    public static void apply(FragmentedSyncPayload payload) {
        UUID uuid;
        try {
            uuid = UUID.fromString(payload.pokemonUuid());
        } catch (IllegalArgumentException ex) {
            return;
        }
        if (payload.fragmented()) {
            FRAGMENTED.add(uuid);
        } else {
            FRAGMENTED.remove(uuid);
        }
    }

    public static boolean isFragmented(Pokemon pokemon) {
        return pokemon != null && FRAGMENTED.contains(pokemon.getUuid());
    }

    /** Clears the cache. */
    public static void clear() {
        FRAGMENTED.clear();
    }
}
