// A stand-in for Minecraft's ResourceLocation: a namespaced id such as minecraft:overworld.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            // Minecraft throws ResourceLocationException, not IllegalArgumentException.
            throw new IllegalArgumentException("Invalid resource location " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** Gives null for text that is not a valid id; no namespace means minecraft. */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        try {
            return colon < 0 ? fromNamespaceAndPath("minecraft", text)
                    : fromNamespaceAndPath(text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
