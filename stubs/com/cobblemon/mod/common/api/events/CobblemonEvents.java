// A stand-in for Cobblemon's CobblemonEvents: the observables the host posts to when Pokémon and battles change.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonRecallEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    public static final EventObservable<PokemonSentEvent.Post> POKEMON_SENT_POST = new EventObservable<>();
    public static final EventObservable<PokemonRecallEvent.Post> POKEMON_RECALL_POST = new EventObservable<>();
    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
    public static final EventObservable<PokemonGainedEvent> POKEMON_GAINED = new EventObservable<>();
    public static final EventObservable<BattleStartedEvent.Post> BATTLE_STARTED_POST = new EventObservable<>();
    public static final EventObservable<BattleFaintedEvent> BATTLE_FAINTED = new EventObservable<>();

    private CobblemonEvents() {
    }
}
