/*
 * Draws every registered marker whose shouldRender accepts a Pokémon as one horizontal row of
 * icons. The row grows rightward from a left edge or leftward from a right edge. Both entry points
 * collect the visible markers in registry order. Each marker is then placed by moving a cursor by
 * its scaled width plus spacing, and a shared step raises it in depth and blits it at the given
 * scale.
 */
package net.dorrator.projectspacetime.client.marker;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public final class MarkerRenderer {
    private MarkerRenderer() {
    }

    public static void draw(GuiGraphics graphics, Pokemon pokemon, double x, double y, float scale, double spacing) {
        List<PokemonMarker> visibleMarkers = visibleMarkers(pokemon);
        double cursorX = x;

        for (PokemonMarker marker : visibleMarkers) {
            drawMarker(graphics, marker, cursorX, y, scale);
            // Example: two 16-pixel markers starting at x 10 with scale 0.5 and spacing 2 land at
            // x 10 and at 10 + 8 + 2 = 20.
            cursorX += marker.textureWidth() * scale + spacing;
        }
    }

    public static void drawRightAligned(GuiGraphics graphics, Pokemon pokemon, double rightX, double y, float scale, double spacing) {
        List<PokemonMarker> visibleMarkers = visibleMarkers(pokemon);
        double cursorRight = rightX;

        // The first visible marker sits flush against rightX and later ones extend leftward, so
        // registry order reads right to left. Example: rightX 100, scale 0.5, spacing 2 puts the
        // first marker at 92 and the second at 82.
        for (PokemonMarker marker : visibleMarkers) {
            double width = marker.textureWidth() * scale;
            double markerX = cursorRight - width;
            drawMarker(graphics, marker, markerX, y, scale);
            cursorRight = markerX - spacing;
        }
    }

    private static List<PokemonMarker> visibleMarkers(Pokemon pokemon) {
        List<PokemonMarker> visible = new ArrayList<>();
        if (pokemon == null) {
            return visible;
        }

        for (PokemonMarker marker : PokemonMarkerRegistry.markers()) {
            if (marker.shouldRender(pokemon)) {
                visible.add(marker);
            }
        }

        return visible;
    }

    private static void drawMarker(GuiGraphics graphics, PokemonMarker marker, double x, double y, float scale) {
        // A null graphics context draws nothing, but the callers still advance their cursors.
        if (graphics == null) {
            return;
        }

        // The pose is pushed before and popped after, so the depth offset below affects only this
        // marker.
        graphics.pose().pushPose();
        graphics.pose().translate(0.0F, 0.0F, 1000.0F);
        // Positions are divided by scale, and scale is passed as the last argument, so that the
        // scaled draw lands at the requested x and y.
        GuiUtilsKt.blitk(
            graphics.pose(),
            marker.texture(),
            x / scale,
            y / scale,
            marker.textureWidth(),
            marker.textureHeight(),
            0,
            0,
            marker.textureWidth(),
            marker.textureHeight(),
            0,
            1.0F,
            1.0F,
            1.0F,
            1.0F,
            true,
            scale
        );
        graphics.pose().popPose();
    }
}
