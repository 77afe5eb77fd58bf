// A stand-in for Minecraft's HolderLookup: only the registry provider type that saved data receives.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
