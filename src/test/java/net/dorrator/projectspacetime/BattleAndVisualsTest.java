/*
 * Tests, through TestHost, the extras the mod adds around battles and send-outs: battle-log lines
 * for Fragmented Pokémon, the shockwave and particle bursts on send-out and recall, and the config
 * flags that switch each one off. Each test marks party or wild Pokémon with FragmentedPokemonData
 * and InvertedPokemonData, drives the host by sending out, recalling, posting Cobblemon events and
 * ticking, and then reads what reached the client's battle log, particle list or the shockwave
 * manager. Any config a test writes is cleared afterwards.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.function.Predicate;

import net.dorrator.projectspacetime.client.shockwave.FragmentedShockwaveManager;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BattleAndVisualsTest {
    private final TestHost host = new TestHost();

    @AfterEach
    void defaults() {
        // Passing null here after every test stops one test's config from leaking into the next.
        TestHost.config(null);
    }

    private List<String> battleLog() {
        // Log entries are turned into plain strings so they can be compared with a list of
        // expected text.
        return CobblemonClient.of(host.player.client()).battleLog.stream().map(line -> line.getString()).toList();
    }

    @Test
    void fragmentedPokemonAreAnnouncedInLiveBattlesOnly() {
        Pokemon eevee = host.slot(2);
        FragmentedPokemonData.setFragmented(eevee, "test");
        eevee.sendOut(host.level, host.player.position());
        eevee.recall();
        // Sending out and recalling a Fragmented Pokémon outside a battle adds nothing to the log.
        assertEquals(List.of(), battleLog());

        PokemonEntity wild = host.wild("Zubat", 4, 4);
        FragmentedPokemonData.setFragmented(wild.getPokemon(), "test");
        BattlePokemon wildInBattle = new BattlePokemon(wild.getPokemon());
        PokemonBattle battle = BattleRegistry.startBattle(new PokemonBattle(List.of(
                new BattleActor(ActorType.PLAYER, host.player, List.of(new BattlePokemon(host.slot(1)), new BattlePokemon(eevee))),
                new BattleActor(ActorType.WILD, null, List.of(wildInBattle)))));
        // The expected log follows the order of these steps: battle start, Eevee sent out, Eevee
        // recalled, the wild Zubat fainting, then its capture. Each step adds a Spacetime line and
        // then a named line. Pikachu's send-out adds nothing because it is not Fragmented, and the
        // send-out after battle.end adds nothing either.
        eevee.sendOut(host.level, host.player.position());
        host.slot(1).sendOut(host.level, host.player.position());
        eevee.recall();
        CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(battle, wildInBattle));
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(wild.getPokemon(), host.player));
        battle.end();
        eevee.sendOut(host.level, host.player.position());

        assertEquals(List.of(
                "Spacetime ripples around the battlefield!", "A wild Fragmented Zubat appeared!",
                "Spacetime bends as a Fragmented Pokémon enters!", "Go, Fragmented Eevee!",
                "The Spacetime rift closes.", "Fragmented Eevee returned.",
                "Spacetime shudders.", "Fragmented Zubat fainted!",
                "The fragment settles into place.", "Fragmented Zubat was caught!"), battleLog());
    }

    private long particles(Predicate<ClientLevel.Particle> kind) {
        return host.particles(kind);
    }

    /** Sends out slot 2 as a Fragmented, Inverted Pokémon and gives the shockwaves live before it. */
    private int sendOutFragmentedInverted(Pokemon eevee) {
        FragmentedPokemonData.setFragmented(eevee, "test");
        InvertedPokemonData.setInverted(eevee, true);
        // The manager is static and time-based, so shockwaves from other tests may still be live;
        // this count is the baseline that later checks compare against.
        int shockwaves = FragmentedShockwaveManager.active(System.nanoTime()).size();
        eevee.sendOut(host.level, host.player.position());
        return shockwaves;
    }

    private static boolean dust(ClientLevel.Particle particle, float red) {
        // Dust particles are told apart only by their exact red component.
        return particle.type() instanceof DustParticleOptions dust && dust.color().x == red;
    }

    @Test
    void sendOutShockwaveBurstsMotesAndRecall() {
        // A five-tick interval for both kinds of idle particle makes idle rounds line up with the
        // ticks counted below.
        TestHost.config("{\"fragmented\": {\"idleParticleIntervalTicks\": 5, \"invertedIdleParticleIntervalTicks\": 5}}");
        Pokemon eevee = host.slot(2);
        int shockwaves = sendOutFragmentedInverted(eevee);

        host.tick(5);
        assertEquals(shockwaves, FragmentedShockwaveManager.active(System.nanoTime()).size());
        // Particle counts are totals on the client, so the 6 and 2 after ten ticks are two rounds
        // of 3 and 1 idle motes.
        assertEquals(3, particles(particle -> dust(particle, 0.45F)));
        assertEquals(1, particles(particle -> dust(particle, 0.72F)));
        host.tick(1);
        // The new shockwave and the send-out bursts show up only on the sixth tick, while the idle
        // motes already appear within the first five.
        assertEquals(shockwaves + 1, FragmentedShockwaveManager.active(System.nanoTime()).size());
        assertEquals(24, particles(particle -> particle.type() == ParticleTypes.END_ROD));
        assertEquals(12, particles(particle -> dust(particle, 0.12F)));
        assertEquals(28, particles(particle -> particle.type() == ParticleTypes.REVERSE_PORTAL));
        host.tick(4);
        assertEquals(6, particles(particle -> dust(particle, 0.45F)));
        assertEquals(2, particles(particle -> dust(particle, 0.72F)));

        eevee.recall();
        // Recall adds 20 END_ROD particles on top of the 24 from the send-out burst.
        assertEquals(24 + 20, particles(particle -> particle.type() == ParticleTypes.END_ROD));
    }

    @Test
    void eachVisualCanBeSwitchedOff() {
        TestHost.config("{\"fragmented\": {\"sendOutParticles\": false, \"invertedSendOutParticles\": false,"
                + " \"idleParticles\": false, \"recallParticles\": false, \"idleParticleIntervalTicks\": 1}}");
        Pokemon eevee = host.slot(2);
        int shockwaves = sendOutFragmentedInverted(eevee);
        host.tick(10);
        eevee.recall();
        assertEquals(shockwaves, FragmentedShockwaveManager.active(System.nanoTime()).size());
        // No new shockwave appears either, so with these flags off the send-out adds no shockwave
        // at all.
        assertEquals(0, particles(particle -> true));
    }
}
