/*
 * Tests the distortion lifecycle: starting one by command, its phases as ticks pass, the chat
 * lines and particles the client receives, the stability bands and how they scale the radius,
 * scheduling of the next distortion, and reloading a saved one, including damaged save files. FAST
 * shortens every phase and lightning timing to one or two seconds, so a whole cycle fits into
 * about eighty ticks. Results are read from command feedback, the player's chat and
 * ClientDistortionState, the client's copy of the synced distortion, which is null when there is
 * none.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dorrator.projectspacetime.client.distortion.ClientDistortionState;
import net.dorrator.projectspacetime.distortion.DistortionStability;
import net.dorrator.projectspacetime.network.DistortionSyncPayload;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LightningBolt;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DistortionTest {
    /**
     * This is a JSON fragment meant to be placed inside a "distortions" object; ClientTest uses it
     * too.
     */
    static final String FAST = "\"warningSeconds\": 1, \"openingSeconds\": 1, \"activeSeconds\": 2, \"criticalDurationMultiplier\": 1,"
            + " \"stableDurationMultiplier\": 1, \"lightningMinimumSeconds\": 1, \"lightningMaximumSeconds\": 1,"
            + " \"criticalLightningIntervalMultiplier\": 1, \"stableLightningIntervalMultiplier\": 1";

    @AfterEach
    void defaults() {
        TestHost.config(null);
    }

    private static long particles(TestHost host, Object type) {
        // Particle types are compared by identity, against the ParticleTypes constants.
        return host.particles(particle -> particle.type() == type);
    }

    @Test
    void distortionGathersOpensActsAndCollapses() {
        TestHost.config("{\"distortions\": {" + FAST + "}}");
        TestHost host = new TestHost();
        host.tick(1);
        List<String> started = host.run("spacetime distortion start");
        // The wording depends on the rolled stability: the critical band says "tears open" where
        // the others say "gathers".
        assertTrue(started.getFirst().matches("An? \\w+ Spacetime distortion (gathers|tears open) in Plains!"), started.toString());
        assertEquals(List.of("A Spacetime distortion is already gathering or active."), host.run("spacetime distortion start"));
        host.tick(1);
        assertEquals(0, ClientDistortionState.get().phase());
        // Away from the centre, so the client's own ambience adds no particles to the count.
        host.player.moveTo(1000, 65, 0);
        long ambience = particles(host, ParticleTypes.REVERSE_PORTAL);
        // With a one-second warning, status already reports 0 more seconds after one tick.
        assertTrue(host.run("spacetime distortion status").getFirst().matches("\\w+ Spacetime distortion gathering in Plains for 0 more seconds. Center: 0, 65, 0."));

        host.tick(19);
        assertEquals("The Spacetime distortion tears open in Plains!", TestHost.chat(host.player).getLast());
        assertEquals(1, ClientDistortionState.get().phase());
        // Opening the distortion sends 2 × 16 = 32 PORTAL particles.
        assertEquals(2 * 16, particles(host, ParticleTypes.PORTAL));

        host.tick(20);
        assertEquals("The Spacetime distortion has fully formed in Plains!", TestHost.chat(host.player).getLast());
        // After one second of opening, the client moves to phase 2.
        assertEquals(2, ClientDistortionState.get().phase());
        host.tick(10);
        // Ten ticks into the active phase, there are 64 more REVERSE_PORTAL particles than the
        // ambience baseline taken earlier.
        assertEquals(2 * 32, particles(host, ParticleTypes.REVERSE_PORTAL) - ambience);
        List<LightningBolt> bolts = host.level.getEntitiesOfClass(LightningBolt.class, new net.minecraft.world.phys.AABB(-80, 0, -80, 80, 200, 80));
        assertFalse(bolts.isEmpty());
        // The bolts are searched within 80 blocks of the centre, and each must be a real strike,
        // not a visual-only one.
        assertTrue(bolts.stream().noneMatch(LightningBolt::isVisualOnly));

        host.tick(30);
        assertEquals("A Spacetime distortion collapses in Plains...!", TestHost.chat(host.player).getLast());
        // Ten plus thirty ticks uses up the two-second active phase; the distortion collapses and
        // the client state goes back to null.
        assertNull(ClientDistortionState.get());
        assertTrue(host.run("spacetime distortion status").getFirst().startsWith("Next Spacetime distortion in approximately"));
        assertEquals(List.of("There is no Spacetime distortion to collapse."), host.run("spacetime distortion collapse"));
    }

    @Test
    void nextDistortionIsScheduledAndGathersAroundAPlayer() {
        TestHost.config("{\"distortions\": {\"minimumIntervalSeconds\": 1, \"maximumIntervalSeconds\": 2}}");
        TestHost host = new TestHost();
        host.tick(1);
        String status = host.run("spacetime distortion status").getFirst();
        // With a 1 to 2 second interval, the next distortion is scheduled 1 or 2 seconds out.
        assertTrue(status.equals("Next Spacetime distortion in approximately 1 seconds.")
                || status.equals("Next Spacetime distortion in approximately 2 seconds."), status);
        host.tick(40);
        // The remaining time is 179 or 180 seconds, depending on how far into a second the
        // gathering began.
        assertTrue(host.run("spacetime distortion status").getFirst().matches(".* gathering in Plains for 1(79|80) more seconds. Center: 0, 65, 0."));

        TestHost.config("{\"distortions\": {\"enabled\": false}}");
        host.tick(1);
        // Disabling distortions and ticking once clears the one that is gathering and the
        // schedule, on the client too.
        assertNull(ClientDistortionState.get());
        assertEquals(List.of("No distortion is active or scheduled yet."), host.run("spacetime distortion status"));
    }

    @Test
    void stabilityScalesRadiusWithinItsFloor() {
        TestHost.config("{\"distortions\": {\"criticalRadiusMultiplier\": 2, \"stableRadiusMultiplier\": 2}}");
        TestHost host = new TestHost();
        host.tick(1);
        host.run("spacetime distortion start");
        host.tick(1);
        // Both multipliers are set the same, so any rolled stability gives the same result: the
        // 48-block default × 2 = 96.
        assertEquals(96, ClientDistortionState.get().radius());

        TestHost.config("{\"distortions\": {\"criticalRadiusMultiplier\": 0.1, \"stableRadiusMultiplier\": 0.1}}");
        host.run("spacetime distortion collapse");
        host.run("spacetime distortion start");
        host.tick(1);
        // 48 × 0.1 = 4.8, but the radius comes out as 8, so a floor of 8 applies.
        assertEquals(8, ClientDistortionState.get().radius());
    }

    @Test
    void stabilityBandsAreQuarters() {
        // Bands change every 0.25; values below 0 count as critical and values above 1 as stable.
        assertEquals(DistortionStability.CRITICAL, DistortionStability.fromValue(-3F));
        assertEquals(DistortionStability.CRITICAL, DistortionStability.fromValue(0.2499F));
        assertEquals(DistortionStability.UNSTABLE, DistortionStability.fromValue(0.25F));
        assertEquals(DistortionStability.FLUCTUATING, DistortionStability.fromValue(0.5F));
        assertEquals(DistortionStability.STABLE, DistortionStability.fromValue(0.75F));
        assertEquals(DistortionStability.STABLE, DistortionStability.fromValue(4F));
        assertEquals("A critical Spacetime distortion tears open in Plains!", DistortionStability.CRITICAL.gatheringMessage("Plains"));
    }

    @Test
    void openDistortionSurvivesARestart() {
        Path world = TestHost.newWorld();
        // Both hosts open the same world folder, so the second one loads what the first one saved.
        TestHost first = new TestHost(world);
        first.tick(1);
        first.run("spacetime distortion start");
        first.tick(45);
        String before = first.run("spacetime distortion status").getFirst();
        int radius = ClientDistortionState.get().radius();
        first.server.saveAll();

        TestHost second = new TestHost(world);
        second.tick(1);
        String after = second.run("spacetime distortion status").getFirst();
        // Only the remaining seconds may differ, since time passes between the save and the
        // reload.
        assertEquals(before.replaceAll("for \\d+", ""), after.replaceAll("for \\d+", ""));
        assertEquals(radius, ClientDistortionState.get().radius());
        second.tick(20);
        assertTrue(second.run("spacetime distortion status").getFirst().contains("gathering"));

        // After the client state is cleared, a new player joining makes the host send the
        // distortion again, which restores the radius.
        ClientDistortionState.apply(DistortionSyncPayload.clear());
        second.join("Late", 0);
        second.tick(1);
        assertEquals(radius, ClientDistortionState.get().radius());
    }

    @Test
    void damagedSaveKeepsOnlyWhatIsValid() throws Exception {
        // An unknown or malformed dimension, or an unknown phase, discards the whole saved
        // distortion; the saved 400 ticks until the next one give 400 / 20 = 20 seconds.
        for (String[] bad : new String[][] {{"minecraft:the_moon", "ACTIVE"}, {"Not A Dimension", "ACTIVE"}, {"minecraft:overworld", "EXPLODING"}}) {
            TestHost host = new TestHost(saved(bad[0], bad[1], -5, 7F));
            host.tick(1);
            assertEquals(List.of("Next Spacetime distortion in approximately 20 seconds."), host.run("spacetime distortion status"));
        }
        TestHost host = new TestHost(saved("minecraft:the_nether", "ACTIVE", -5, 7F));
        host.tick(1);
        // A valid entry keeps its centre and its biome name, and its 100 remaining ticks show as 5
        // seconds.
        assertEquals(List.of("Stable Spacetime distortion active in Nether Wastes for 5 more seconds. Center: 3, 40, 4."),
                host.run("spacetime distortion status"));
        // The saved radius of -5 is raised to the floor of 8, and the stability of 7 is clamped to
        // 1.0.
        assertEquals(8, ClientDistortionState.get().radius());
        assertEquals(1.0F, ClientDistortionState.get().stability());
    }

    /**
     * Writes a world containing one saved distortion in the layout the loader reads: root, then
     * "data", then "Snapshot", which holds NextRemainingTicks and a "Distortion" compound.
     */
    private static Path saved(String dimension, String phase, int radius, float stability) throws Exception {
        CompoundTag distortion = new CompoundTag();
        distortion.putString("Id", "old");
        distortion.putString("Dimension", dimension);
        distortion.putInt("X", 3);
        distortion.putInt("Y", 40);
        distortion.putInt("Z", 4);
        distortion.putInt("Radius", radius);
        distortion.putString("BiomeName", "Nether Wastes");
        distortion.putFloat("Stability", stability);
        distortion.putString("Phase", phase);
        distortion.putLong("PhaseRemainingTicks", 100);
        CompoundTag snapshot = new CompoundTag();
        snapshot.putLong("NextRemainingTicks", 400);
        snapshot.put("Distortion", distortion);
        CompoundTag data = new CompoundTag();
        data.put("Snapshot", snapshot);
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        Path world = TestHost.newWorld();
        Files.createDirectories(world.resolve("data"));
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(world.resolve("data/cobblemon_spacetime_distortions.dat")))) {
            // root.write stores the tag uncompressed, at the data file path the loader looks for.
            root.write(out);
        }
        return world;
    }
}
