// A stand-in for FML's mod loading: constructs each @Mod class for this side with a mod bus, then posts the mod-bus setup events.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {
    }

    /**
     * Loads the mods once per JVM, as the game does: the mods keep static state and add their
     * listeners to the one game bus. Cobblemon is always loaded; optional mods by the host's choice.
     */
    public static synchronized void load(Path gameDir, Dist side, Set<String> mods, Class<?>... modClasses) throws ReflectiveOperationException {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLPaths.loadAbsolutePaths(gameDir);
        ModList.set(mods);
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> modClass : modClasses) {
            if (Arrays.asList(modClass.getAnnotation(Mod.class).dist()).contains(side)) {
                // Only an IEventBus constructor works here; FML also accepts ModContainer and Dist
                // parameters.
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
    }
}
