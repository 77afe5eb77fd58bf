// A stand-in for Minecraft's Component: literal and translatable chat text.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    MutableComponent copy();
}
