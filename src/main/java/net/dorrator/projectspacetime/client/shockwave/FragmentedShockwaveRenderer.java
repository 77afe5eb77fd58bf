/*
 * On the after-particles render stage, it asks FragmentedShockwaveManager which shockwaves are
 * live at the current nanosecond time and draws each one as 48 quads around its position, offset
 * from the camera. The manager's progress value, from 0 to 1, sets each ring's radius and alpha,
 * so this class keeps no state of its own. Every ring goes into one shared buffer, which is
 * flushed at the end of the call.
 */
package net.dorrator.projectspacetime.client.shockwave;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.dorrator.projectspacetime.Spacetime;

/**
 * Draws each live shockwave as a flat ring on the ground that grows and fades over its lifetime.
 */
public final class FragmentedShockwaveRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(Spacetime.MOD_ID, "textures/effect/fragmented_shockwave.png");
    /**
     * The translucent emissive type lets the per-vertex alpha fade the ring, and the full-bright
     * light set on each vertex keeps it unlit by the world.
     */
    private static final RenderType RENDER_TYPE = RenderType.entityTranslucentEmissive(TEXTURE);
    /**
     * Each of the 48 segments spans 7.5 degrees of the circle.
     */
    private static final int SEGMENTS = 48;

    private FragmentedShockwaveRenderer() {
    }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each stage of every frame; without this check the rings would
        // be drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        // The same timestamp is used to pick the live shockwaves and to compute their progress, so
        // the two always agree.
        long now = System.nanoTime();
        List<FragmentedShockwaveManager.Instance> shockwaves = FragmentedShockwaveManager.active(now);
        // Returning here means no buffer is fetched when there is nothing to draw.
        if (shockwaves.isEmpty()) {
            return;
        }

        Vec3 cameraPos = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer consumer = buffers.getBuffer(RENDER_TYPE);
        for (FragmentedShockwaveManager.Instance shockwave : shockwaves) {
            float progress = shockwave.progress(now);
            // The ring widens from half a block to 4.5 blocks while its alpha falls to 0.
            float outer = 0.5F + 4.0F * progress;
            // The band is 0.6 blocks wide, and inner is clamped at 0. At progress 0, outer is 0.5
            // and inner is 0, so the ring is a filled disc; from outer 0.6 onward it is a band. At
            // progress 0.5, outer is 2.5, inner 1.9 and alpha 0.425.
            float inner = Math.max(0.0F, outer - 0.6F);
            float alpha = 0.85F * (1.0F - progress);
            poseStack.pushPose();
            // Lifted slightly off the ground so the ring does not flicker against it.
            poseStack.translate(shockwave.x() - cameraPos.x, shockwave.y() + 0.05D - cameraPos.y, shockwave.z() - cameraPos.z);
            PoseStack.Pose pose = poseStack.last();
            for (int segment = 0; segment < SEGMENTS; segment++) {
                float angle0 = Mth.TWO_PI * segment / SEGMENTS;
                float angle1 = Mth.TWO_PI * (segment + 1) / SEGMENTS;
                float u0 = segment / (float) SEGMENTS;
                float u1 = (segment + 1) / (float) SEGMENTS;
                // Each quad runs inner, outer, outer, inner across two neighbouring angles. u goes
                // from 0 to 1 around the ring and v goes from 1 at the inner edge to 0 at the
                // outer edge, so the texture is stretched across the band's width.
                vertex(consumer, pose, Mth.cos(angle0) * inner, Mth.sin(angle0) * inner, u0, 1.0F, alpha);
                vertex(consumer, pose, Mth.cos(angle0) * outer, Mth.sin(angle0) * outer, u0, 0.0F, alpha);
                vertex(consumer, pose, Mth.cos(angle1) * outer, Mth.sin(angle1) * outer, u1, 0.0F, alpha);
                vertex(consumer, pose, Mth.cos(angle1) * inner, Mth.sin(angle1) * inner, u1, 1.0F, alpha);
            }
            poseStack.popPose();
        }
        // Flushed now so the rings draw at the after-particles stage, like the distortion wall.
        buffers.endBatch(RENDER_TYPE);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float z, float u, float v, float alpha) {
        // y is 0 in local space, so the quad lies flat in the x-z plane with an upward normal; the
        // tint is fixed and only alpha changes over the lifetime.
        consumer.addVertex(pose, x, 0.0F, z)
                .setColor(0.55F, 0.95F, 1.0F, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
