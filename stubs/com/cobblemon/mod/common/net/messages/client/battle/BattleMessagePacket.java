// A stand-in for Cobblemon's BattleMessagePacket: lines added to the receiving player's battle log on its client.
package com.cobblemon.mod.common.net.messages.client.battle;

import java.util.List;

import com.cobblemon.mod.common.client.CobblemonClient;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class BattleMessagePacket {
    private final List<Component> messages;

    public BattleMessagePacket(List<Component> messages) {
        this.messages = List.copyOf(messages);
    }

    public void sendToPlayer(ServerPlayer player) {
        CobblemonClient.of(player.client()).battleLog.addAll(messages);
    }
}
