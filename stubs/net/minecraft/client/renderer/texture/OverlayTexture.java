// A stand-in for Minecraft's OverlayTexture: the "no overlay" value.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 655360;

    private OverlayTexture() {
    }
}
