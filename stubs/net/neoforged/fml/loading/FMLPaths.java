// A stand-in for FML's FMLPaths: the run folder's paths, set when the host loads the mods.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths value : values()) {
            value.path = gameDir.toAbsolutePath().resolve(value.relative);
        }
    }

    public Path get() {
        return path;
    }
}
