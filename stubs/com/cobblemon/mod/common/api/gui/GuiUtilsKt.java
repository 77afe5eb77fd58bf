// A stand-in for Cobblemon's GuiUtils blitk: records each textured quad drawn through it instead of drawing it.
package com.cobblemon.mod.common.api.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public final class GuiUtilsKt {
    /** Each blit as "texture x y width height", in screen pixels after the pose and scale. */
    public static final List<String> DRAWN = new ArrayList<>();

    private GuiUtilsKt() {
    }

    public static void blitk(PoseStack matrixStack, ResourceLocation texture, Number x, Number y, Number height, Number width,
            Number uOffset, Number vOffset, Number textureWidth, Number textureHeight, Number blitOffset, Number red,
            Number green, Number blue, Number alpha, boolean blend, float scale) {
        Vector3f corner = matrixStack.last().pose().transformPosition(
                new Vector3f(x.floatValue() * scale, y.floatValue() * scale, blitOffset.floatValue()));
        DRAWN.add(texture + " " + corner.x + " " + corner.y + " " + width.floatValue() * scale + " " + height.floatValue() * scale);
    }
}
