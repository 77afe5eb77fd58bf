/*
 * Sends particles from the server around an entity: a one-off burst of sparks that close in on its
 * middle, and a single spark meant for repeated idle calls. Every sparks call passes a count of
 * zero, so sendParticles treats the three offset values as a direction and velocity scaled by the
 * last argument, not as a random spread.
 */
package net.dorrator.projectspacetime.inverted;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

/**
 * Server-side particle effects for Inverted Pokemon.
 */
public final class InvertedEffects {
    /**
     * Colour components are RGB in the 0 to 1 range, followed by a particle scale; this spark is
     * drawn at 1.25 and the pale one at 0.85.
     */
    private static final DustParticleOptions DARK_SPARK =
            new DustParticleOptions(new Vector3f(0.12f, 0.02f, 0.20f), 1.25f);
    private static final DustParticleOptions PALE_SPARK =
            new DustParticleOptions(new Vector3f(0.72f, 0.90f, 1.0f), 0.85f);

    private InvertedEffects() {
    }

    /**
     * A ring of sparks around the entity drawn inward towards its center,
     * plus a reverse-portal cloud.
     */
    public static void sendOutBurst(ServerLevel level, Entity entity) {
        double centerX = entity.getX();
        double centerY = entity.getY() + entity.getBbHeight() * 0.52;
        double centerZ = entity.getZ();
        double radius = Math.max(0.85, entity.getBbWidth() * 1.35);
        // Twenty-four points 15 degrees apart on a circle whose radius is at least 0.85, even for
        // thin entities.
        for (int index = 0; index < 24; index++) {
            double angle = (Math.PI * 2.0) * index / 24.0;
            // index % 6 cycles through 0 to 5, so the offset steps from -2.5 to +2.5 tenths of the
            // height; for an entity 2 blocks tall that is -0.5 to +0.5 around the center.
            double heightOffset = (index % 6 - 2.5) * entity.getBbHeight() * 0.10;
            double x = centerX + Math.cos(angle) * radius;
            double y = centerY + heightOffset;
            double z = centerZ + Math.sin(angle) * radius;
            double speed = 0.075;
            // Each spark's velocity is 7.5% of the vector back to the center, so it moves inward.
            double deltaX = (centerX - x) * speed;
            double deltaY = (centerY - y) * speed;
            double deltaZ = (centerZ - z) * speed;
            level.sendParticles(ParticleTypes.END_ROD, x, y, z, 0, deltaX, deltaY, deltaZ, 1.0);
            // Only even indices get a dark spark, giving 12 of them beside the 24 end-rod
            // particles.
            if ((index & 1) == 0) {
                level.sendParticles(DARK_SPARK, x, y, z, 0, deltaX, deltaY, deltaZ, 1.0);
            }
        }
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, centerX, centerY, centerZ, 28,
                entity.getBbWidth() * 0.55, entity.getBbHeight() * 0.45, entity.getBbWidth() * 0.55,
                0.14);
    }

    /**
     * A single pale spark at a random point around the entity, drifting
     * towards its center.
     */
    public static void idleSpark(ServerLevel level, Entity entity) {
        double angle = entity.getRandom().nextDouble() * Math.PI * 2.0;
        double radius = Math.max(0.35, entity.getBbWidth() * 0.65);
        double x = entity.getX() + Math.cos(angle) * radius;
        double y = entity.getY() + entity.getRandom().nextDouble() * entity.getBbHeight();
        double z = entity.getZ() + Math.sin(angle) * radius;
        double deltaX = (entity.getX() - x) * 0.035;
        // The target is mid-height while the start height is random, so the spark drifts up or
        // down towards the middle.
        double deltaY = (entity.getY() + entity.getBbHeight() * 0.5 - y) * 0.035;
        double deltaZ = (entity.getZ() - z) * 0.035;
        level.sendParticles(PALE_SPARK, x, y, z, 0, deltaX, deltaY, deltaZ, 1.0);
    }
}
