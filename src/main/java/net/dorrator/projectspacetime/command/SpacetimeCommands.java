/*
 * Registers the /spacetime command tree. It covers a config reload, debug particle bursts,
 * starting, collapsing and checking the status of a distortion, and set, clear and check actions
 * for the Fragmented and Inverted states of a party Pokémon. Every executable branch except
 * distortion status needs gamemaster permission. The Fragmented and Inverted actions resolve a
 * one-based party slot of the executing player, which defaults to 1. They then read or change that
 * Pokémon's data, and after a change they push the update to the player. Commands return 1 on
 * success and 0 after reporting a failure.
 */
package net.dorrator.projectspacetime.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.dorrator.projectspacetime.distortion.SpacetimeDistortionManager;
import net.dorrator.projectspacetime.fragmented.FragmentedEffects;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.inverted.InvertedEffects;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.dorrator.projectspacetime.network.SpacetimeNetwork;

public final class SpacetimeCommands {
    private SpacetimeCommands() {
    }

    /**
     * This is the hook for the command registration event, and it only hands the event's
     * dispatcher on.
     */
    public static void register(RegisterCommandsEvent event) {
        registerCommands(event.getDispatcher());
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("spacetime")
            .then(Commands.literal("reload")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> {
                    // The true flag on sendSuccess also broadcasts the reload confirmation to
                    // other operators, while the debug branches below pass false and reply only to
                    // the sender.
                    SpacetimeConfig.load();
                    context.getSource().sendSuccess(() -> Component.literal("Project Spacetime configuration reloaded."), true);
                    return 1;
                }))
            .then(Commands.literal("debugparticles")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> {
                    // getPlayerOrException throws a command syntax error when the source is not a
                    // player, such as the console, so this branch only works when a player runs
                    // it.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    ServerLevel level = player.serverLevel();
                    FragmentedEffects.burst(level, player, 28);
                    context.getSource().sendSuccess(() -> Component.literal("Spawned Fragmented debug particles."), false);
                    return 1;
                }))
            .then(Commands.literal("debuginvertedparticles")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    InvertedEffects.sendOutBurst(player.serverLevel(), player);
                    context.getSource().sendSuccess(() -> Component.literal("Spawned Inverted particle burst."), false);
                    return 1;
                }))
            .then(Commands.literal("distortion")
                .then(Commands.literal("start")
                    .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        // A false result is reported with the already-active message and returns
                        // 0. On success this branch sends no message of its own.
                        boolean started = SpacetimeDistortionManager.forceStart(context.getSource().getServer(), player);
                        if (!started) {
                            context.getSource().sendFailure(Component.literal("A Spacetime distortion is already gathering or active."));
                            return 0;
                        }
                        return 1;
                    }))
                .then(Commands.literal("collapse")
                    .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> {
                        // A false result means there was nothing to collapse, so the branch
                        // reports a failure and returns 0.
                        boolean collapsed = SpacetimeDistortionManager.forceCollapse(context.getSource().getServer());
                        if (!collapsed) {
                            context.getSource().sendFailure(Component.literal("There is no Spacetime distortion to collapse."));
                            return 0;
                        }
                        return 1;
                    }))
                .then(Commands.literal("status")
                    .executes(context -> {
                        // Status has no permission requirement, so any source can read it. Its
                        // message is built from the server's current distortion state each time it
                        // runs.
                        context.getSource().sendSuccess(
                            () -> SpacetimeDistortionManager.status(context.getSource().getServer()),
                            false
                        );
                        return 1;
                    })))
            .then(Commands.literal("fragmented")
                .then(fragmentedAction("set"))
                .then(fragmentedAction("clear"))
                .then(fragmentedAction("check")))
            .then(Commands.literal("inverted")
                .then(invertedAction("set"))
                .then(invertedAction("clear"))
                .then(invertedAction("check"))));
    }

    /**
     * Builds one Inverted subcommand. With no argument it targets party slot 1, and with a slot
     * argument Brigadier accepts only 1 to 6. Both paths share the same permission check.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> invertedAction(String action) {
        return Commands.literal(action)
            .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .executes(context -> executeInverted(context, action, 1))
            .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                .executes(context -> executeInverted(context, action, IntegerArgumentType.getInteger(context, "slot"))));
    }

    /**
     * Returns 1 after a successful set, clear or check. Returns 0 after reporting an empty slot,
     * or a set on a Pokémon that is not Fragmented.
     */
    private static int executeInverted(CommandContext<CommandSourceStack> context, String action, int oneBasedSlot) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // The slot is limited to 1–6, so subtracting one gives a zero-based party index from 0 to
        // 5. For example, slot 3 reads index 2.
        Pokemon pokemon = party.get(oneBasedSlot - 1);

        // The failure message uses the one-based slot number the user typed, not the index.
        if (pokemon == null) {
            context.getSource().sendFailure(Component.literal("Party slot " + oneBasedSlot + " is empty."));
            return 0;
        }

        switch (action) {
            case "set" -> {
                // Inverted depends on Fragmented: set refuses a Pokémon that is not Fragmented,
                // and then nothing is changed or synced.
                if (!FragmentedPokemonData.isFragmented(pokemon)) {
                    context.getSource().sendFailure(Component.literal("Only Fragmented Pokémon can be Inverted."));
                    return 0;
                }

                InvertedPokemonData.setInverted(pokemon, true);
                syncParty(party, player, pokemon);
                context.getSource().sendSuccess(
                    () -> Component.literal(pokemon.getSpecies().getName() + " in party slot " + oneBasedSlot + " is now Inverted."),
                    true
                );
            }
            case "clear" -> {
                // Clear has no Fragmented check, and it syncs even when the Pokémon was not
                // Inverted to begin with.
                InvertedPokemonData.clearInverted(pokemon);
                syncParty(party, player, pokemon);
                context.getSource().sendSuccess(
                    () -> Component.literal(pokemon.getSpecies().getName() + " in party slot " + oneBasedSlot + " is no longer Inverted."),
                    true
                );
            }
            case "check" -> {
                // Check only reads the state, so it skips syncParty and does not broadcast its
                // reply.
                boolean inverted = InvertedPokemonData.isInverted(pokemon);
                context.getSource().sendSuccess(
                    () -> Component.literal(pokemon.getSpecies().getName() + " in party slot " + oneBasedSlot
                        + " is " + (inverted ? "Inverted." : "not Inverted.")),
                    false
                );
            }
            // Only the three literal names used in registerCommands reach this switch. This branch
            // is hit only if those names and the cases drift apart.
            default -> throw new IllegalStateException("Unknown Inverted action: " + action);
        }

        return 1;
    }

    /**
     * Builds one Fragmented subcommand in the same shape as invertedAction: bare it targets slot
     * 1, and the argument form accepts 1 to 6.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> fragmentedAction(String action) {
        return Commands.literal(action)
            .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .executes(context -> executeFragmented(context, action, 1))
            .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                .executes(context -> executeFragmented(context, action, IntegerArgumentType.getInteger(context, "slot"))));
    }

    /**
     * Follows the same steps as executeInverted, except that set needs nothing beyond an occupied
     * slot.
     */
    private static int executeFragmented(CommandContext<CommandSourceStack> context, String action, int oneBasedSlot)
        throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        Pokemon pokemon = party.get(oneBasedSlot - 1);

        if (pokemon == null) {
            context.getSource().sendFailure(Component.literal("Party slot " + oneBasedSlot + " is empty."));
            return 0;
        }

        switch (action) {
            case "set" -> {
                // Every Pokémon fragmented by this command gets the origin DEFAULT_ORIGIN,
                // overwriting any earlier origin.
                FragmentedPokemonData.setFragmented(pokemon, FragmentedPokemonData.DEFAULT_ORIGIN);
                syncParty(party, player, pokemon);
                context.getSource().sendSuccess(
                    () -> Component.literal(pokemon.getSpecies().getName() + " in party slot " + oneBasedSlot + " is now Fragmented."),
                    true
                );
            }
            case "clear" -> {
                // Clear runs and syncs even when the Pokémon was not Fragmented.
                FragmentedPokemonData.clearFragmented(pokemon);
                syncParty(party, player, pokemon);
                context.getSource().sendSuccess(
                    () -> Component.literal(pokemon.getSpecies().getName() + " in party slot " + oneBasedSlot + " is no longer Fragmented."),
                    true
                );
            }
            case "check" -> {
                boolean fragmented = FragmentedPokemonData.isFragmented(pokemon);
                String origin = FragmentedPokemonData.getOrigin(pokemon);
                String result = fragmented ? "Fragmented" : "not Fragmented";
                // The origin is shown only when the Pokémon is Fragmented and the origin is not
                // blank. For example, a Fragmented Pokémon with an empty origin prints just "is
                // Fragmented." with no origin text.
                String originText = fragmented && !origin.isBlank() ? " Origin: " + origin + "." : "";
                context.getSource().sendSuccess(
                    () -> Component.literal(pokemon.getSpecies().getName() + " in party slot " + oneBasedSlot
                        + " is " + result + "." + originText),
                    false
                );
            }
            default -> throw new IllegalStateException("Unknown Fragmented action: " + action);
        }

        return 1;
    }

    /**
     * Applies a change in a fixed order. The party store is told that the Pokémon changed, then
     * the whole party is resent to the player, and then the mod's own network channel sends the
     * same Pokémon.
     */
    private static void syncParty(PlayerPartyStore party, ServerPlayer player, Pokemon pokemon) {
        party.onPokemonChanged(pokemon);
        party.sendTo(player);
        SpacetimeNetwork.send(player, pokemon);
    }
}
