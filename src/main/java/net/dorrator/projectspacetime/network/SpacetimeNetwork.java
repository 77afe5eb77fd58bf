/*
 * Registers the three server-to-client payloads and provides the server-side senders for them.
 * Registration binds each payload type to its codec and client handler. send and syncParty push
 * fragmented flags, sendShockwave targets nearby players, and onPlayerLoggedIn pushes party flags
 * and distortion state to a joining player. The distortion and shockwave handlers defer to the
 * main client thread, while the fragmented handler writes the concurrent cache directly.
 */
package net.dorrator.projectspacetime.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.dorrator.projectspacetime.client.distortion.ClientDistortionState;
import net.dorrator.projectspacetime.client.shockwave.FragmentedShockwaveManager;
import net.dorrator.projectspacetime.distortion.SpacetimeDistortionManager;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;

public final class SpacetimeNetwork {

    private SpacetimeNetwork() {}

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // This version string applies to all three payloads registered below.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(FragmentedSyncPayload.TYPE, FragmentedSyncPayload.STREAM_CODEC,
            SpacetimeNetwork::handleFragmentedSync);
        registrar.playToClient(DistortionSyncPayload.TYPE, DistortionSyncPayload.STREAM_CODEC,
            SpacetimeNetwork::handleDistortionSync);
        registrar.playToClient(FragmentedShockwavePayload.TYPE, FragmentedShockwavePayload.STREAM_CODEC,
            SpacetimeNetwork::handleFragmentedShockwave);
    }

    private static void handleDistortionSync(DistortionSyncPayload payload, IPayloadContext context) {
        // enqueueWork runs the update on the main client thread rather than the network thread
        // that decoded the packet.
        context.enqueueWork(() -> ClientDistortionState.apply(payload));
    }

    private static void handleFragmentedSync(FragmentedSyncPayload payload, IPayloadContext context) {
        // No enqueueWork here; the cache's concurrent set tolerates being written from the network
        // thread.
        FragmentedClientCache.apply(payload);
    }

    private static void handleFragmentedShockwave(FragmentedShockwavePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> FragmentedShockwaveManager.spawn(payload.x(), payload.y(), payload.z()));
    }

    /**
     * Pushes each party Pokémon's fragmented flag and the current distortion state on login.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are synced; anything else ends the handler.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        syncParty(serverPlayer);
        SpacetimeDistortionManager.syncTo(serverPlayer);
    }

    public static void syncParty(ServerPlayer player) {
        PlayerPartyStore store = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Slots 0 to 5 are probed, and any slot yielding null is skipped so send never receives a
        // null Pokémon.
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = store.get(slot);
            if (pokemon != null) {
                send(player, pokemon);
            }
        }
    }

    public static void send(ServerPlayer player, Pokemon pokemon) {
        // The flag is read at send time, so false makes the client remove the UUID from its cache.
        PacketDistributor.sendToPlayer(player, new FragmentedSyncPayload(
            pokemon.getUuid().toString(),
            FragmentedPokemonData.isFragmented(pokemon)
        ));
    }

    private static final double SHOCKWAVE_VIEW_DISTANCE = 64.0;
    /**
     * Comparing squared distances skips a square root per player: 64 blocks becomes 4096.
     */
    private static final double SHOCKWAVE_VIEW_DISTANCE_SQUARED =
        SHOCKWAVE_VIEW_DISTANCE * SHOCKWAVE_VIEW_DISTANCE;

    /**
     * Sends a shockwave at the entity's position to every player in the level
     * within {@link #SHOCKWAVE_VIEW_DISTANCE} blocks of it.
     */
    public static void sendShockwave(ServerLevel level, Entity entity) {
        Vec3 pos = entity.position();
        FragmentedShockwavePayload payload = new FragmentedShockwavePayload(
            entity.getUUID().toString(),
            pos.x, pos.y, pos.z
        );
        for (ServerPlayer player : level.players()) {
            // A player exactly 64 blocks away still receives it; players in other levels are never
            // checked.
            if (player.distanceToSqr(pos) <= SHOCKWAVE_VIEW_DISTANCE_SQUARED) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }
}
