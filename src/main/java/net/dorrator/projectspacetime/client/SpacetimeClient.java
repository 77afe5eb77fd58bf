/*
 * Client-only entry point for the same mod id. It registers the level-stage renderers for the
 * shockwave and distortion effects. It also registers the distortion client-tick, fog-density and
 * fog-colour handlers on the NeoForge game bus.
 */
package net.dorrator.projectspacetime.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.client.distortion.SpacetimeDistortionRenderer;
import net.dorrator.projectspacetime.client.shockwave.FragmentedShockwaveRenderer;

/**
 * Restricting this to the client dist keeps rendering classes from loading on a dedicated server.
 */
@Mod(value = Spacetime.MOD_ID, dist = Dist.CLIENT)
public final class SpacetimeClient {
  public SpacetimeClient(IEventBus modBus) {
    NeoForge.EVENT_BUS.addListener(FragmentedShockwaveRenderer::onRenderLevelStage);
    NeoForge.EVENT_BUS.addListener(SpacetimeDistortionRenderer::onRenderLevelStage);
    NeoForge.EVENT_BUS.addListener(SpacetimeDistortionRenderer::onClientTick);
    NeoForge.EVENT_BUS.addListener(SpacetimeDistortionRenderer::onRenderFog);
    NeoForge.EVENT_BUS.addListener(SpacetimeDistortionRenderer::onFogColor);
  }
}
