// A stand-in for NeoForge's Dist: the physical side a mod class is for.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
