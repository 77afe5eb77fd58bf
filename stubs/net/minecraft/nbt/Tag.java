// A stand-in for Minecraft's Tag: a value that can be stored in a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
}
