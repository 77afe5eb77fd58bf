/*
 * Draws particles around fragmented Pokémon entities from send-out to recall. onPokemonSent adds
 * an entry to TRACKED; onServerTick refreshes each entry's level, position and size, fires a
 * one-time send-out burst a few ticks later and emits idle particles at configured intervals.
 * onPokemonRecalled removes the entry and bursts at its last recorded box. registerCobblemonEvents
 * subscribes only the two Cobblemon handlers; onServerTick and onEntityLeaveLevel are public for
 * the caller to attach.
 */
package net.dorrator.projectspacetime.fragmented;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonRecallEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.dorrator.projectspacetime.inverted.InvertedEffects;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;

public final class FragmentedVisualEvents {
    /**
     * The counter goes up before the check, so the burst fires on the sixth server tick that
     * processes the entity.
     */
    private static final int SEND_OUT_DELAY_TICKS = 6;
    /**
     * Keyed by entity UUID; each entry holds the live entity plus the last level, position and
     * size seen, which recall uses once the entity may be gone.
     */
    private static final Map<UUID, TrackedFragmentedEntity> TRACKED = new HashMap<>();

    private static boolean cobblemonEventsRegistered;

    private FragmentedVisualEvents() {
    }

    public static void registerCobblemonEvents() {
        if (cobblemonEventsRegistered) {
            return;
        }
        cobblemonEventsRegistered = true;

        CobblemonEvents.POKEMON_SENT_POST.subscribe(FragmentedVisualEvents::onPokemonSent);
        CobblemonEvents.POKEMON_RECALL_POST.subscribe(FragmentedVisualEvents::onPokemonRecalled);
    }

    private static void onPokemonSent(PokemonSentEvent.Post event) {
        var entity = event.getPokemonEntity();
        if (entity == null) {
            return;
        }

        var config = SpacetimeConfig.get().fragmented;
        if (!config.enabled || !FragmentedPokemonData.isFragmented(event.getPokemon())) {
            // Removes any earlier entry for the same UUID, so a disabled or non-fragmented
            // send-out is never drawn.
            TRACKED.remove(entity.getUUID());
            return;
        }

        TRACKED.put(entity.getUUID(), new TrackedFragmentedEntity(
                event.getLevel(),
                entity,
                event.getPosition(),
                entity.getBbWidth(),
                entity.getBbHeight()));
    }

    private static void onPokemonRecalled(PokemonRecallEvent.Post event) {
        var config = SpacetimeConfig.get().fragmented;
        if (!config.enabled || !config.recallParticles || !FragmentedPokemonData.isFragmented(event.getPokemon())) {
            return;
        }

        var oldEntity = event.getOldEntity();
        if (oldEntity == null) {
            return;
        }
        // Removing the entry ends ticking for it; the snapshot from the last tick is preferred
        // over the old entity's current state.
        var tracked = TRACKED.remove(oldEntity.getUUID());
        if (tracked != null) {
            FragmentedEffects.recallBurst(tracked.level, tracked.position, tracked.width, tracked.height);
            return;
        }

        // Without a snapshot, the old entity's own position and size are used, if it is still in a
        // server level.
        if (oldEntity.level() instanceof ServerLevel level) {
            FragmentedEffects.recallBurst(level, oldEntity.position(), oldEntity.getBbWidth(), oldEntity.getBbHeight());
        }
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        var config = SpacetimeConfig.get().fragmented;
        var iterator = TRACKED.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            var tracked = entry.getValue();
            var entity = tracked.entity;
            if (!config.enabled || !FragmentedPokemonData.isFragmented(entity.getPokemon())) {
                iterator.remove();
                continue;
            }
            // Removed entities with an owner stay tracked so a later recall can still find their
            // snapshot; unowned ones are dropped.
            if (entity.isRemoved()) {
                if (entity.getOwnerUUID() == null) {
                    iterator.remove();
                }
                continue;
            }
            if (!(entity.level() instanceof ServerLevel level)) {
                iterator.remove();
                continue;
            }

            // The snapshot is refreshed every tick so recallBurst draws where the entity last
            // stood.
            tracked.level = level;
            tracked.position = entity.position();
            tracked.width = entity.getBbWidth();
            tracked.height = entity.getBbHeight();
            tracked.ticksSinceSent++;

            if (!tracked.sendOutBurstSent && tracked.ticksSinceSent >= SEND_OUT_DELAY_TICKS) {
                tracked.sendOutBurstSent = true;
                if (config.sendOutParticles) {
                    FragmentedEffects.sendOutBurst(level, entity);
                }
                if (config.invertedSendOutParticles && InvertedPokemonData.isInverted(entity.getPokemon())) {
                    InvertedEffects.sendOutBurst(level, entity);
                }
            }

            // With idle particles off, the inverted idle sparks below are skipped as well.
            if (!config.idleParticles) {
                continue;
            }

            // Intervals below 1 become 1, so 0 means every tick; with 20, motes appear when
            // tickCount is 0, 20, 40 and so on.
            int interval = Math.max(1, config.idleParticleIntervalTicks);
            if (entity.tickCount % interval == 0) {
                FragmentedEffects.idleMotes(level, entity);
            }
            if (config.invertedIdleParticles && InvertedPokemonData.isInverted(entity.getPokemon())) {
                int invertedInterval = Math.max(1, config.invertedIdleParticleIntervalTicks);
                if (entity.tickCount % invertedInterval == 0) {
                    InvertedEffects.idleSpark(level, entity);
                }
            }
        }
    }

    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (!(event.getEntity() instanceof PokemonEntity entity)) {
            return;
        }
        // Owned entities stay tracked on leaving the level, the same rule onServerTick applies to
        // removed entities.
        if (entity.getOwnerUUID() == null) {
            TRACKED.remove(entity.getUUID());
        }
    }

    /**
     * Mutable per-entity state: only entity is final, the snapshot fields change each tick and
     * sendOutBurstSent is set once.
     */
    private static final class TrackedFragmentedEntity {
        private ServerLevel level;
        private final PokemonEntity entity;
        private Vec3 position;
        private float width;
        private float height;
        private int ticksSinceSent;
        private boolean sendOutBurstSent;

        private TrackedFragmentedEntity(ServerLevel level, PokemonEntity entity, Vec3 position, float width,
                float height) {
            this.level = level;
            this.entity = entity;
            this.position = position;
            this.width = width;
            this.height = height;
        }
    }
}
