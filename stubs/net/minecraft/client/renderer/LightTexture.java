// A stand-in for Minecraft's LightTexture: the packed full-brightness light value.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    private LightTexture() {
    }
}
