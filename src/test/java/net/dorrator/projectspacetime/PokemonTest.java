/*
 * Checks the fragmented and inverted flags on Pokémon: parsing, applying and matching property
 * specs, moving the old custom property into persistent data, the "Fragmented" name prefix,
 * syncing the flag to the client at login, capture and gain, and round trips through the network
 * payload codecs. FragmentedClientCache is static client state, so tests clear it before relying
 * on what it holds.
 */
package net.dorrator.projectspacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonGainedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.dorrator.projectspacetime.fragmented.FragmentedPokemonData;
import net.dorrator.projectspacetime.fragmented.FragmentedProperty;
import net.dorrator.projectspacetime.inverted.InvertedPokemonData;
import net.dorrator.projectspacetime.network.DistortionSyncPayload;
import net.dorrator.projectspacetime.network.FragmentedClientCache;
import net.dorrator.projectspacetime.network.FragmentedShockwavePayload;
import net.dorrator.projectspacetime.network.FragmentedSyncPayload;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class PokemonTest {
    /**
     * Builds a level-20 Pokémon already flagged fragmented, with "test" as its origin.
     */
    private static Pokemon fragmented(String species) {
        Pokemon pokemon = new Pokemon(new Species(species), 20);
        FragmentedPokemonData.setFragmented(pokemon, "test");
        return pokemon;
    }

    @Test
    void propertySpecsParseApplyAndMatch() {
        // Creating a host loads the mod, which the parse calls below need so the property keys are
        // known.
        new TestHost();
        // A bare "fragmented" turns the flag on with the default origin, while "inverted=no"
        // leaves inverted off.
        Pokemon pikachu = PokemonProperties.parse("pikachu fragmented inverted=no").create();
        assertTrue(FragmentedPokemonData.isFragmented(pikachu));
        assertEquals(FragmentedPokemonData.DEFAULT_ORIGIN, FragmentedPokemonData.getOrigin(pikachu));
        assertFalse(InvertedPokemonData.isInverted(pikachu));
        // Keys and values are accepted in any case, and yes, on, 1 and true all read as true while
        // off, 0 and no read as false.
        assertTrue(PokemonProperties.parse("pikachu Fragmented=YES").matches(pikachu));
        assertFalse(PokemonProperties.parse("fragmented=off").matches(pikachu));

        PokemonProperties.parse("inverted=On").apply(pikachu);
        // Applying inverted shows up as a forced aspect named "inverted".
        assertTrue(pikachu.getForcedAspects().contains("inverted"));
        assertTrue(PokemonProperties.parse("inverted=1 fragmented=true").matches(pikachu));
        // Turning fragmented off also clears inverted, and the empty persistent data shows nothing
        // of either flag is left behind.
        PokemonProperties.parse("fragmented=0").apply(pikachu);
        assertFalse(FragmentedPokemonData.isFragmented(pikachu));
        assertFalse(InvertedPokemonData.isInverted(pikachu));
        assertTrue(pikachu.getPersistentData().isEmpty());

        // A value outside the accepted words makes parsing throw instead of being read as false.
        assertThrows(IllegalArgumentException.class, () -> PokemonProperties.parse("eevee fragmented=maybe"));
        assertThrows(IllegalArgumentException.class, () -> PokemonProperties.parse("eevee inverted=sometimes"));
    }

    @Test
    void legacyPropertyMigratesWhenRead() {
        Pokemon eevee = new Pokemon(new Species("Eevee"), 5);
        // A FragmentedProperty added the old way is moved on first read: it leaves the custom
        // properties and becomes a true "fragmented" boolean in the cobblemon_spacetime compound,
        // with the default origin.
        eevee.getCustomProperties().add(new FragmentedProperty(true));
        assertTrue(FragmentedPokemonData.isFragmented(eevee));
        assertTrue(eevee.getCustomProperties().isEmpty());
        assertTrue(eevee.getPersistentData().getCompound("cobblemon_spacetime").getBoolean("fragmented"));
        assertEquals(FragmentedPokemonData.DEFAULT_ORIGIN, FragmentedPokemonData.getOrigin(eevee));

        Pokemon plain = new Pokemon(new Species("Eevee"), 5);
        plain.getCustomProperties().add(new FragmentedProperty(false));
        // A false legacy property is read as not fragmented.
        assertFalse(FragmentedPokemonData.isFragmented(plain));
    }

    @Test
    void fragmentedPokemonAreNamedFragmented() {
        Pokemon eevee = fragmented("Eevee");
        // The prefix goes before the nickname when nicknames are shown, and an unflagged Pokémon
        // keeps its plain species name.
        assertEquals("Fragmented Eevee", eevee.getDisplayName(false).getString());
        eevee.setNickname(Component.literal("Sparky"));
        assertEquals("Fragmented Sparky", eevee.getDisplayName(true).getString());
        assertEquals("Eevee", new Pokemon(new Species("Eevee"), 5).getDisplayName(false).getString());
    }

    @Test
    void clientLearnsFragmentedFlagsAtLoginCaptureAndGain() {
        TestHost host = new TestHost();
        Pokemon before = fragmented("Mew");
        TestHost.party(host.player).add(before);
        ServerPlayer joining = new ServerPlayer(host.level, "Late", 0);
        Pokemon carried = fragmented("Celebi");
        TestHost.party(joining).add(carried);
        FragmentedClientCache.clear();
        // The joining player's own fragmented Celebi reaches the cache on placeNewPlayer, but Mew,
        // in the other player's party, is not sent again, so login syncs only the joining player's
        // party.
        host.server.getPlayerList().placeNewPlayer(joining);
        assertTrue(FragmentedClientCache.isFragmented(carried));
        assertFalse(FragmentedClientCache.isFragmented(before));

        Pokemon caught = fragmented("Zubat");
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(caught, host.player));
        assertTrue(FragmentedClientCache.isFragmented(caught));

        Pokemon gained = fragmented("Riolu");
        // Adding straight to the party store is enough for the flag to reach the cache.
        TestHost.party(host.player).add(gained);
        assertTrue(FragmentedClientCache.isFragmented(gained));
        Pokemon unowned = fragmented("Starly");
        // The gained event carries only a player UUID and a Pokémon not in any party, and the flag
        // still syncs.
        CobblemonEvents.POKEMON_GAINED.post(new PokemonGainedEvent(host.player.getUUID(), unowned));
        assertTrue(FragmentedClientCache.isFragmented(unowned));
    }

    @Test
    void payloadsRoundTripAndBadUuidsAreIgnored() {
        // The values reach the codec's edges: a negative int, a large int, a long with bit 40 set,
        // a negative long and 0.375, which a float holds exactly, so equals can compare the
        // decoded record.
        DistortionSyncPayload distortion = new DistortionSyncPayload(true, "minecraft:the_nether", -300, 64, 5_000_000, 48, 2, 0.375F, 400, 1L << 40, -7L);
        assertEquals(distortion, roundTrip(DistortionSyncPayload.STREAM_CODEC, distortion));
        // A non-ASCII character in the string and a very large double must both survive the round
        // trip.
        FragmentedShockwavePayload shockwave = new FragmentedShockwavePayload("ü-uuid", 1.5, -64.25, 1e9);
        assertEquals(shockwave, roundTrip(FragmentedShockwavePayload.STREAM_CODEC, shockwave));
        Pokemon mew = new Pokemon(new Species("Mew"), 5);
        FragmentedSyncPayload sync = new FragmentedSyncPayload(mew.getUuid().toString(), true);
        assertEquals(sync, roundTrip(FragmentedSyncPayload.STREAM_CODEC, sync));

        FragmentedClientCache.clear();
        // An unparsable UUID is ignored whether true or false, so the later false cannot clear
        // Mew's valid entry.
        FragmentedClientCache.apply(new FragmentedSyncPayload("not-a-uuid", true));
        FragmentedClientCache.apply(sync);
        FragmentedClientCache.apply(new FragmentedSyncPayload("not-a-uuid", false));
        assertTrue(FragmentedClientCache.isFragmented(mew));
        // A null Pokémon reads as not fragmented rather than throwing.
        assertFalse(FragmentedClientCache.isFragmented(null));
    }

    /**
     * Encodes into a fresh buffer and decodes back; zero readable bytes left shows decode reads
     * exactly what encode wrote, which catches fields written and read in different orders or
     * sizes.
     */
    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, value);
        T decoded = codec.decode(buffer);
        assertEquals(0, buffer.readableBytes());
        return decoded;
    }
}
