// A stand-in for Cobblemon's PokemonBattle: a battle between actors, live until ended; no battle engine.
package com.cobblemon.mod.common.api.battles.model;

import java.util.List;
import java.util.Objects;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleRegistry;

import net.minecraft.server.level.ServerPlayer;

public class PokemonBattle {
    private final List<BattleActor> actors;
    private boolean ended;

    public PokemonBattle(List<BattleActor> actors) {
        this.actors = List.copyOf(actors);
    }

    public List<BattleActor> getActors() {
        return actors;
    }

    public List<ServerPlayer> getPlayers() {
        return actors.stream().map(BattleActor::player).filter(Objects::nonNull).toList();
    }

    public boolean getEnded() {
        return ended;
    }

    public void end() {
        ended = true;
        BattleRegistry.closeBattle(this);
    }
}
