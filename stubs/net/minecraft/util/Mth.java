// A stand-in for Minecraft's Mth: the plain maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2);

    private Mth() {
    }

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    /**
     * Exact Math values here, unlike Minecraft, whose sin and cos read a precomputed lookup table
     * and so are approximate.
     */
    public static float sin(float value) { return (float) Math.sin(value); }
    public static float cos(float value) { return (float) Math.cos(value); }
    public static int floor(double value) { return (int) Math.floor(value); }
}
