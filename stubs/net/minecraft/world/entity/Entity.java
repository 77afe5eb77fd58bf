// A stand-in for Minecraft's Entity: position, size, id, level membership and a tick counter; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private final float baseWidth;
    private final float baseHeight;
    private float bbWidth;
    private float bbHeight;
    private double x;
    private double y;
    private double z;
    private boolean removed;
    public int tickCount;

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.baseWidth = width;
        this.baseHeight = height;
        this.bbWidth = width;
        this.bbHeight = height;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getBbWidth() { return bbWidth; }
    public float getBbHeight() { return bbHeight; }
    public boolean isRemoved() { return removed; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public double distanceToSqr(Vec3 point) { return position().distanceToSqr(point); }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected float getScale() {
        return 1.0F;
    }

    /** Recomputes the hitbox from the base size and the entity's scale. */
    public void refreshDimensions() {
        bbWidth = baseWidth * getScale();
        bbHeight = baseHeight * getScale();
    }

    public void tick() {
        tickCount++;
    }

    public void discard() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.removeEntity(this);
        }
    }
}
