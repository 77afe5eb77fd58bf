// A stand-in for how NeoForge's loader (FML) applies mod mixins: weaves them into the compiled classes at build time.
package net.neoforged.fml.loading.mixin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;

public final class MixinWeaver {
    // Built from the class so that this class's own bytes do not hold the marker.
    private static final String MERGED = "L" + MixinMerged.class.getName().replace('.', '/') + ";";

    public static void main(String[] args) throws Exception {
        Path classes = Path.of(args[0]);
        // An injector that matches nothing, or a missing @Mixin target, fails instead of being skipped.
        System.setProperty("mixin.debug.countInjections", "true");
        System.setProperty("mixin.debug.strict.targets", "true");
        MixinBootstrap.init();
        mixinConfigs(classes.resolve("META-INF/neoforge.mods.toml")).forEach(Mixins::addConfiguration);
        // Mixins.getConfigs() holds only the configs not yet selected, so keep them before weaving.
        List<IMixinConfig> configs = Mixins.getConfigs().stream().map(Config::getConfig).toList();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.transformerFactory.createTransformer();

        Set<String> woven = new HashSet<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String path = classes.relativize(file).toString().replace('\\', '/');
            String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
            if (name.endsWith("module-info") || configs.stream().anyMatch(c -> name.startsWith(c.getMixinPackage()))) continue;
            byte[] bytes = Files.readAllBytes(file);
            // Unlike a loader that weaves the raw bytes each time a class loads, a class that
            // already carries the merge marker from an earlier run is counted as woven and left as
            // it is.
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains(MERGED)) {
                woven.add(name);
                continue;
            }
            byte[] result = transformer.transformClassBytes(name, name, bytes);
            if (result != null && !Arrays.equals(result, bytes)) {
                Files.write(file, result);
                woven.add(name);
            }
        }
        // Every target named by each config must have been woven in this pass or the run fails,
        // whereas a runtime loader weaves classes only as they load.
        for (IMixinConfig config : configs) {
            for (String target : config.getTargets()) {
                if (!woven.contains(target)) throw new IllegalStateException(config.getName() + ": target " + target + " was not woven");
            }
        }
        if (service.errors > 0) throw new IllegalStateException("Mixin logged " + service.errors + " error(s), see above");
        System.out.println("[mixin] wove " + woven.size() + " classes from " + configs.stream().map(IMixinConfig::getName).toList());
    }

    private static List<String> mixinConfigs(Path toml) throws Exception {
        List<String> configs = new ArrayList<>();
        boolean inMixins = false;
        for (String line : Files.readAllLines(toml)) {
            line = line.strip();
            if (line.startsWith("[")) inMixins = line.equals("[[mixins]]");
            else if (inMixins && line.startsWith("config") && line.contains("=")) configs.add(line.substring(line.indexOf('=') + 1).strip().replaceAll("[\"']", ""));
        }
        if (configs.isEmpty()) throw new IllegalStateException("No [[mixins]] config in " + toml);
        return configs;
    }
}
