// A stand-in for Minecraft's DataFixTypes: the data-fixer kind a saved-data factory names.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
