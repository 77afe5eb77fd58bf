// A stand-in for Cobblemon's BattleRegistry: the live battle of each player; starting one posts the battle-started event.
package com.cobblemon.mod.common.battles;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;

import net.minecraft.server.level.ServerPlayer;

public final class BattleRegistry {
    private static final Map<UUID, PokemonBattle> BY_PLAYER = new ConcurrentHashMap<>();

    private BattleRegistry() {
    }

    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        return BY_PLAYER.get(player.getUUID());
    }

    public static PokemonBattle startBattle(PokemonBattle battle) {
        battle.getPlayers().forEach(player -> BY_PLAYER.put(player.getUUID(), battle));
        CobblemonEvents.BATTLE_STARTED_POST.post(new BattleStartedEvent.Post(battle));
        return battle;
    }

    public static void closeBattle(PokemonBattle battle) {
        BY_PLAYER.values().removeIf(registered -> registered == battle);
    }
}
