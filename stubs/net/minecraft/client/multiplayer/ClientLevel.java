// A stand-in for Minecraft's ClientLevel: the client's copy of a dimension; the particles it is asked to add are recorded.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Particle> particles = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(type, x, y, z, vx, vy, vz));
    }

    /** Every particle added so far, oldest first. */
    public List<Particle> getParticles() {
        // Particles never expire here, unlike the game's, which age out.
        return particles;
    }

    public record Particle(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
    }
}
