// A stand-in for Minecraft's client (Minecraft class): one player's client view, ticked and rendered by the host; rendering is recorded, not drawn.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    private final ServerPlayer serverPlayer;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final List<Runnable> tasks = new ArrayList<>();
    public final Font font = new Font();
    public final ClientLevel level;
    public final LocalPlayer player;
    /** The fog of the last frame: near, far, red, green, blue. */
    public final float[] fog = new float[5];

    /** The newest client is the local one that getInstance gives. */
    public Minecraft(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel(serverPlayer.level().dimension());
        this.player = new LocalPlayer(level);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public synchronized void enqueueWork(Runnable task) {
        tasks.add(task);
    }

    /** Follows the player's game time and position, runs the queued work, then posts the tick event. */
    public void tick() {
        follow();
        List<Runnable> work;
        synchronized (this) {
            work = List.copyOf(tasks);
            tasks.clear();
        }
        work.forEach(Runnable::run);
        // Only Post is fired here; NeoForge also fires ClientTickEvent.Pre before each client
        // tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void follow() {
        level.setGameTime(serverPlayer.level().getGameTime());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
    }

    /** Posts a frame's level stages and fog events from the player's eyes, starting from a clear 192-block fog. */
    public void renderFrame(float partialTick) {
        Camera camera = new Camera(new Vec3(player.getX(), player.getY() + 1.62, player.getZ()));
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), paused -> partialTick, camera));
        }
        ViewportEvent.RenderFog renderFog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, partialTick, 0.0F, 192.0F));
        fog[0] = renderFog.isCanceled() ? renderFog.getNearPlaneDistance() : 0.0F;
        fog[1] = renderFog.isCanceled() ? renderFog.getFarPlaneDistance() : 192.0F;
        ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, 0.75F, 0.85F, 1.0F));
        fog[2] = color.getRed();
        fog[3] = color.getGreen();
        fog[4] = color.getBlue();
    }
}
