/*
 * Shared fixture for the tests: its static block loads the mod once with four mod ids marked as
 * loaded, and each instance builds a new server and overworld with a player named Dev who joins
 * holding three Pokémon. Helpers run commands and return the chat they produced, count the
 * particles the player's client shows, advance server ticks, spawn wild Pokémon and write or
 * delete the config file before reloading it. Static state such as the config and the mod list
 * outlives each instance, so tests reset it themselves.
 */
package net.dorrator.projectspacetime;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.dorrator.projectspacetime.client.SpacetimeClient;
import net.dorrator.projectspacetime.config.SpacetimeConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/** Loads the mod once on the stand-in host, as the game does, and opens a fresh world per test. */
final class TestHost {
    /**
     * The mod ids reported as loaded; tests that change ModList set it back to this set
     * afterwards.
     */
    static final Set<String> MODS = Set.of("cobblemon", "mega_showdown", "cobblemonalphas", "cobblemon_raiddens");

    static {
        try {
            // Runs only once per JVM, so every test shares one loaded mod and its static
            // registries; a reflection failure fails class initialization, and with it every test
            // that uses this class.
            ModLoader.load(Path.of("test-run"), Dist.CLIENT, MODS, Spacetime.class, SpacetimeClient.class);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestHost() {
        // Each host gets its own new directory, so saved state from one test is not seen by
        // another.
        this(newWorld());
    }

    TestHost(Path world) {
        server = new MinecraftServer(world);
        level = server.overworld();
        // Dev joins with permission level 4 and a level-20 party of Pikachu, Eevee and Riolu, so
        // slot(1) is Pikachu.
        player = join("Dev", 4, "Pikachu", "Eevee", "Riolu");
    }

    static Path newWorld() {
        try {
            // createTempDirectory needs the parent to exist, hence createDirectories first.
            Files.createDirectories(Path.of("test-run"));
            return Files.createTempDirectory(Path.of("test-run"), "world");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    ServerPlayer join(String name, int permissionLevel, String... party) {
        ServerPlayer joined = new ServerPlayer(level, name, permissionLevel);
        // Places the player at the centre of block 0,0, at the height the level reports for that
        // column.
        joined.moveTo(0.5, level.getHeight(null, 0, 0), 0.5);
        for (String species : party) {
            party(joined).add(new Pokemon(new Species(species), 20));
        }
        // The party is filled before placeNewPlayer, so anything that runs when the player joins
        // already sees the whole party.
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    static PlayerPartyStore party(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    Pokemon slot(int oneBased) {
        // Converts the 1-based slot to the store's 0-based index: slot(1) reads index 0.
        return party(player).get(oneBased - 1);
    }

    /** Runs a typed command as the player and gives the chat lines it produced. */
    List<String> run(ServerPlayer source, String command) {
        // Counts the chat lines before the command and returns only those added after it: with 3
        // lines before and 5 after, it returns the last 2.
        int before = source.getChat().size();
        server.getCommands().performPrefixedCommand(source.createCommandSourceStack(), command);
        return chat(source).subList(before, source.getChat().size());
    }

    List<String> run(String command) {
        return run(player, command);
    }

    static List<String> chat(ServerPlayer player) {
        return player.getChat().stream().map(line -> line.getString()).toList();
    }

    /** Particles the player's client has shown so far of the given kind. */
    long particles(Predicate<ClientLevel.Particle> kind) {
        return player.client().level.getParticles().stream().filter(kind).count();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // One tickServer call per tick, so tick(20) is one second at Minecraft's 20 ticks per
            // second.
            server.tickServer();
        }
    }

    PokemonEntity wild(String species, double x, double z) {
        PokemonEntity entity = new PokemonEntity(level, new Pokemon(new Species(species), 10));
        // Takes the height of column 0,0 whatever x and z are given.
        entity.moveTo(x, level.getHeight(null, 0, 0), z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Writes the config file and rereads it; null deletes it and so restores the defaults. */
    static void config(String json) {
        writeConfig(json);
        SpacetimeConfig.load();
    }

    static Path writeConfig(String json) {
        // Deleting first means null leaves no file at all and a string replaces the old file
        // completely.
        Path file = FMLPaths.CONFIGDIR.get().resolve("cobblemon-spacetime.json");
        try {
            Files.deleteIfExists(file);
            if (json != null) {
                Files.writeString(file, json);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return file;
    }
}
