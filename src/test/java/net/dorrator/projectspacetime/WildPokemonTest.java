/*
 * Checks what happens to wild Pokémon inside an active distortion: a single roll can flag them
 * fragmented and inverted, and they get a higher level, IVs and scale plus one of the exclusive
 * abilities, while Pokémon outside the zone or owned by a player are left alone. It also checks
 * that spawns made just after the start roll nothing, that a failed roll is still recorded, that
 * the enhancement only raises values and works once, and how the size-variation mod sets the
 * scale. Config and ModList are static, so each test puts them back.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.cudzer.cobblemonsizevariation.CobblemonSizeVariation;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.dorrator.projectspacetime.compat.sizevariation.CobblemonSizeVariationCompat;
import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.fragmented.NaturalFragmentedEnhancement;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WildPokemonTest {
    /**
     * Sets the fragmented and exclusive ability chances to 1 for both critical and stable
     * distortions, so every roll succeeds.
     */
    private static final String CERTAIN = "\"criticalFragmentedChance\": 1, \"stableFragmentedChance\": 1,"
            + " \"criticalExclusiveAbilityChance\": 1, \"stableExclusiveAbilityChance\": 1";

    @AfterEach
    void defaults() {
        TestHost.config(null);
        ModList.set(TestHost.MODS);
    }

    private static TestHost activeDistortion(String distortions, String fragmented) {
        // Combines DistortionTest.FAST with the given keys, ticks once before the start command is
        // run, then ticks 41 more, which the tests rely on for the distortion to be active.
        TestHost.config("{\"distortions\": {" + DistortionTest.FAST + ", " + distortions + "}, \"fragmented\": {" + fragmented + "}}");
        TestHost host = new TestHost();
        host.tick(1);
        host.run("spacetime distortion start");
        host.tick(41);
        return host;
    }

    @Test
    void wildPokemonInAnActiveDistortionAreEnhancedAndFragmentedOnce() {
        // Registers the three exclusive abilities so the ability roll has templates to pick from.
        List.of("stopwatch", "brokenprism", "entropy").forEach(name -> Abilities.register(new AbilityTemplate(name)));
        TestHost host = activeDistortion(CERTAIN, "\"invertedChance\": 1");
        PokemonEntity inside = host.wild("Zubat", 6, 3);
        // Zubat at 6,3 is inside the zone and Bidoof at 300,0 is outside; the owned Pikachu sent
        // out next to the player shows owned Pokémon are skipped.
        PokemonEntity outside = host.wild("Bidoof", 300, 0);
        Pokemon owned = host.slot(1);
        owned.sendOut(host.level, host.player.position());
        host.tick(20);

        Pokemon zubat = inside.getPokemon();
        assertTrue(FragmentedPokemonData.isFragmented(zubat));
        // The origin begins with the overworld id and 0:0, followed by more fields.
        assertTrue(FragmentedPokemonData.getOrigin(zubat).startsWith("minecraft:overworld:0:0:"));
        assertTrue(InvertedPokemonData.isInverted(zubat));
        // Spawned at level 10, Zubat ends at 35, each IV is at least 20, and the scale falls in
        // 1.25 to 1.55 with the hitbox following it: at scale 1.5 the width is 0.8 × 1.5 = 1.2.
        // Health is refilled to the new maximum.
        assertEquals(35, zubat.getLevel());
        for (Stats stat : Stats.values()) {
            assertTrue(zubat.getIvs().getOrDefault(stat) >= 20);
        }
        assertTrue(zubat.getScaleModifier() >= 1.25F && zubat.getScaleModifier() <= 1.55F);
        assertEquals(0.8F * zubat.getScaleModifier(), inside.getBbWidth(), 1e-5);
        assertEquals(zubat.getMaxHealth(), zubat.getCurrentHealth());
        assertTrue(Set.of("stopwatch", "brokenprism", "entropy").contains(zubat.getAbility().getName()));
        assertFalse(FragmentedPokemonData.isFragmented(outside.getPokemon()));
        assertFalse(FragmentedPokemonData.isFragmented(owned));

        // A Pokémon spawned later inside the active zone is flagged as well.
        assertTrue(FragmentedPokemonData.isFragmented(host.wild("Starly", -4, 2).getPokemon()));
        // After the flag is cleared, 18 more ticks do not flag Zubat again, so each Pokémon is
        // rolled only once.
        FragmentedPokemonData.clearFragmented(zubat);
        host.tick(18);
        assertFalse(FragmentedPokemonData.isFragmented(zubat));
    }

    @Test
    void aFailedRollStillCountsAndGatheringZonesRollNothing() {
        TestHost.config("{\"distortions\": {\"criticalFragmentedChance\": 1, \"stableFragmentedChance\": 1}}");
        TestHost host = new TestHost();
        host.tick(1);
        host.run("spacetime distortion start");
        // Spawned right after the start, before the 40 ticks pass, this Zubat stays unflagged even
        // at chance 1, because spawns in that early phase roll nothing.
        PokemonEntity early = host.wild("Zubat", 3, 3);
        host.tick(40);
        assertFalse(FragmentedPokemonData.isFragmented(early.getPokemon()));

        // Chances of -1 make every roll fail, yet last_distortion_roll is still stored with the
        // same origin format, so the Pokémon counts as rolled.
        host = activeDistortion("\"criticalFragmentedChance\": -1, \"stableFragmentedChance\": -1", "");
        PokemonEntity unlucky = host.wild("Zubat", 3, 3);
        assertFalse(FragmentedPokemonData.isFragmented(unlucky.getPokemon()));
        assertTrue(unlucky.getPokemon().getPersistentData().getCompound("cobblemon_spacetime").getString("last_distortion_roll")
                .startsWith("minecraft:overworld:0:0:"));
    }

    @Test
    void enhancementOnlyRaisesAndRunsOnce() {
        TestHost host = new TestHost();
        PokemonEntity strong = host.wild("Dialga", 0, 0);
        Pokemon pokemon = strong.getPokemon();
        // Level 90, IVs of 31 and scale 3.0 are all above what the enhancement targets: the level
        // rises to 100, but the IVs and scale keep their values because they are only ever raised.
        pokemon.setLevel(90);
        for (Stats stat : Stats.values()) {
            pokemon.setIV(stat, 31);
        }
        pokemon.setScaleModifier(3.0F);
        NaturalFragmentedEnhancement.apply(strong, 0.0F);
        assertEquals(100, pokemon.getLevel());
        assertEquals(31, pokemon.getIvs().getOrDefault(Stats.SPEED));
        assertEquals(3.0F, pokemon.getScaleModifier());

        // After the first apply, dropping the level to 5 and applying again changes nothing, so
        // the enhancement happens once per Pokémon.
        pokemon.setLevel(5);
        NaturalFragmentedEnhancement.apply(strong, 0.0F);
        assertEquals(5, pokemon.getLevel());
    }

    @Test
    void sizeVariationsRollsTheScaleWhenLoaded() {
        Random sizer = CobblemonSizeVariation.SIZER.random;
        Set<String> withSizer = new HashSet<>(TestHost.MODS);
        withSizer.add(CobblemonSizeVariationCompat.MOD_ID);
        ModList.set(withSizer);
        sizer.setSeed(7);
        // With the size-variation mod listed, the scale comes from that mod's SIZER random: seeded
        // with 7, it is 1.25 + r × (1.55 − 1.25), where r is the first nextDouble of Random(7),
        // worked out in double and then cast to float.
        double expected = (double) 1.25F + new Random(7).nextDouble() * ((double) 1.55F - (double) 1.25F);
        assertEquals((float) expected, CobblemonSizeVariationCompat.rollLargeScale(1.25F, 1.55F));

        ModList.set(TestHost.MODS);
        sizer.setSeed(7);
        // Without the mod, the roll gives 1.0 even though the range asked for is 0.5 to 0.8.
        float fallback = CobblemonSizeVariationCompat.rollLargeScale(0.5F, 0.8F);
        assertEquals(1.0F, fallback, 1e-6);
        // The sizer's random was not used: its next double is still the first one of Random(7).
        assertEquals(new Random(7).nextDouble(), sizer.nextDouble());
    }
}
