/*
 * Holds the mod's settings from cobblemon-spacetime.json in the config directory as a static Data
 * tree read with Gson. When the file is missing, load writes it with default values. Otherwise
 * load replaces the shared instance with the parsed one. Any read or parse failure falls back to
 * defaults in memory and leaves the file unchanged. Callers read the current tree through get,
 * which returns whatever instance the last load left.
 */
package net.dorrator.projectspacetime.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import net.dorrator.projectspacetime.Spacetime;

public final class SpacetimeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FMLPaths.CONFIGDIR.get().resolve("cobblemon-spacetime.json");

    /**
     * Starts as defaults, so get before load still returns usable values. load swaps the reference
     * rather than mutating the existing tree.
     */
    private static Data data = new Data();

    private SpacetimeConfig() {
    }

    public static Data get() {
        return data;
    }

    public static synchronized void load() {
        try {
            if (Files.notExists(PATH)) {
                saveDefaults();
                return;
            }

            try (Reader reader = Files.newBufferedReader(PATH)) {
                Data loaded = GSON.fromJson(reader, Data.class);
                // Gson yields null for an empty file, which is mapped to defaults here.
                data = loaded == null ? new Data() : loaded;
            }
        } catch (Exception exception) {
            // Catching Exception broadly means malformed JSON is handled like an I/O error and
            // leaves defaults in place.
            Spacetime.LOGGER.error("Failed to load {}", PATH, exception);
            data = new Data();
        }
    }

    private static void saveDefaults() throws IOException {
        // The parent directory is created first, so the write does not fail on a missing config
        // folder.
        Files.createDirectories(PATH.getParent());
        data = new Data();
        try (Writer writer = Files.newBufferedWriter(PATH)) {
            GSON.toJson(data, writer);
        }
    }

    public static final class Data {
        /**
         * Gson builds these classes through their no-argument constructors, so keys absent from
         * the file keep the default values written here.
         */
        public Fragmented fragmented = new Fragmented();
        public Distortions distortions = new Distortions();
    }

    public static final class Fragmented {
        public boolean enabled = true;
        public boolean showMarker = true;
        public boolean idleParticles = true;
        public boolean sendOutParticles = true;
        public boolean recallParticles = true;
        public int idleParticleIntervalTicks = 80;
        public String title = "the Fragmented";
        public double invertedChance = 0.05D;
        public boolean invertedSendOutParticles = true;
        public boolean invertedIdleParticles = true;
        public int invertedIdleParticleIntervalTicks = 100;

        // Natural Fragmented spawns are made larger and stronger.
        public int naturalMinimumLevel = 35;
        public int naturalLevelBonus = 15;
        public double naturalLevelMultiplier = 1.25D;
        public int naturalMinimumIV = 20;
        public float naturalMinimumScale = 1.25F;
        public float naturalMaximumScale = 1.55F;
    }

    public static final class Distortions {
        public boolean enabled = true;
        public int warningSeconds = 180;
        public int openingSeconds = 20;
        public int activeSeconds = 900;
        public int fadeInSeconds = 20;
        public int lightningMinimumSeconds = 12;
        public int lightningMaximumSeconds = 28;

        // Critical is a short, dense incursion. Stable is broader, longer, and slower.
        public int radiusBlocks = 48;
        public double criticalRadiusMultiplier = 0.7D;
        public double stableRadiusMultiplier = 1.3D;
        public double criticalDurationMultiplier = 0.5D;
        public double stableDurationMultiplier = 1.5D;
        public double criticalLightningIntervalMultiplier = 0.35D;
        public double stableLightningIntervalMultiplier = 1.35D;
        public double criticalFragmentedChance = 0.60D;
        public double stableFragmentedChance = 0.20D;
        public double criticalExclusiveAbilityChance = 0.50D;
        public double stableExclusiveAbilityChance = 0.20D;
        public int minimumIntervalSeconds = 3600;
        public int maximumIntervalSeconds = 7200;
    }
}
