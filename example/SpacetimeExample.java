// Example start of the mod on the stand-in host: loads the mod, opens a flat world with one op player and a few
// wild Pokémon, ticks it 20 times a second and runs each line typed on standard input as that player's command.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.dorrator.projectspacetime.Spacetime;
import net.dorrator.projectspacetime.client.SpacetimeClient;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class SpacetimeExample {
    public static void main(String[] args) throws Exception {
        // The run folder comes from the first argument, or target/example-run when none is given;
        // the mod's files and the world folder both sit under it.
        Path run = Path.of(args.length > 0 ? args[0] : "target/example-run");
        // The mod is loaded for the client side with cobblemon as the only other mod id, so the
        // common class and the client class are both set up before any world exists.
        ModLoader.load(run, Dist.CLIENT, Set.of("cobblemon"), Spacetime.class, SpacetimeClient.class);
        MinecraftServer server = new MinecraftServer(run.resolve("world"));
        ServerLevel level = server.overworld();
        // Surface height at column 0,0 is read once and reused for the player and every wild
        // spawn, so they all stand at that height even where the ground nearby differs.
        int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);

        ServerPlayer player = new ServerPlayer(level, "Dev", 4);
        player.moveTo(0.5, ground, 0.5);
        for (String species : List.of("Pikachu", "Eevee", "Riolu")) {
            // The three level-25 Pokémon are added to the party before the player is placed in the
            // world.
            Cobblemon.INSTANCE.getStorage().getParty(player).add(new Pokemon(new Species(species), 25));
        }
        server.getPlayerList().placeNewPlayer(player);
        for (String species : List.of("Zubat", "Bidoof", "Starly")) {
            PokemonEntity wild = new PokemonEntity(level, new Pokemon(new Species(species), 12));
            // x grows by 2 for every entity already in the level, so each new spawn lands further
            // along a row at z 5.5; with n entities present, the next one goes to x = 2n + 4.5.
            wild.moveTo(level.getEntities().size() * 2 + 4.5, ground, 5.5);
            level.addFreshEntity(wild);
        }

        // The reader thread fills this queue and the tick loop drains it, so typed commands run
        // only on the main thread, between ticks.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    // Lines are trimmed, so " stop " also quits and a line of only spaces becomes
                    // empty and is skipped below.
                    lines.add(line.trim());
                }
            } catch (Exception ignored) {
                // End of input is handled below like "stop".
            }
            // "stop" is queued whether reading ended normally or by an exception, so closing
            // standard input always saves and quits.
            lines.add("stop");
        });
        // As a daemon, the reader blocked in readLine does not keep the JVM alive after main
        // returns.
        reader.setDaemon(true);
        reader.start();

        System.out.println("Project Spacetime example in " + run.toAbsolutePath() + ". Type commands as player Dev; 'stop' saves and quits.");
        List<Component> chat = player.getChat();
        // Both lists are read by index, and the two counters below remember how many lines were
        // already printed, so each chat or battle line is printed exactly once.
        List<Component> battleLog = CobblemonClient.of(player.client()).battleLog;
        int chatShown = 0;
        int battleShown = 0;
        while (true) {
            long start = System.nanoTime();
            server.tickServer();
            // One typed line a tick, after it, as on a server where players type between ticks.
            String line = lines.poll();
            // The constant comes first because poll returns null when no line is waiting.
            if ("stop".equals(line)) {
                server.saveAll();
                System.out.println("Saved the world and stopped.");
                return;
            }
            if (line != null && !line.isEmpty()) {
                // performPrefixedCommand accepts a command with or without a leading slash.
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            }
            // Only lines added since the previous tick are printed.
            for (; chatShown < chat.size(); chatShown++) {
                System.out.println(chat.get(chatShown).getString());
            }
            for (; battleShown < battleLog.size(); battleShown++) {
                System.out.println("[Battle] " + battleLog.get(battleShown).getString());
            }
            // Sleeps for what is left of a 50 ms tick: a tick that took 12 ms sleeps 38 ms, and
            // one that took 70 ms gives -20, which is clamped to 0 so the next tick starts at
            // once.
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }
}
