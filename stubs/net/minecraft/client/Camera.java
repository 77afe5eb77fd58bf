// A stand-in for Minecraft's Camera: where the frame is seen from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 getPosition) {
}
