// A stand-in for Minecraft's FormattedCharSequence: one wrapped line of text, as Font.split gives it.
package net.minecraft.util;

public interface FormattedCharSequence {
    /**
     * Minecraft's has no text(); it feeds characters to a sink.
     */
    String text();
}
