/*
 * Subscribes to Cobblemon's capture and gain events and, for each, sends the owning player a
 * FragmentedSyncPayload for that Pokémon through SpacetimeNetwork.send. A static flag makes
 * register run only once, so repeated calls add no duplicate handlers.
 */
package net.dorrator.projectspacetime.network;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Pushes fragmented-flag updates to the owning player when a Pokémon is acquired,
 * via {@link CobblemonEvents#POKEMON_CAPTURED} and
 * {@link CobblemonEvents#POKEMON_GAINED}.
 */
public final class FragmentedSyncEvents {

    private static boolean registered;

    private FragmentedSyncEvents() {}

    public static void register() {
        if (registered) return;
        registered = true;

        CobblemonEvents.POKEMON_CAPTURED.subscribe(FragmentedSyncEvents::onCaptured);
        CobblemonEvents.POKEMON_GAINED.subscribe(FragmentedSyncEvents::onPokemonGained);
    }

    private static void onCaptured(PokemonCapturedEvent event) {
        SpacetimeNetwork.send(event.getPlayer(), event.getPokemon());
    }

    private static void onPokemonGained(PokemonGainedEvent event) {
        Pokemon pokemon = event.getPokemon();
        ServerPlayer player = pokemon.getOwnerPlayer();
        // With no owner player on the Pokémon, fall back to finding the event's player id among
        // the running server's online players.
        if (player == null) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                player = server.getPlayerList().getPlayer(event.getPlayerId());
            }
        }
        // An offline player gets no packet here; party flags are resent at login by
        // SpacetimeNetwork.onPlayerLoggedIn.
        if (player != null) {
            SpacetimeNetwork.send(player, pokemon);
        }
    }
}
