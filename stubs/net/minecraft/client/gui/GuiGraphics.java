// A stand-in for Minecraft's GuiGraphics: records each fill, blit and string it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /** What was drawn, in order, e.g. "fill 0 0 10 10 ff000000", "blit ns:path 4 8", "text Name 2 3". */
    public List<String> drawn() {
        return drawn;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add("fill " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + Integer.toHexString(color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Only texture and position are recorded; Minecraft would draw the u, v region at that
        // size.
        drawn.add("blit " + texture + " " + x + " " + y);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Color and shadow are ignored.
        drawn.add("text " + text.getString() + " " + x + " " + y);
        return x + font.width(text.getString());
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + text.text() + " " + x + " " + y);
        return x + font.width(text.text());
    }
}
