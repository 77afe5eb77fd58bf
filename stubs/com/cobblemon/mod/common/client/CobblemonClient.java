// A stand-in for Cobblemon's client state: each client's view of its party and its battle log.
package com.cobblemon.mod.common.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class CobblemonClient {
    private static final Map<Minecraft, CobblemonClient> BY_CLIENT = new WeakHashMap<>();
    public final Pokemon[] party = new Pokemon[6];
    public final List<Component> battleLog = new ArrayList<>();

    public static synchronized CobblemonClient of(Minecraft client) {
        return BY_CLIENT.computeIfAbsent(client, key -> new CobblemonClient());
    }
}
