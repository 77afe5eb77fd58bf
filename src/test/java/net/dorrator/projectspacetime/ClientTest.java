/*
 * Tests what the client draws for the mod: the distortion wall, fog and rain around the player,
 * the shockwave ring, the Fragmented and Inverted markers in storage slots and on the summary
 * screen, and the name on the battle tile. The checks read back what the host's render buffer, GUI
 * helpers and client fog fields record. Vertices are counted per texture through a translucent
 * emissive render type built the same way the renderers build theirs. The buffer counts keep
 * growing, so each check takes a count before rendering and compares the difference.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.cobblemon.mod.common.client.gui.pc.StorageSlot;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.dorrator.projectspacetime.client.FragmentedSummaryWidget;
import net.dorrator.projectspacetime.client.shockwave.FragmentedShockwaveManager;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.dorrator.projectspacetime.network.SpacetimeNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    private static final String MARKER = "cobblemon_spacetime:textures/gui/fragmented_marker.png";
    private static final String INVERTED = "cobblemon_spacetime:textures/gui/inverted_marker.png";
    private final TestHost host = new TestHost();

    @AfterEach
    void defaults() {
        TestHost.config(null);
    }

    private static List<float[]> vertices(String texture) {
        // The id is split at ':' into namespace and path, the same form as MARKER.
        String[] id = texture.split(":");
        RenderType type = RenderType.entityTranslucentEmissive(ResourceLocation.fromNamespaceAndPath(id[0], id[1]));
        // Each vertex comes back as a float array; the ring test reads its entries 0, 2 and 6.
        return Minecraft.getInstance().renderBuffers().bufferSource().drawn(type);
    }

    private static int drawn(String texture) {
        return vertices(texture).size();
    }

    @Test
    void distortionWallFogAndAmbienceFollowThePlayer() {
        TestHost.config("{\"distortions\": {" + DistortionTest.FAST + "}}");
        Minecraft client = host.player.client();
        String wall = "cobblemon_spacetime:textures/effect/spacetime_distortion.png";
        host.tick(1);
        host.run("spacetime distortion start");
        host.tick(1);
        int before = drawn(wall);
        client.renderFrame(0.5F);
        // One frame inside the distortion adds 28 × 72 × 2 × 4 = 16128 wall vertices.
        assertEquals(28 * 72 * 2 * 4, drawn(wall) - before);
        // Near the distortion, the fog values checked here drop below 192 and 1, the values they
        // hold once the player is far away.
        assertTrue(client.fog[1] < 192.0F && client.fog[0] > 0.0F);
        assertTrue(client.fog[4] < 1.0F);
        // There are no particles right after the start; rain appears only after 20 more ticks.
        assertEquals(0, client.level.getParticles().size());

        host.tick(20);
        long rain = client.level.getParticles().stream().filter(particle -> particle.type() == ParticleTypes.RAIN).count();
        assertTrue(rain > 0);

        // At x 5000 the player is far outside the distortion, so a frame draws no wall and the fog
        // values go back to 192 and 1.
        host.player.moveTo(5000, 65, 0);
        host.tick(1);
        before = drawn(wall);
        client.renderFrame(0.5F);
        assertEquals(before, drawn(wall));
        assertEquals(192.0F, client.fog[1]);
        assertEquals(1.0F, client.fog[4]);

        // A player placed in the Nether draws no wall, and its fog stays at 192.
        ServerPlayer netherPlayer = new ServerPlayer(host.server.getLevel(Level.NETHER), "Nether", 0);
        host.server.getPlayerList().placeNewPlayer(netherPlayer);
        host.tick(1);
        netherPlayer.client().renderFrame(0.5F);
        assertEquals(0, drawn(wall));
        assertEquals(192.0F, netherPlayer.client().fog[1]);
    }

    @Test
    void shockwaveRingGrowsFadesAndEnds() throws InterruptedException {
        String ring = "cobblemon_spacetime:textures/effect/fragmented_shockwave.png";
        // This query is made one full lifetime ahead, before the new shockwave is sent; the check
        // below then expects exactly one ring of 48 segments × 4 vertices = 192.
        FragmentedShockwaveManager.active(System.nanoTime() + FragmentedShockwaveManager.LIFETIME_NANOS);
        SpacetimeNetwork.sendShockwave(host.level, host.player);
        host.tick(1);
        int before = drawn(ring);
        host.player.client().renderFrame(0.0F);
        var vertices = vertices(ring);
        assertEquals(48 * 4, drawn(ring) - before);
        // Entry before + 1 is the outer vertex of the first segment, at angle 0, so its horizontal
        // distance follows the ring's outer radius.
        float[] early = vertices.get(before + 1);
        Thread.sleep(300);
        host.player.client().renderFrame(0.0F);
        // The second frame's ring follows the first one's 192 vertices; 300 ms later, it must have
        // a lower value at index 6 and lie further out.
        float[] later = vertices.get(before + 48 * 4 + 1);
        assertTrue(later[6] < early[6]);
        assertTrue(Math.abs(later[0]) + Math.abs(later[2]) > Math.abs(early[0]) + Math.abs(early[2]));
        Thread.sleep(500);
        before = drawn(ring);
        host.player.client().renderFrame(0.0F);
        // After about 0.8 s in all, the shockwave is no longer live, so the frame adds no ring
        // vertices.
        assertEquals(before, drawn(ring));
    }

    @Test
    void markersAndSummaryPanelShowOnFragmentedPokemon() {
        Pokemon eevee = host.slot(2);
        // The flags are set through commands so that the client's copy of the party gets them too.
        host.run("spacetime fragmented set 2");
        host.run("spacetime inverted set 2");
        Pokemon clientEevee = CobblemonClient.of(host.player.client()).party[1];
        Pokemon plain = host.slot(1);

        GuiUtilsKt.DRAWN.clear();
        new StorageSlot(clientEevee).renderSlot(new GuiGraphics(), 10, 20, 0.0F);
        // A slot drawn at 10,20 gets the Fragmented marker at 27,21 and the Inverted marker 6.5
        // further right; both are 6 × 6.
        assertEquals(List.of(MARKER + " 27.0 21.0 6.0 6.0", INVERTED + " 33.5 21.0 6.0 6.0"), GuiUtilsKt.DRAWN);
        new StorageSlot(plain).renderSlot(new GuiGraphics(), 10, 20, 0.0F);
        // A plain Pokémon draws no markers, so the list stays at 2 entries.
        assertEquals(2, GuiUtilsKt.DRAWN.size());

        Summary summary = new Summary(eevee);
        summary.init(427, 240);
        GuiGraphics graphics = new GuiGraphics();
        summary.render(graphics, 0, 0, 0.0F);
        // The summary adds two more entries, at indexes 2 and 3: first the Fragmented marker, then
        // the Inverted one.
        assertEquals(List.of(MARKER, INVERTED), GuiUtilsKt.DRAWN.subList(2, 4).stream().map(line -> line.split(" ")[0]).toList());
        assertTrue(summary.renderables().getFirst() instanceof FragmentedSummaryWidget);
        assertTrue(graphics.drawn().contains("blit " + MARKER + " 143 71"));
        assertTrue(graphics.drawn().contains("text Fragmented Pokémon 165 75"));
        assertTrue(graphics.drawn().contains("text Fragmented Eevee 143 104"));

        Summary plainSummary = new Summary(plain);
        plainSummary.init(427, 240);
        plainSummary.render(new GuiGraphics(), 0, 0, 0.0F);
        // A plain Pokémon's summary gets no widget and draws no markers, so the list stays at 4.
        assertTrue(plainSummary.renderables().isEmpty());
        assertEquals(4, GuiUtilsKt.DRAWN.size());
    }

    @Test
    void battleTileShowsTheNameWithoutThePrefix() {
        Pokemon eevee = host.slot(2);
        FragmentedPokemonData.setFragmented(eevee, "test");
        GuiGraphics graphics = new GuiGraphics();
        new BattleOverlay().drawBattleTile(graphics, 0, 0, eevee.getDisplayName(false), 1.0F);
        // The tile shows the bare species name without the Fragmented prefix, and being Fragmented
        // does not make the Pokémon Inverted.
        assertEquals("text Eevee 4 2", graphics.drawn().getFirst());
        assertFalse(InvertedPokemonData.isInverted(eevee));
    }
}
