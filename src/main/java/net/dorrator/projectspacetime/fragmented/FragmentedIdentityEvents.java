/*
 * Posts battle-log message pairs when a fragmented Pokémon is sent out, recalled, captured, met in
 * the wild at battle start, or faints. register subscribes five handlers to Cobblemon events; each
 * first checks FragmentedPokemonData.isFragmented, then finds the players to tell and passes
 * translation keys to FragmentedBattleMessages.queuePair. Send-out and recall find the player
 * through findOwnerPlayer, capture uses the event's player, and battle start and faint address
 * every player in the battle. Since queuePair checks the player's registered battle, nothing is
 * posted outside a battle or after it ends.
 */
package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonRecallEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

public final class FragmentedIdentityEvents {
    /**
     * Guards register so repeated calls don't subscribe the handlers again, which would post every
     * pair more than once.
     */
    private static boolean registered;

    private FragmentedIdentityEvents() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        CobblemonEvents.POKEMON_SENT_POST.subscribe(FragmentedIdentityEvents::onSentOut);
        CobblemonEvents.POKEMON_RECALL_POST.subscribe(FragmentedIdentityEvents::onRecall);
        CobblemonEvents.POKEMON_CAPTURED.subscribe(FragmentedIdentityEvents::onCaptured);
        CobblemonEvents.BATTLE_STARTED_POST.subscribe(FragmentedIdentityEvents::onBattleStarted);
        CobblemonEvents.BATTLE_FAINTED.subscribe(FragmentedIdentityEvents::onBattleFainted);
    }

    private static void onSentOut(PokemonSentEvent.Post event) {
        Pokemon pokemon = event.getPokemon();
        // isFragmented may move a legacy FragmentedProperty into persistent data, so this check
        // can change the Pokémon.
        if (!FragmentedPokemonData.isFragmented(pokemon)) {
            return;
        }
        ServerPlayer player = findOwnerPlayer(pokemon, event.getPokemonEntity());
        if (player == null) {
            return;
        }
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null || battle.getEnded()) {
            return;
        }
        FragmentedBattleMessages.queuePair(player,
                "cobblemon_spacetime.fragmented.message.sendout.lead",
                "cobblemon_spacetime.fragmented.message.sendout",
                pokemon);
    }

    private static void onRecall(PokemonRecallEvent.Post event) {
        Pokemon pokemon = event.getPokemon();
        if (!FragmentedPokemonData.isFragmented(pokemon)) {
            return;
        }
        ServerPlayer player = findOwnerPlayer(pokemon, event.getOldEntity());
        if (player == null) {
            return;
        }
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null || battle.getEnded()) {
            return;
        }
        FragmentedBattleMessages.queuePair(player,
                "cobblemon_spacetime.fragmented.message.recall.lead",
                "cobblemon_spacetime.fragmented.message.recall",
                pokemon);
    }

    private static void onCaptured(PokemonCapturedEvent event) {
        Pokemon pokemon = event.getPokemon();
        if (!FragmentedPokemonData.isFragmented(pokemon)) {
            return;
        }
        // The capturing player comes straight from the event, not from findOwnerPlayer.
        ServerPlayer player = event.getPlayer();
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null || battle.getEnded()) {
            return;
        }
        FragmentedBattleMessages.queuePair(player,
                "cobblemon_spacetime.fragmented.message.capture.lead",
                "cobblemon_spacetime.fragmented.message.capture",
                pokemon);
    }

    private static void onBattleStarted(BattleStartedEvent.Post event) {
        // Only wild actors are scanned, so fragmented Pokémon on non-wild sides never trigger the
        // encounter pair.
        for (BattleActor actor : event.getBattle().getActors()) {
            if (actor.getType() != ActorType.WILD) {
                continue;
            }
            for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                Pokemon pokemon = battlePokemon.getOriginalPokemon();
                if (!FragmentedPokemonData.isFragmented(pokemon)) {
                    continue;
                }
                for (ServerPlayer player : event.getBattle().getPlayers()) {
                    FragmentedBattleMessages.queuePair(player,
                            "cobblemon_spacetime.fragmented.message.encounter.lead",
                            "cobblemon_spacetime.fragmented.message.encounter",
                            pokemon);
                }
                // Returns from the whole handler after the first fragmented wild Pokémon, so a
                // battle with two of them sends the encounter pair once, naming only the first.
                return;
            }
        }
    }

    private static void onBattleFainted(BattleFaintedEvent event) {
        // The faint pair goes to every player in the battle, whichever side the fainted Pokémon
        // was on; queuePair still skips players whose registered battle has ended.
        Pokemon pokemon = event.getKilled().getOriginalPokemon();
        if (!FragmentedPokemonData.isFragmented(pokemon)) {
            return;
        }
        for (ServerPlayer player : event.getBattle().getPlayers()) {
            FragmentedBattleMessages.queuePair(player,
                    "cobblemon_spacetime.fragmented.message.faint.lead",
                    "cobblemon_spacetime.fragmented.message.faint",
                    pokemon);
        }
    }

    /**
     * Prefers the entity's owner when it is a ServerPlayer, otherwise the Pokémon's owner player;
     * callers treat null as no one to notify.
     */
    private static ServerPlayer findOwnerPlayer(Pokemon pokemon, PokemonEntity oldEntity) {
        if (oldEntity != null && oldEntity.getOwner() instanceof ServerPlayer player) {
            return player;
        }
        return pokemon.getOwnerPlayer();
    }
}
