// A stand-in for Minecraft's ServerLevel: a flat dimension of one biome holding entities, ticking them and sending particles to its players.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Holder<Biome> biome;
    private final int groundY;
    private final DimensionDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ResourceKey<Biome> biome, int groundY, Path dataFolder) {
        super(dimension);
        this.server = server;
        this.biome = new Holder.Reference<>(biome, new Biome());
        this.groundY = groundY;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer getServer() { return server; }
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<Entity> getEntities() { return List.copyOf(entities); }

    /**
     * The ground is flat: the first free block above it, whatever the heightmap; under a ceiling,
     * the first free block above the bedrock roof at 127.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // x, z and the heightmap kind are ignored; Minecraft reads the chunk's heightmap.
        return dimensionType().hasCeiling() ? 128 : groundY + 1;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList();
    }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(entity -> area.contains(entity.position())).toList();
    }

    /**
     * Each player's client shows the particles: with a count of 0 one particle moving by the delta
     * times the speed, else count particles spread by the delta. Gives the number of players reached.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Every player in the level is reached, at any distance; Minecraft skips players more than
        // 32 blocks away.
        List<ServerPlayer> receivers = players();
        for (ServerPlayer player : receivers) {
            var clientLevel = player.client().level;
            if (count == 0) {
                clientLevel.addParticle(type, x, y, z, dx * speed, dy * speed, dz * speed);
            }
            for (int i = 0; i < count; i++) {
                clientLevel.addParticle(type, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy,
                        z + random.nextGaussian() * dz, random.nextGaussian() * speed, random.nextGaussian() * speed,
                        random.nextGaussian() * speed);
            }
        }
        return receivers.size();
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }
}
