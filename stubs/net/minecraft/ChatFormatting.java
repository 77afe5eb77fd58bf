// A stand-in for Minecraft's ChatFormatting: the formatting codes the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
    AQUA, BOLD, WHITE, GRAY, RED, RESET
}
