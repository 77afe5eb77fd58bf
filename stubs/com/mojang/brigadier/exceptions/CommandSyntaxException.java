// A stand-in for Mojang's Brigadier CommandSyntaxException: a checked command error with optional input context.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String rawMessage;
    private final String input;

    public CommandSyntaxException(String message) {
        this(message, null);
    }

    // input is the command text up to and including the offending word, or null for no context.
    public CommandSyntaxException(String message, String input) {
        super(message);
        this.rawMessage = message;
        this.input = input;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String getMessage() {
        // Brigadier puts the cursor position before the context; this stub adds only a newline.
        return input == null ? rawMessage : rawMessage + "\n" + input + "<--[HERE]";
    }
}
