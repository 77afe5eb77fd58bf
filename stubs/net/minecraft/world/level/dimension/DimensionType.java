// A stand-in for Minecraft's DimensionType: whether a dimension is roofed by a bedrock ceiling.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling) {
}
