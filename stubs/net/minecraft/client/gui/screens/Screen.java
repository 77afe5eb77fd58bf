// A stand-in for Minecraft's Screen: a titled screen that lays out its widgets on init and draws them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public List<Renderable> renderables() {
        return renderables;
    }

    /** Sizes the screen and lays it out again from scratch. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Minecraft's Screen also draws its background first; this stub draws only the widgets.
        renderables.forEach(renderable -> renderable.render(graphics, mouseX, mouseY, partialTick));
    }
}
