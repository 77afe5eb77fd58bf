/*
 * Sends pairs of translated battle-log lines to players in a Cobblemon battle that has not ended.
 * queuePair checks the player's registered battle, builds a lead line and a second line that takes
 * the Pokémon's prefixed display name, and passes both to queue. queue sends them at once as one
 * BattleMessagePacket. queuePairForBattle runs queuePair for every player of a battle.
 */
package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class FragmentedBattleMessages {
    private FragmentedBattleMessages() {
    }

    public static void queuePair(ServerPlayer player, String leadTranslationKey, String messageTranslationKey,
            Pokemon pokemon) {
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null || battle.getEnded()) {
            return;
        }
        Component lead = Component.translatable(leadTranslationKey);
        Component message = Component.translatable(messageTranslationKey, FragmentedText.displayName(pokemon));
        queue(player, List.of(lead, message));
    }

    /**
     * An empty collection sends nothing; otherwise the messages are copied into a new list in
     * iteration order, so a pair from queuePair arrives lead first.
     */
    public static void queue(ServerPlayer player, Collection<? extends Component> messages) {
        if (messages.isEmpty()) {
            return;
        }
        new BattleMessagePacket(new ArrayList<>(messages)).sendToPlayer(player);
    }

    public static void queuePairForBattle(PokemonBattle battle, String leadTranslationKey,
            String messageTranslationKey, Pokemon pokemon) {
        if (battle.getEnded()) {
            return;
        }
        for (ServerPlayer player : battle.getPlayers()) {
            queuePair(player, leadTranslationKey, messageTranslationKey, pokemon);
        }
    }
}
