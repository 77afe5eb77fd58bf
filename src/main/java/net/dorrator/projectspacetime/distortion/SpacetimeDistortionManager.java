/*
 * Runs one server-wide Spacetime distortion at a time through a timed lifecycle: wait a random
 * interval, gather around a random online player, open, stay active, then collapse and schedule
 * the next one. onServerTick drives everything from static state, which is the current Distortion
 * plus the absolute tick of the next start. That state is restored once per server from a snapshot
 * kept in overworld saved data and written back as remaining ticks. While active, the zone draws a
 * particle ring and strikes lightning at random intervals. It also rolls unowned Pokemon inside
 * its horizontal disc for fragmentation, both when they join the level and once per second. Each
 * phase change is broadcast in chat and synced to every client.
 */
package net.dorrator.projectspacetime.distortion;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.fragmented.NaturalFragmentedEnhancement;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.dorrator.projectspacetime.network.DistortionSyncPayload;

public final class SpacetimeDistortionManager {
    private static final int TICKS_PER_SECOND = 20;
    private static final int PARTICLE_INTERVAL = 10;

    /**
     * The single live distortion; null means none is gathering, opening or active.
     */
    private static Distortion distortion;

    /**
     * Absolute server tick at which the next distortion starts gathering; -1 means nothing is
     * scheduled.
     */
    private static long nextDistortionTick = -1;

    /**
     * Static fields outlive a server instance in the same JVM, so these three record which server
     * the state was loaded for and when it was last saved; Long.MIN_VALUE forces the next periodic
     * save.
     */
    private static boolean persistenceLoaded;
    private static MinecraftServer persistenceServer;
    private static long lastPersistenceTick = Long.MIN_VALUE;

    private SpacetimeDistortionManager() {
    }

    /**
     * The order matters: reset on a new server instance, load once, and only then apply config and
     * schedule logic, so every branch sees restored state. Each branch either saves right away or
     * saves at most once per second.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        SpacetimeConfig.Distortions config = SpacetimeConfig.get().distortions;
        long now = server.getTickCount();

        // A different server object means none of the static state belongs to it, so all of it is
        // cleared before loading that server's own snapshot.
        if (persistenceServer != server) {
            persistenceServer = server;
            persistenceLoaded = false;
            distortion = null;
            nextDistortionTick = -1;
            lastPersistenceTick = Long.MIN_VALUE;
        }
        if (!persistenceLoaded) {
            restorePersistentState(server, now, config);
            persistenceLoaded = true;
        }

        // While disabled, any distortion is dropped and the schedule is cleared. The empty
        // snapshot is saved every tick, so re-enabling starts a fresh schedule instead of resuming
        // an old countdown.
        if (!config.enabled) {
            if (distortion != null) {
                distortion = null;
                syncAll(server);
            }
            nextDistortionTick = -1;
            savePersistentState(server, now);
            return;
        }

        if (distortion != null) {
            tickDistortion(server, now, config);
            persistPeriodically(server, now);
            return;
        }

        // With nobody online the absolute deadline keeps running, so a player who joins after it
        // has passed triggers gathering on the next tick.
        if (server.getPlayerList().getPlayers().isEmpty()) {
            persistPeriodically(server, now);
            return;
        }

        // The first tick with players and no schedule only picks the start time; gathering can
        // begin on a later tick.
        if (nextDistortionTick < 0) {
            scheduleNext(now, config);
            savePersistentState(server, now);
            return;
        }

        if (now >= nextDistortionTick) {
            beginGathering(server, config);
        }
        persistPeriodically(server, now);
    }

    /**
     * Catches unowned Pokemon as they spawn inside an active zone in the same dimension. Unlike
     * the once-per-second scan, this check is not limited to about 32 blocks above or below the
     * center.
     */
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof PokemonEntity entity)
                || entity.getOwnerUUID() != null
                || distortion == null
                || distortion.phase != Phase.ACTIVE
                || !distortion.level.dimension().equals(level.dimension())
                || !distortion.contains(entity.blockPosition())) {
            return;
        }
        tryFragmentPokemon(entity, distortion);
    }

    /**
     * Sends one player the current state, or an explicit clear so any stale zone on that client is
     * removed.
     */
    public static void syncTo(ServerPlayer player) {
        if (distortion == null) {
            PacketDistributor.sendToPlayer(player, DistortionSyncPayload.clear());
        } else {
            PacketDistributor.sendToPlayer(player, payload(distortion));
        }
    }

    /**
     * Starts the normal gathering warning at the given player's position. The pending schedule is
     * left as it is, and collapse later replaces it.
     */
    public static boolean forceStart(MinecraftServer server, ServerPlayer anchor) {
        if (distortion != null) return false;
        createGathering(anchor.serverLevel(), anchor.blockPosition(), server.getTickCount(), SpacetimeConfig.get().distortions);
        return true;
    }

    public static boolean forceCollapse(MinecraftServer server) {
        if (distortion == null) return false;
        collapse(server, SpacetimeConfig.get().distortions);
        return true;
    }

    /**
     * Whole seconds come from integer division, so 39 ticks left reads as 1 second and anything
     * under 20 reads as 0.
     */
    public static Component status(MinecraftServer server) {
        if (distortion == null) {
            if (nextDistortionTick < 0) {
                return Component.literal("No distortion is active or scheduled yet.");
            }
            long seconds = Math.max(0, (nextDistortionTick - server.getTickCount()) / TICKS_PER_SECOND);
            return Component.literal("Next Spacetime distortion in approximately " + seconds + " seconds.");
        }
        long seconds = Math.max(0, (distortion.phaseEndTick - server.getTickCount()) / TICKS_PER_SECOND);
        return Component.literal(distortion.stabilityBand.displayName() + " Spacetime distortion "
                + distortion.phase.name().toLowerCase(Locale.ROOT)
                + " in " + distortion.biomeName + " for " + seconds
                + " more seconds. Center: " + distortion.center.getX()
                + ", " + distortion.center.getY()
                + ", " + distortion.center.getZ() + ".");
    }

    public static boolean isInsideActiveDistortion(ServerLevel level, BlockPos pos) {
        return distortion != null
                && distortion.phase == Phase.ACTIVE
                && distortion.level.dimension().equals(level.dimension())
                && distortion.contains(pos);
    }

    /**
     * The anchor player is picked uniformly at random from a copy of the player list. If the list
     * is empty, the start is pushed to a new random interval instead.
     */
    private static void beginGathering(MinecraftServer server, SpacetimeConfig.Distortions config) {
        List<ServerPlayer> players = new ArrayList<>(server.getPlayerList().getPlayers());
        if (players.isEmpty()) {
            scheduleNext(server.getTickCount(), config);
            return;
        }
        ServerPlayer anchor = players.get(ThreadLocalRandom.current().nextInt(players.size()));
        createGathering(anchor.serverLevel(), anchor.blockPosition(), server.getTickCount(), config);
    }

    /**
     * Stability is drawn uniformly from [0,1) and then scales radius, active time and both chances
     * between the critical and stable config values. For example, radiusBlocks 64 with multipliers
     * 0.5 and 1.5 at stability 0.25 gives a multiplier of 0.75 and a radius of 48, never below 8.
     */
    private static void createGathering(ServerLevel level, BlockPos center, long now, SpacetimeConfig.Distortions config) {
        String biomeName = biomeName(level.getBiome(center));
        // The id combines dimension, center X/Z and the start tick. It is stored on rolled Pokemon
        // so each one is rolled only once per distortion.
        String id = level.dimension().location() + ":" + center.getX() + ":" + center.getZ() + ":" + now;
        float stability = ThreadLocalRandom.current().nextFloat();
        DistortionStability stabilityBand = DistortionStability.fromValue(stability);
        int radius = Math.max(8, Math.round(config.radiusBlocks
                * stabilityScaled(stability, config.criticalRadiusMultiplier, config.stableRadiusMultiplier)));
        // Active time is at least one second even if the scaled config value rounds to zero.
        int activeTicks = Math.max(TICKS_PER_SECOND, Math.round(config.activeSeconds * TICKS_PER_SECOND
                * stabilityScaled(stability, config.criticalDurationMultiplier, config.stableDurationMultiplier)));
        float fragmentedChance = chanceScaled(stability, config.criticalFragmentedChance, config.stableFragmentedChance);
        float exclusiveAbilityChance = chanceScaled(stability, config.criticalExclusiveAbilityChance, config.stableExclusiveAbilityChance);
        // Gathering lasts warningSeconds, with at least one second. The lightning tick starts at 0
        // and is set right after construction, because scheduleLightning reads the new
        // distortion's stability.
        distortion = new Distortion(id, level, center, radius, biomeName, stability, stabilityBand, activeTicks, fragmentedChance, exclusiveAbilityChance,
                Phase.GATHERING, now, now + Math.max(1, config.warningSeconds) * TICKS_PER_SECOND, 0);
        distortion.nextLightningTick = scheduleLightning(now, config, distortion);
        broadcast(level.getServer(), Component.literal(stabilityBand.gatheringMessage(biomeName)));
        syncAll(level.getServer());
        savePersistentState(level.getServer(), now);
        Spacetime.LOGGER.info("Spacetime distortion {} gathering at {} in {}", id, center, level.dimension().location());
    }

    /**
     * At most one phase transition happens per tick. Collapsing returns immediately because the
     * distortion field is null afterwards.
     */
    private static void tickDistortion(MinecraftServer server, long now, SpacetimeConfig.Distortions config) {
        if (distortion.phase == Phase.GATHERING && now >= distortion.phaseEndTick) {
            distortion.phase = Phase.OPENING;
            distortion.phaseEndTick = now + Math.max(1, config.openingSeconds) * TICKS_PER_SECOND;
            broadcast(server, Component.literal("The Spacetime distortion tears open in " + distortion.biomeName + "!"));
            syncAll(server);
            savePersistentState(server, now);
        } else if (distortion.phase == Phase.OPENING && now >= distortion.phaseEndTick) {
            distortion.phase = Phase.ACTIVE;
            distortion.phaseEndTick = now + distortion.activeDurationTicks;
            broadcast(server, Component.literal("The Spacetime distortion has fully formed in " + distortion.biomeName + "!"));
            syncAll(server);
            savePersistentState(server, now);
        } else if (distortion.phase == Phase.ACTIVE && now >= distortion.phaseEndTick) {
            collapse(server, config);
            return;
        }

        // Particles are drawn every 10 ticks in all three phases, so players can see the zone
        // before it turns active.
        if (now % PARTICLE_INTERVAL == 0) {
            renderZone(distortion);
        }
        if (distortion.phase == Phase.ACTIVE) {
            if (now % TICKS_PER_SECOND == 0) {
                // Runs once per second to catch wild Pokemon already present when the zone turned
                // active, or missed on join.
                markExistingWildPokemon(distortion);
            }
            // The first strike time was chosen at gathering time, so if gathering plus opening
            // outlast it, lightning fires on the first active tick.
            if (now >= distortion.nextLightningTick) {
                strikeLightning(distortion);
                distortion.nextLightningTick = scheduleLightning(now, config, distortion);
            }
        }
    }

    private static void markExistingWildPokemon(Distortion active) {
        // The box spans the radius horizontally and roughly 32 blocks vertically around the
        // center. contains then trims the box corners down to the circle.
        AABB area = new AABB(active.center).inflate(active.radius, 32, active.radius);
        for (PokemonEntity entity : active.level.getEntitiesOfClass(PokemonEntity.class, area)) {
            if (entity.getOwnerUUID() == null && active.contains(entity.blockPosition())) {
                tryFragmentPokemon(entity, active);
            }
        }
    }

    private static void renderZone(Distortion current) {
        // Active zones get a denser ring of 32 points instead of 16.
        int points = current.phase == Phase.ACTIVE ? 32 : 16;
        // The ring rotates slowly with game time; each point is placed on the surface height so it
        // follows terrain, or under a ceiling at the center's height.
        double time = current.level.getGameTime() * 0.035D;
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the circle and offset by 0.035 rad per game tick, so
            // the ring turns once about every 180 ticks.
            double angle = Math.PI * 2 * i / points + time;
            double x = current.center.getX() + 0.5D + Math.cos(angle) * current.radius;
            double z = current.center.getZ() + 0.5D + Math.sin(angle) * current.radius;
            int groundY = current.surfaceY(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.floor(x),
                    Mth.floor(z));
            // Height bobs up to 1.5 blocks around 0.35 above the ground, with three waves around
            // the ring that also shift over time.
            double y = groundY + 0.35D + Math.sin(angle * 3 + time) * 1.5D;
            current.level.sendParticles(
                    current.phase == Phase.ACTIVE ? ParticleTypes.REVERSE_PORTAL : ParticleTypes.PORTAL,
                    x,
                    y,
                    z,
                    current.phase == Phase.ACTIVE ? 2 : 1,
                    0.15D,
                    0.45D,
                    0.15D,
                    0.02D);
        }
    }

    /**
     * The field is cleared before syncing so clients receive the clear payload. The next interval
     * is counted from the collapse tick.
     */
    private static void collapse(MinecraftServer server, SpacetimeConfig.Distortions config) {
        Distortion old = distortion;
        distortion = null;
        broadcast(server, Component.literal("A Spacetime distortion collapses in " + old.biomeName + "...!"));
        syncAll(server);
        scheduleNext(server.getTickCount(), config);
        savePersistentState(server, server.getTickCount());
        Spacetime.LOGGER.info("Spacetime distortion {} collapsed", old.id);
    }

    /**
     * The interval is inclusive at both ends. If the maximum is below the minimum, it is raised to
     * it, so a minimum of 600 and a maximum of 300 always give exactly 600 seconds, or 12000
     * ticks. The long cast keeps the tick product from overflowing int.
     */
    private static void scheduleNext(long now, SpacetimeConfig.Distortions config) {
        int minimum = Math.max(1, config.minimumIntervalSeconds);
        int maximum = Math.max(minimum, config.maximumIntervalSeconds);
        int seconds = ThreadLocalRandom.current().nextInt(minimum, maximum + 1);
        nextDistortionTick = now + seconds * (long) TICKS_PER_SECOND;
    }

    /**
     * Limits writes to once per second, except for the very first save after a reset.
     */
    private static void persistPeriodically(MinecraftServer server, long now) {
        if (lastPersistenceTick == Long.MIN_VALUE || now - lastPersistenceTick >= TICKS_PER_SECOND) {
            savePersistentState(server, now);
        }
    }

    /**
     * Always uses overworld storage, whatever dimension the distortion is in.
     */
    private static SpacetimeDistortionSavedData savedData(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                SpacetimeDistortionSavedData.FACTORY,
                SpacetimeDistortionSavedData.FILE_NAME);
    }

    /**
     * Times are stored relative to now, as remaining ticks and age, so a restore can rebase them
     * on whatever tick count the server has then. Phase and lightning remainders are kept at one
     * tick or more.
     */
    private static void savePersistentState(MinecraftServer server, long now) {
        CompoundTag snapshot = new CompoundTag();
        snapshot.putInt("Version", 1);
        if (nextDistortionTick >= 0) {
            snapshot.putLong("NextRemainingTicks", Math.max(0, nextDistortionTick - now));
        }
        if (distortion != null) {
            CompoundTag active = new CompoundTag();
            active.putString("Id", distortion.id);
            active.putString("Dimension", distortion.level.dimension().location().toString());
            active.putInt("X", distortion.center.getX());
            active.putInt("Y", distortion.center.getY());
            active.putInt("Z", distortion.center.getZ());
            active.putInt("Radius", distortion.radius);
            active.putString("BiomeName", distortion.biomeName);
            active.putFloat("Stability", distortion.stability);
            active.putInt("ActiveDurationTicks", distortion.activeDurationTicks);
            active.putFloat("FragmentedChance", distortion.fragmentedChance);
            active.putFloat("ExclusiveAbilityChance", distortion.exclusiveAbilityChance);
            active.putString("Phase", distortion.phase.name());
            active.putLong("PhaseRemainingTicks", Math.max(1, distortion.phaseEndTick - now));
            active.putLong("LightningRemainingTicks", Math.max(1, distortion.nextLightningTick - now));
            active.putLong("AgeTicks", Math.max(0, now - distortion.createdTick));
            snapshot.put("Distortion", active);
        }
        savedData(server).replaceSnapshot(snapshot);
        lastPersistenceTick = now;
    }

    /**
     * Any invalid saved distortion is skipped with a warning, but the restored schedule is kept.
     * Numeric fields are clamped so hand-edited or damaged data cannot produce a radius outside 8
     * to 4096, chances outside 0 to 1, or active time under one second.
     */
    private static void restorePersistentState(MinecraftServer server, long now, SpacetimeConfig.Distortions config) {
        CompoundTag snapshot = savedData(server).snapshot();
        nextDistortionTick = snapshot.contains("NextRemainingTicks")
                ? now + Math.max(0, snapshot.getLong("NextRemainingTicks"))
                : -1;
        if (!snapshot.contains("Distortion")) return;

        CompoundTag active = snapshot.getCompound("Distortion");
        ResourceLocation dimensionId = ResourceLocation.tryParse(active.getString("Dimension"));
        if (dimensionId == null) {
            Spacetime.LOGGER.warn("Ignoring saved Spacetime distortion with invalid dimension id");
            return;
        }
        // The dimension must be loaded on this server; otherwise the saved distortion cannot be
        // placed and is ignored.
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
        ServerLevel level = server.getLevel(dimension);
        if (level == null) {
            Spacetime.LOGGER.warn("Ignoring saved Spacetime distortion in unavailable dimension {}", dimensionId);
            return;
        }

        Phase phase;
        try {
            phase = Phase.valueOf(active.getString("Phase"));
        } catch (IllegalArgumentException exception) {
            Spacetime.LOGGER.warn("Ignoring saved Spacetime distortion with invalid phase");
            return;
        }

        float stability = Mth.clamp(active.getFloat("Stability"), 0.0F, 1.0F);
        int radius = Mth.clamp(active.getInt("Radius"), 8, 4096);
        int activeDurationTicks = Math.max(TICKS_PER_SECOND, active.getInt("ActiveDurationTicks"));
        long phaseRemaining = Math.max(1, active.getLong("PhaseRemainingTicks"));
        long lightningRemaining = Math.max(1, active.getLong("LightningRemainingTicks"));
        long age = Math.max(0, active.getLong("AgeTicks"));
        // The creation tick is rebuilt as now minus the saved age, so the value sent to clients
        // keeps the distortion's true age.
        distortion = new Distortion(
                active.getString("Id"),
                level,
                new BlockPos(active.getInt("X"), active.getInt("Y"), active.getInt("Z")),
                radius,
                active.getString("BiomeName"),
                stability,
                DistortionStability.fromValue(stability),
                activeDurationTicks,
                Mth.clamp(active.getFloat("FragmentedChance"), 0.0F, 1.0F),
                Mth.clamp(active.getFloat("ExclusiveAbilityChance"), 0.0F, 1.0F),
                phase,
                now - age,
                now + phaseRemaining,
                now + lightningRemaining);
        Spacetime.LOGGER.info(
                "Restored paused Spacetime distortion {} in {} with {} ticks left in phase {}",
                distortion.id,
                dimensionId,
                phaseRemaining,
                phase);
        // Clients are synced and the snapshot is rewritten at once, with times rebased on the
        // current tick.
        syncAll(server);
        savePersistentState(server, now);
    }

    /**
     * Both bounds of the random strike interval are scaled by stability. For example, bounds of 10
     * and 30 seconds with a multiplier of 0.5 give 5 to 15 seconds, inclusive, with a floor of one
     * second.
     */
    private static long scheduleLightning(long now, SpacetimeConfig.Distortions config, Distortion active) {
        float multiplier = stabilityScaled(active.stability,
                config.criticalLightningIntervalMultiplier,
                config.stableLightningIntervalMultiplier);
        int minimum = Math.max(1, Math.round(config.lightningMinimumSeconds * multiplier));
        int maximum = Math.max(minimum, Math.round(config.lightningMaximumSeconds * multiplier));
        int seconds = ThreadLocalRandom.current().nextInt(minimum, maximum + 1);
        return now + seconds * (long) TICKS_PER_SECOND;
    }

    // Each wild Pokemon is rolled at most once per distortion.
    private static void tryFragmentPokemon(PokemonEntity entity, Distortion active) {
        // getCompound returns a detached empty tag when the key is missing, so the root has to be
        // put back to keep the marker.
        CompoundTag persistentData = entity.getPokemon().getPersistentData();
        CompoundTag root = persistentData.getCompound("cobblemon_spacetime");
        String checkedKey = "last_distortion_roll";
        if (active.id.equals(root.getString(checkedKey))) return;

        // The marker is written before the chance roll, so a Pokemon that fails the roll is not
        // retried every second.
        root.putString(checkedKey, active.id);
        persistentData.put("cobblemon_spacetime", root);

        // Because nextFloat is below 1, a chance of 1 always fragments and a chance of 0 never
        // does.
        if (entity.getRandom().nextFloat() >= active.fragmentedChance) return;

        NaturalFragmentedEnhancement.apply(entity, active.exclusiveAbilityChance);
        FragmentedPokemonData.setFragmented(entity.getPokemon(), active.id);
        // Only Pokemon that became fragmented get the inverted roll, using the clamped global
        // config chance.
        double invertedChance = Mth.clamp(SpacetimeConfig.get().fragmented.invertedChance, 0.0, 1.0);
        if (entity.getRandom().nextDouble() < invertedChance) {
            InvertedPokemonData.setInverted(entity.getPokemon(), true);
        }
    }

    /**
     * Linear blend: stability 0 gives the critical value, 1 gives the stable value, and 0.5 gives
     * their midpoint.
     */
    private static float stabilityScaled(float stability, double criticalValue, double stableValue) {
        return Mth.lerp(Mth.clamp(stability, 0.0F, 1.0F), (float) criticalValue, (float) stableValue);
    }

    private static float chanceScaled(float stability, double criticalChance, double stableChance) {
        return Mth.clamp(stabilityScaled(stability, criticalChance, stableChance), 0.0F, 1.0F);
    }

    /**
     * Taking the square root of the uniform draw spreads strikes evenly over the disc's area
     * instead of crowding the center. Since the radius is always at least 8, strikes land within
     * radius minus 2 blocks.
     */
    private static void strikeLightning(Distortion active) {
        double angle = ThreadLocalRandom.current().nextDouble(Mth.TWO_PI);
        double distance = Math.sqrt(ThreadLocalRandom.current().nextDouble()) * Math.max(4, active.radius - 2);
        int x = Mth.floor(active.center.getX() + 0.5D + Math.cos(angle) * distance);
        int z = Mth.floor(active.center.getZ() + 0.5D + Math.sin(angle) * distance);
        int y = active.surfaceY(Heightmap.Types.MOTION_BLOCKING, x, z);
        // Entity creation can return null, and then the strike is skipped.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(active.level);
        if (bolt != null) {
            bolt.moveTo(x + 0.5D, y, z + 0.5D);
            // The bolt is a real one, not a visual-only effect.
            bolt.setVisualOnly(false);
            active.level.addFreshEntity(bolt);
        }
    }

    /**
     * The phase is sent as its ordinal, so the order of the Phase constants is part of what the
     * client receives.
     */
    private static DistortionSyncPayload payload(Distortion current) {
        return new DistortionSyncPayload(true,
                current.level.dimension().location().toString(),
                current.center.getX(),
                current.center.getY(),
                current.center.getZ(),
                current.radius,
                current.phase.ordinal(),
                current.stability,
                Math.max(1, SpacetimeConfig.get().distortions.fadeInSeconds) * TICKS_PER_SECOND,
                current.createdTick,
                current.phaseEndTick);
    }

    private static void syncAll(MinecraftServer server) {
        // One payload is built once and sent to every online player.
        DistortionSyncPayload payload = distortion == null ? DistortionSyncPayload.clear() : payload(distortion);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    private static void broadcast(MinecraftServer server, Component message) {
        server.getPlayerList().broadcastSystemMessage(message, false);
    }

    /**
     * Turns the biome key path into a title, so snowy_taiga becomes Snowy Taiga and hyphens split
     * words too. An unbound holder gives Unknown, and a path with no letters between separators
     * gives Unknown Biome.
     */
    private static String biomeName(Holder<Biome> biome) {
        Optional<ResourceKey<Biome>> key = biome.unwrapKey();
        String path = key.map(value -> value.location().getPath()).orElse("unknown");
        String[] words = path.replace('-', '_').split("_");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.isBlank()) continue;
            if (!result.isEmpty()) result.append(' ');
            result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return result.isEmpty() ? "Unknown Biome" : result.toString();
    }

    /**
     * The declaration order is the transition order, and its ordinals are what payload sends.
     */
    private enum Phase {
        GATHERING,
        OPENING,
        ACTIVE
    }

    /**
     * Everything is fixed at creation except phase, phase end and next lightning tick, which
     * tickDistortion advances.
     */
    private static final class Distortion {
        private final String id;
        private final ServerLevel level;
        private final BlockPos center;
        private final int radius;
        private final int radiusSquared;
        private final String biomeName;
        private final float stability;
        private final DistortionStability stabilityBand;
        private final int activeDurationTicks;
        private final float fragmentedChance;
        private final float exclusiveAbilityChance;
        private final long createdTick;
        private Phase phase;
        private long phaseEndTick;
        private long nextLightningTick;

        private Distortion(String id, ServerLevel level, BlockPos center, int radius, String biomeName, float stability,
                DistortionStability stabilityBand, int activeDurationTicks, float fragmentedChance,
                float exclusiveAbilityChance, Phase phase, long createdTick, long phaseEndTick, long nextLightningTick) {
            this.id = id;
            this.level = level;
            this.center = center;
            this.radius = radius;
            this.radiusSquared = radius * radius;
            this.biomeName = biomeName;
            this.stability = stability;
            this.stabilityBand = stabilityBand;
            this.activeDurationTicks = activeDurationTicks;
            this.fragmentedChance = fragmentedChance;
            this.exclusiveAbilityChance = exclusiveAbilityChance;
            this.phase = phase;
            this.createdTick = createdTick;
            this.phaseEndTick = phaseEndTick;
            this.nextLightningTick = nextLightningTick;
        }

        /**
         * The check is a horizontal disc test that ignores height. Long arithmetic keeps the
         * squared differences from overflowing for far-apart coordinates.
         */
        private boolean contains(BlockPos pos) {
            long dx = pos.getX() - center.getX();
            long dz = pos.getZ() - center.getZ();
            return dx * dx + dz * dz <= radiusSquared;
        }

        /**
         * Under a ceiling the heightmap stands on the roof, so the center's height is kept there.
         */
        private int surfaceY(Heightmap.Types type, int x, int z) {
            return level.dimensionType().hasCeiling() ? center.getY() : level.getHeight(type, x, z);
        }
    }
}
