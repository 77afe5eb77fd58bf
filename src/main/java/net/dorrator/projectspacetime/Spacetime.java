/*
 * Entry point for the common (both-sides) mod. Its constructor wires everything at load time.
 * Network payload registration goes on the mod event bus. Commands, login sync, server-tick and
 * entity join/leave handlers go on the NeoForge game bus. It then loads the config and runs the
 * Fragmented event, sync and compat initializers in a fixed sequence.
 */
package net.dorrator.projectspacetime;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.dorrator.projectspacetime.command.SpacetimeCommands;
import net.dorrator.projectspacetime.compat.CompatManager;
import net.dorrator.projectspacetime.compat.cobblemon.CobblemonCompat;
import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.dorrator.projectspacetime.distortion.SpacetimeDistortionManager;
import net.dorrator.projectspacetime.fragmented.FragmentedIdentityEvents;
import net.dorrator.projectspacetime.fragmented.FragmentedVisualEvents;
import net.dorrator.projectspacetime.network.FragmentedSyncEvents;
import net.dorrator.projectspacetime.network.SpacetimeNetwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Spacetime.MOD_ID)
public final class Spacetime {
  /**
   * Also serves as the resource namespace for this mod's assets, such as the summary marker
   * texture.
   */
  public static final String MOD_ID = "cobblemon_spacetime";
  public static final Logger LOGGER = LoggerFactory.getLogger("DorraTor's Project Spacetime");

  public Spacetime(IEventBus modBus) {
    // Payload types are registered through the mod bus, separately from the gameplay listeners
    // registered below on the game bus.
    modBus.addListener(SpacetimeNetwork::registerPayloads);

    NeoForge.EVENT_BUS.addListener(SpacetimeCommands::register);
    NeoForge.EVENT_BUS.addListener(SpacetimeNetwork::onPlayerLoggedIn);
    NeoForge.EVENT_BUS.addListener(FragmentedVisualEvents::onServerTick);
    NeoForge.EVENT_BUS.addListener(SpacetimeDistortionManager::onServerTick);
    NeoForge.EVENT_BUS.addListener(SpacetimeDistortionManager::onEntityJoin);
    NeoForge.EVENT_BUS.addListener(FragmentedVisualEvents::onEntityLeaveLevel);

    // The config is loaded before any of the Fragmented event registrations or compat initializers
    // below are called.
    SpacetimeConfig.load();
    FragmentedVisualEvents.registerCobblemonEvents();
    FragmentedIdentityEvents.register();
    FragmentedSyncEvents.register();
    CobblemonCompat.initialize();
    CompatManager.initialize();

    LOGGER.info("DorraTor's Project Spacetime initialized.");
  }
}
