/*
 * Tests the spacetime command tree through TestHost: reloading the config, setting, checking and
 * clearing the Fragmented and Inverted flags on party slots, checks on arguments and command
 * sources, and the debug particle commands. Each test runs commands as a player or as the server
 * console, compares the feedback lines, and checks both the server-side Pokémon and the client's
 * copy of the party, so a change passes only once it has reached the client.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.dorrator.projectspacetime.network.FragmentedClientCache;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private final TestHost host = new TestHost();

    @AfterEach
    void defaults() {
        TestHost.config(null);
    }

    @Test
    void reloadRereadsTheConfigAndTellsOps() {
        ServerPlayer otherOp = host.join("Op", 2);
        TestHost.writeConfig("{\"distortions\": {\"radiusBlocks\": 64}}");
        // A newly written config file has no effect until reload; until then the radius stays at
        // 48.
        assertEquals(48, SpacetimeConfig.get().distortions.radiusBlocks);
        assertEquals(List.of("Project Spacetime configuration reloaded."), host.run("spacetime reload"));
        assertEquals(64, SpacetimeConfig.get().distortions.radiusBlocks);
        // Another op sees the reload in bracketed form, with the name of the player who ran it.
        assertEquals("[Dev: Project Spacetime configuration reloaded.]", TestHost.chat(otherOp).getLast());
    }

    @Test
    void fragmentedSetCheckAndClearReachTheClient() {
        Pokemon eevee = host.slot(2);
        // The command works the same with a leading slash as without one.
        assertEquals(List.of("Eevee in party slot 2 is now Fragmented."), host.run("/spacetime fragmented set 2"));
        assertTrue(FragmentedPokemonData.isFragmented(eevee));
        // The command always records "space_time_distortion" as the origin.
        assertEquals("space_time_distortion", FragmentedPokemonData.getOrigin(eevee));
        // The client party array starts at 0, so party slot 2 is index 1.
        Pokemon clientCopy = CobblemonClient.of(host.player.client()).party[1];
        assertEquals(eevee.getUuid(), clientCopy.getUuid());
        assertTrue(FragmentedClientCache.isFragmented(clientCopy));
        assertEquals(List.of("Eevee in party slot 2 is Fragmented. Origin: space_time_distortion."),
                host.run("spacetime fragmented check 2"));

        host.run("spacetime inverted set 2");
        assertEquals(List.of("Eevee in party slot 2 is no longer Fragmented."), host.run("spacetime fragmented clear 2"));
        assertFalse(FragmentedPokemonData.isFragmented(eevee));
        // Clearing Fragmented also clears Inverted.
        assertFalse(InvertedPokemonData.isInverted(eevee));
        assertFalse(FragmentedClientCache.isFragmented(clientCopy));
        assertEquals(List.of("Eevee in party slot 2 is not Fragmented."), host.run("spacetime fragmented check 2"));
        // Without a slot argument, the command uses party slot 1.
        assertEquals(List.of("Pikachu in party slot 1 is not Fragmented."), host.run("spacetime fragmented check"));
    }

    @Test
    void slotsAndSourcesAreChecked() {
        host.tick(1);
        // The host's party holds three Pokémon, so slot 4 is empty.
        assertEquals(List.of("Party slot 4 is empty."), host.run("spacetime fragmented set 4"));
        // Slots outside 1 to 6 are rejected by the argument parser before the command runs, which
        // is why its own error text appears.
        assertEquals(List.of("Integer must not be less than 1, found 0\nspacetime fragmented set 0<--[HERE]"),
                host.run("spacetime fragmented set 0"));
        assertTrue(host.run("spacetime inverted check 7").getFirst().startsWith("Integer must not be more than 6, found 7"));

        ServerPlayer guest = host.join("Guest", 0, "Zubat");
        // For this guest, fragmented set does not resolve as a command, while distortion status
        // still runs.
        assertTrue(host.run(guest, "spacetime fragmented set").getFirst().startsWith("Unknown or incomplete command"));
        assertTrue(host.run(guest, "spacetime distortion status").getFirst().startsWith("Next Spacetime distortion in approximately"));

        int consoleLines = host.server.getConsoleMessages().size();
        // From the console, fragmented check needs a player and fails, while distortion status
        // works without one.
        host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "spacetime fragmented check 1");
        host.server.getCommands().performPrefixedCommand(host.server.createCommandSourceStack(), "spacetime distortion status");
        List<String> console = host.server.getConsoleMessages().subList(consoleLines, host.server.getConsoleMessages().size())
                .stream().map(line -> line.getString()).toList();
        assertEquals("A player is required to run this command here", console.getFirst());
        assertTrue(console.getLast().startsWith("Next Spacetime distortion in approximately"));
    }

    @Test
    void invertedNeedsFragmentedAndForcesTheAspect() {
        Pokemon pikachu = host.slot(1);
        // Inverted is refused on a Pokémon that is not Fragmented.
        assertEquals(List.of("Only Fragmented Pokémon can be Inverted."), host.run("spacetime inverted set"));
        host.run("spacetime fragmented set 1");
        assertEquals(List.of("Pikachu in party slot 1 is now Inverted."), host.run("spacetime inverted set 1"));
        // Setting Inverted adds the forced aspect "inverted", which shows in the aspects on the
        // server and on the client's copy.
        assertTrue(pikachu.getForcedAspects().contains("inverted"));
        assertTrue(pikachu.getAspects().contains("inverted"));
        assertTrue(CobblemonClient.of(host.player.client()).party[0].getForcedAspects().contains("inverted"));
        assertEquals(List.of("Pikachu in party slot 1 is Inverted."), host.run("spacetime inverted check 1"));
        assertEquals(List.of("Pikachu in party slot 1 is no longer Inverted."), host.run("spacetime inverted clear 1"));
        assertFalse(pikachu.getForcedAspects().contains("inverted"));
        assertEquals(List.of("Pikachu in party slot 1 is not Inverted."), host.run("spacetime inverted check 1"));
        // Clearing Inverted leaves the Pokémon Fragmented.
        assertTrue(FragmentedPokemonData.isFragmented(pikachu));
    }

    @Test
    void debugParticlesReachThePlayersClient() {
        List<?> particles = host.player.client().level.getParticles();
        assertEquals(List.of("Spawned Fragmented debug particles."), host.run("spacetime debugparticles"));
        // The list is the client's live particle list: the first command adds 28, and the second
        // adds 24 + 12 + 28 = 64 more, the same mix as a Fragmented, Inverted send-out.
        assertEquals(28, particles.size());
        assertEquals(List.of("Spawned Inverted particle burst."), host.run("spacetime debuginvertedparticles"));
        assertEquals(28 + 24 + 12 + 28, particles.size());
    }
}
