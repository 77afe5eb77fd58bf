/*
 * Server-side particle helpers for fragmented Pokémon: each method asks the ServerLevel to send
 * particles around an entity's box, centred at mid-height, except sendOutBurst, which hands off to
 * SpacetimeNetwork.sendShockwave.
 */
package net.dorrator.projectspacetime.fragmented;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.dorrator.projectspacetime.network.SpacetimeNetwork;

import org.joml.Vector3f;

public final class FragmentedEffects {
    /**
     * Dust colour as red, green and blue components, with a particle scale of 1.0.
     */
    private static final DustParticleOptions MOTE = new DustParticleOptions(new Vector3f(0.45f, 0.95f, 1.0f), 1.0f);

    private FragmentedEffects() {
    }

    /**
     * A few aqua motes drifting around the entity's body.
     */
    public static void idleMotes(ServerLevel level, Entity entity) {
        // Spread is half the width sideways and 35% of the height vertically; for a 0.6 by 1.8 box
        // that is 0.3, 0.63 and 0.3 around a centre 0.9 above the feet.
        level.sendParticles(MOTE, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(), 3,
                entity.getBbWidth() * 0.5, entity.getBbHeight() * 0.35, entity.getBbWidth() * 0.5, 0.01);
    }

    public static void sendOutBurst(ServerLevel level, Entity entity) {
        SpacetimeNetwork.sendShockwave(level, entity);
    }

    /**
     * Fills the recalled entity's last bounding box with end rod sparks.
     */
    public static void recallBurst(ServerLevel level, Vec3 position, float width, float height) {
        // Takes a position and size instead of an entity so it can draw after the entity is gone;
        // twenty sparks spread over half the box in each axis.
        level.sendParticles(ParticleTypes.END_ROD, position.x, position.y + height * 0.5, position.z, 20,
                width * 0.5, height * 0.5, width * 0.5, 0.04);
    }

    /**
     * {@code count} aqua motes spread over and around the entity.
     */
    public static void burst(ServerLevel level, Entity entity, int count) {
        // Uses a wider spread (60% of the width) and a higher speed than idleMotes, so the cloud
        // is looser.
        level.sendParticles(MOTE, entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(), count,
                entity.getBbWidth() * 0.6, entity.getBbHeight() * 0.5, entity.getBbWidth() * 0.6, 0.05);
    }
}
