// A stand-in for Minecraft's Biome: only a type; biomes are told apart by their keys.
package net.minecraft.world.level.biome;

public final class Biome {
}
