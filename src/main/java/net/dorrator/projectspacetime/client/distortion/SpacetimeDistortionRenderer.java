/*
 * Adds client-side weather, fog and a visible wall for a circular distortion zone, all driven by
 * the ClientDistortionState snapshot. Each handler reads the snapshot fresh and does nothing
 * without a level, without a snapshot, or when the snapshot's dimension string differs from the
 * current level's. The tick handler spawns rain, ash and portal particles around a player standing
 * inside the zone. The fog handlers pull the fog planes closer and tint the fog while the camera
 * is inside. The level-stage handler draws an animated translucent cylinder around the zone
 * centre, and fadeAmount eases every effect in from the snapshot's creation time.
 */
package net.dorrator.projectspacetime.client.distortion;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.dorrator.projectspacetime.Spacetime;

public final class SpacetimeDistortionRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(Spacetime.MOD_ID, "textures/effect/spacetime_distortion.png");
    private static final RenderType RENDER_TYPE = RenderType.entityTranslucentEmissive(TEXTURE);
    /**
     * Advanced only on ticks that pass the guard, so its parity spaces the portal particles to
     * every second spawning tick.
     */
    private static int ambienceTick;

    private SpacetimeDistortionRenderer() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        ClientDistortionState.Snapshot state = ClientDistortionState.get();
        // Particles need phase 1 or higher and the player inside the zone on X/Z; the fog and wall
        // handlers skip the phase check.
        if (level == null || player == null || state == null || state.phase() < 1 || !state.dimension().equals(level.dimension().location().toString()) || !state.contains(player.getX(), player.getZ())) {
            return;
        }
        ambienceTick++;
        float instability = state.instability();
        // Phase 2 uses base 8, other phases 3, scaled by 0.75 to 1.5 with instability. Phase 2 at
        // instability 0.5 gives 8 * 1.125 = 9 drops; phase 1 at 0 gives round(2.25) = 2; the max
        // keeps at least one.
        int rainCount = Math.max(1, Math.round((state.phase() == 2 ? 8 : 3) * (0.75F + instability * 0.75F)));
        for (int i = 0; i < rainCount; i++) {
            // Rain starts within ±14 blocks on X/Z and 10 to 22 blocks above the player, falling
            // at 1.4 blocks per tick.
            double px = player.getX() + (level.random.nextDouble() - 0.5D) * 28.0D;
            double pz = player.getZ() + (level.random.nextDouble() - 0.5D) * 28.0D;
            double py = player.getY() + 10.0D + level.random.nextDouble() * 12.0D;
            level.addParticle(ParticleTypes.RAIN, px, py, pz, 0.0D, -1.4D, 0.0D);
        }

        // Phase 2 at instability 1 gives round(7 * 1.6) = 11 ash particles, spread ±15 blocks and
        // from 2 below to 14 above the player, drifting slowly upward.
        int dustCount = Math.max(1, Math.round((state.phase() == 2 ? 7 : 3) * (0.75F + instability * 0.85F)));
        for (int i = 0; i < dustCount; i++) {
            double px = player.getX() + (level.random.nextDouble() - 0.5D) * 30.0D;
            double py = player.getY() - 2.0D + level.random.nextDouble() * 16.0D;
            double pz = player.getZ() + (level.random.nextDouble() - 0.5D) * 30.0D;
            double vx = (level.random.nextDouble() - 0.5D) * 0.012D;
            double vy = 0.002D + level.random.nextDouble() * 0.012D;
            double vz = (level.random.nextDouble() - 0.5D) * 0.012D;
            level.addParticle(level.random.nextBoolean() ? ParticleTypes.ASH : ParticleTypes.WHITE_ASH, px, py, pz, vx, vy, vz);
        }
        if ((ambienceTick & 1) == 0) {
            double angle = level.random.nextDouble() * Mth.TWO_PI;
            // The distance is uniform in [0, radius), so portal particles cluster toward the
            // centre rather than spreading evenly over the disc. The +0.5 offsets put the centre
            // in the middle of the block.
            double distance = level.random.nextDouble() * state.radius();
            double px = state.x() + 0.5D + Math.cos(angle) * distance;
            double pz = state.z() + 0.5D + Math.sin(angle) * distance;
            level.addParticle(ParticleTypes.REVERSE_PORTAL, px, player.getY() + level.random.nextDouble() * 8.0D, pz, 0.0D, 0.04D, 0.0D);
        }
    }

    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        ClientDistortionState.Snapshot state = ClientDistortionState.get();
        if (level == null || state == null || !state.dimension().equals(level.dimension().location().toString())) {
            return;
        }
        Vec3 camera = event.getCamera().getPosition();
        if (!state.contains(camera.x, camera.z)) {
            return;
        }

        // Includes the partial tick so the fade and pulse move smoothly between game ticks.
        float time = level.getGameTime() + (float) event.getPartialTick();
        float fade = fadeAmount(state, time);
        float phaseWeight = switch (state.phase()) {
            case 2 -> 1.25F;
            case 1 -> 1.0F;
            case 0 -> 0.65F;
            default -> 0.55F;
        };
        float instability = state.instability();
        // Phase 1 at instability 0 and full fade gives 1.1, clamped to 1, so the fog uses the
        // distorted distances entirely.
        float strength = fade * phaseWeight * Mth.lerp(instability, 1.1F, 1.35F);
        strength = Mth.clamp(strength, 0.0F, 1.0F);

        // As instability goes from 0 to 1, the near plane moves from 0.75 to 0.15 and the far
        // plane from 28 to 12.
        float distortedNear = Mth.lerp(instability, 0.75F, 0.15F);
        float distortedFar = Mth.lerp(instability, 28.0F, 12.0F);
        // The pulse swings ±0.04 with a period of 2π / 0.05 ≈ 126 ticks, scaled by instability.
        float pulse = 0.04F * Mth.sin(time * 0.05F);
        strength = Mth.clamp(strength + pulse * instability, 0.0F, 1.0F);
        distortedFar -= pulse * 4.0F * instability;
        // Keeps the far plane at least 4 blocks beyond the near plane after the pulse is
        // subtracted.
        distortedFar = Math.max(distortedNear + 4.0F, distortedFar);

        // Strength blends from the distances already on the event toward the distorted ones.
        event.setNearPlaneDistance(Mth.lerp(strength, event.getNearPlaneDistance(), distortedNear));
        event.setFarPlaneDistance(Mth.lerp(strength, event.getFarPlaneDistance(), distortedFar));
        // NeoForge applies changed fog plane distances only when this event is cancelled.
        event.setCanceled(true);
    }

    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        ClientDistortionState.Snapshot state = ClientDistortionState.get();
        if (level == null || state == null || !state.dimension().equals(level.dimension().location().toString())) {
            return;
        }
        Vec3 camera = event.getCamera().getPosition();
        if (!state.contains(camera.x, camera.z)) {
            return;
        }
        float time = level.getGameTime() + (float) event.getPartialTick();
        float fade = fadeAmount(state, time);
        float phaseWeight = switch (state.phase()) {
            case 2 -> 1.0F;
            case 1 -> 0.82F;
            case 0 -> 0.45F;
            default -> 0.50F;
        };
        float instability = state.instability();
        float strength = fade * phaseWeight * Mth.lerp(instability, 0.9F, 1.05F);
        // The cap of 0.78 keeps at least 22% of the existing fog colour, blended toward (0.15,
        // 0.05, 0.45).
        strength = Mth.clamp(strength, 0.0F, 0.78F);
        event.setRed(Mth.lerp(strength, event.getRed(), 0.15F));
        event.setGreen(Mth.lerp(strength, event.getGreen(), 0.05F));
        event.setBlue(Mth.lerp(strength, event.getBlue(), 0.45F));
    }

    // Cubic ease-out from 0 to 1 over the snapshot's fade-in duration.
    private static float fadeAmount(ClientDistortionState.Snapshot state, float time) {
        // The floor of 1 avoids dividing by zero when fadeInTicks is 0 or negative. With 40 fade
        // ticks and 20 elapsed, progress is 0.5 and the result is 1 - 0.125 = 0.875.
        float fadeTicks = Math.max(1.0F, state.fadeInTicks());
        float progress = Mth.clamp((time - state.createdGameTime()) / fadeTicks, 0.0F, 1.0F);
        float inverse = 1.0F - progress;
        return 1.0F - inverse * inverse * inverse;
    }

    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per stage, and the wall is drawn only once particles have been
        // rendered.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        ClientDistortionState.Snapshot state = ClientDistortionState.get();
        if (level == null || state == null || !state.dimension().equals(level.dimension().location().toString())) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.getPosition();
        double dx = state.x() + 0.5D - cameraPos.x;
        double dz = state.z() + 0.5D - cameraPos.z;
        // The wall is culled beyond the larger of 512 blocks and ten radii on X/Z; comparing
        // squared distances avoids a square root.
        double renderDistance = Math.max(512.0D, state.radius() * 10.0D);
        if (dx * dx + dz * dz > renderDistance * renderDistance) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        VertexConsumer consumer = buffers.getBuffer(RENDER_TYPE);
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Scaling by 0.0125 makes one animation unit equal 80 ticks.
        float time = (level.getGameTime() + partialTick) * 0.0125F;
        float fade = fadeAmount(state, level.getGameTime() + partialTick);
        // Full fade at instability 0.5 gives 0.99, then phase 2 scales it to about 0.81.
        float alpha = fade * (0.84F + state.instability() * 0.30F);
        alpha *= switch (state.phase()) {
            case 2 -> 0.82F;
            case 1 -> 0.68F;
            case 0 -> 0.34F;
            default -> 0.38F;
        };
        renderBoundary(poseStack, consumer, cameraPos, state, time, alpha);
        // Flushes this render type at once so the wall is drawn during this stage.
        buffers.endBatch(RENDER_TYPE);
    }

    /**
     * Builds the wall as 28 rows of 72 segments around the zone centre. Each cell is emitted twice
     * with opposite winding so the wall shows from inside and outside. Its radius ripples with
     * time and height, and its opacity depends on where the camera stands relative to the edge.
     */
    private static void renderBoundary(PoseStack poseStack, VertexConsumer consumer, Vec3 cameraPos, ClientDistortionState.Snapshot state, float time, float alpha) {
        int horizontal = 72;
        int vertical = 28;
        float centerY = state.y();
        float baseHeight = 256.0F;
        // Height grows with the fade, from a 2-block floor up to ±256 blocks around the snapshot's
        // y. This call reads whole game ticks without the partial tick and relies on the caller
        // having found a level.
        float heightScale = fadeAmount(state, Minecraft.getInstance().level.getGameTime());
        float halfHeight = Math.max(2.0F, baseHeight * heightScale);
        float minY = centerY - halfHeight;
        float maxY = centerY + halfHeight;
        float radius = state.radius();

        double dx = cameraPos.x - (state.x() + 0.5D);
        double dz = cameraPos.z - (state.z() + 0.5D);
        float distanceFromCenter = (float) Math.sqrt(dx * dx + dz * dz);
        // Zero within radius - 2 and one beyond radius + 2, then eased by smoothstep. With radius
        // 20 and distance 19, (19 - 18) / 4 = 0.25 becomes 0.156, giving opacity of about 0.40.
        float outsideBlend = Mth.clamp((distanceFromCenter - (radius - 2.0F)) / 4.0F, 0.0F, 1.0F);
        outsideBlend = outsideBlend * outsideBlend * (3.0F - 2.0F * outsideBlend);
        float insideOpacity = 0.30F;
        float outsideOpacity = 0.94F;
        float targetOpacity = Mth.lerp(outsideBlend, insideOpacity, outsideOpacity);

        poseStack.pushPose();
        // Y is translated by -cameraPos.y only, so the vertex y values below are absolute world
        // heights.
        poseStack.translate(state.x() + 0.5D - cameraPos.x, -cameraPos.y, state.z() + 0.5D - cameraPos.z);
        PoseStack.Pose pose = poseStack.last();

        for (int row = 0; row < vertical; row++) {
            float v0 = row / (float) vertical;
            float v1 = (row + 1) / (float) vertical;
            float y0 = Mth.lerp(v0, minY, maxY);
            float y1 = Mth.lerp(v1, minY, maxY);
            // Waves are evaluated at each row's v0 and v1. The next row's v0 equals this row's v1,
            // so adjacent rows share edge radii and leave no seams.
            float waveMotion = 0.72F + state.instability() * 0.72F;
            float wave0 = (Mth.sin(time * (1.75F + state.instability() * 1.15F) + v0 * 15.0F) * 1.8F
                    + Mth.sin(time * (-1.05F - state.instability() * 0.75F) + v0 * 31.0F) * 0.75F) * waveMotion;
            float wave1 = (Mth.sin(time * (1.75F + state.instability() * 1.15F) + v1 * 15.0F) * 1.8F
                    + Mth.sin(time * (-1.05F - state.instability() * 0.75F) + v1 * 31.0F) * 0.75F) * waveMotion;
            // A half sine over the row's mid height, reaching 0 at the top and bottom and 1 in the
            // middle.
            float heightFade = Mth.sin(((v0 + v1) * 0.5F) * (float) Math.PI);
            float bandPulse = 0.78F + Mth.sin(time * 3.0F + row * 0.41F) * 0.16F;
            // bandPulse lies between 0.62 and 0.94, so rowFade stays between about 0.75 and 0.96.
            float rowFade = 0.34F + 0.66F * bandPulse;
            float rowAlpha = alpha * targetOpacity * heightFade * rowFade;

            for (int segment = 0; segment < horizontal; segment++) {
                float angle0 = Mth.TWO_PI * segment / horizontal;
                float angle1 = Mth.TWO_PI * (segment + 1) / horizontal;
                // Five bulge lobes run around the ring, and each corner uses its own angle and
                // edge height so neighbouring cells meet exactly.
                float bulge0 = Mth.sin(angle0 * 5.0F + time * 1.7F + v0 * 8.0F) * 0.8F;
                float bulge1 = Mth.sin(angle1 * 5.0F + time * 1.7F + v0 * 8.0F) * 0.8F;
                float bulge2 = Mth.sin(angle1 * 5.0F + time * 1.7F + v1 * 8.0F) * 0.8F;
                float bulge3 = Mth.sin(angle0 * 5.0F + time * 1.7F + v1 * 8.0F) * 0.8F;
                float r00 = radius + wave0 + bulge0;
                float r10 = radius + wave0 + bulge1;
                float r11 = radius + wave1 + bulge2;
                float r01 = radius + wave1 + bulge3;
                float x00 = Mth.cos(angle0) * r00;
                float z00 = Mth.sin(angle0) * r00;
                float x10 = Mth.cos(angle1) * r10;
                float z10 = Mth.sin(angle1) * r10;
                float x11 = Mth.cos(angle1) * r11;
                float z11 = Mth.sin(angle1) * r11;
                float x01 = Mth.cos(angle0) * r01;
                float z01 = Mth.sin(angle0) * r01;
                // U advances a quarter unit per segment, 18 units around the ring, and V spans 20
                // units over the height. The two scroll in opposite directions over time.
                float u0 = segment / 4.0F + time * 0.22F;
                float u1 = (segment + 1) / 4.0F + time * 0.22F;
                float vTex0 = v0 * 20.0F - time * 0.30F;
                float vTex1 = v1 * 20.0F - time * 0.30F;
                quad(consumer, pose, x00, y0, z00, x10, y0, z10, x11, y1, z11, x01, y1, z01, u0, vTex0, u1, vTex1, rowAlpha);
                // The back face reverses the vertex order and flips V, at 88% of the row alpha.
                quad(consumer, pose, x01, y1, z01, x11, y1, z11, x10, y0, z10, x00, y0, z00, u0, vTex1, u1, vTex0, rowAlpha * 0.88F);
            }
        }
        poseStack.popPose();
    }

    private static void renderLightning(PoseStack poseStack, VertexConsumer consumer, Vec3 cameraPos, ClientDistortionState.Snapshot state, float time, float alpha) {
        // Multiplying by 80 undoes the 0.0125 scaling, so the seed changes once per game tick.
        long tick = (long) (time * 80.0F);
        for (int bolt = 0; bolt < 5; bolt++) {
            long seed = tick * 31L + bolt * 101L;
            // A bolt is drawn only when the seed's low three bits are 0 to 2, which is 3 of 8
            // values.
            if ((seed & 0x7L) > 2L) {
                continue;
            }
            float angle = (float) ((seed * 0.618_033_988_75D) % Mth.TWO_PI);
            // Eight seed bits over 340 give distances from 0.15 to 0.9 of the radius.
            float dist = state.radius() * (0.15F + ((seed >>> 4) & 0xFFL) / 340.0F);
            float x = state.x() + 0.5F + Mth.cos(angle) * dist;
            float z = state.z() + 0.5F + Mth.sin(angle) * dist;
            float width = 0.65F + bolt * 0.12F;
            float bottomY = state.y() + 1.0F;
            float topY = state.y() + 120.0F;
            poseStack.pushPose();
            poseStack.translate(x - cameraPos.x, -cameraPos.y, z - cameraPos.z);
            poseStack.mulPose(Axis.YP.rotation(angle));
            PoseStack.Pose pose = poseStack.last();
            // A single vertical quad from y+1 to y+120, turned about Y by the bolt's angle, with
            // its width growing by bolt index.
            quad(consumer, pose, -width, bottomY, 0.0F, width, bottomY, 0.0F, width, topY, 0.0F, -width, topY, 0.0F, time * 2.0F, 1.0F, 1.0F + time * 2.0F, 0.0F, Math.min(1.0F, alpha + 0.18F));
            poseStack.popPose();
        }
    }

    /**
     * Two vertical quads of width 2 * radius, crossing at the origin along the X and Z axes.
     */
    private static void verticalCross(VertexConsumer consumer, PoseStack.Pose pose, float radius, float y0, float y1, float time, float alpha) {
        quad(consumer, pose, -radius, y0, 0.0F, radius, y0, 0.0F, radius, y1, 0.0F, -radius, y1, 0.0F, time, 16.0F, 2.0F + time, 0.0F, alpha);
        quad(consumer, pose, 0.0F, y0, -radius, 0.0F, y0, radius, 0.0F, y1, radius, 0.0F, y1, -radius, time, 16.0F, 2.0F + time, 0.0F, alpha);
    }

    /**
     * Corners receive the UVs (u0,v0), (u1,v0), (u1,v1) and (u0,v1) in order, so callers pick the
     * winding through the order of the positions they pass.
     */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float u0, float v0, float u1, float v1, float alpha) {
        vertex(consumer, pose, x0, y0, z0, u0, v0, alpha);
        vertex(consumer, pose, x1, y1, z1, u1, v0, alpha);
        vertex(consumer, pose, x2, y2, z2, u1, v1, alpha);
        vertex(consumer, pose, x3, y3, z3, u0, v1, alpha);
    }

    /**
     * The white tint, full-bright light and fixed up normal make only the texture and alpha shape
     * how the vertex looks.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float u, float v, float alpha) {
        consumer.addVertex(pose, x, y, z)
                .setColor(1.0F, 1.0F, 1.0F, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
