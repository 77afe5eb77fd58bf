// A stand-in for Cobblemon's PlayerPartyStore: six party slots; changes are sent to the owner's client as copies without server-only data.
package com.cobblemon.mod.common.api.storage.party;

import java.util.UUID;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

public class PlayerPartyStore {
    private final UUID playerId;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerId) {
        this.playerId = playerId;
    }

    public Pokemon get(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : null;
    }

    /** Puts the Pokémon in the first free slot, makes the player its owner and posts the gained event. */
    public boolean add(Pokemon pokemon) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                slots[slot] = pokemon;
                pokemon.setOwnerUUID(playerId);
                CobblemonEvents.POKEMON_GAINED.post(new PokemonGainedEvent(playerId, pokemon));
                return true;
            }
        }
        return false;
    }

    /** Sends the changed Pokémon's new state to its owner's client. */
    public void onPokemonChanged(Pokemon pokemon) {
        ServerPlayer owner = pokemon.getOwnerPlayer();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == pokemon && owner != null) {
                CobblemonClient.of(owner.client()).party[slot] = pokemon.copyForClient();
            }
        }
    }

    public void sendTo(ServerPlayer player) {
        Pokemon[] view = CobblemonClient.of(player.client()).party;
        for (int slot = 0; slot < slots.length; slot++) {
            view[slot] = slots[slot] == null ? null : slots[slot].copyForClient();
        }
    }
}
