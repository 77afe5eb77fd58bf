// A stand-in for Mojang's Brigadier CommandDispatcher: holds the merged command tree and executes input word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<String> words = new ArrayList<>();
        // Input is cut into single words and each argument parses exactly one of them, unlike
        // Brigadier, whose arguments read from a string reader and may span spaces or quotes.
        for (String word : input.trim().split(" ")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        StringBuilder consumed = new StringBuilder();
        for (String word : words) {
            if (!consumed.isEmpty()) {
                consumed.append(' ');
            }
            consumed.append(word);
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child instanceof LiteralArgumentBuilder<?> literal
                        && literal.getLiteral().equals(word) && child.getRequirement().test(source)) {
                    next = child;
                    break;
                }
            }
            CommandSyntaxException argumentError = null;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (next == null && child instanceof RequiredArgumentBuilder<?, ?> argument
                        && child.getRequirement().test(source)) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        argumentError = argumentError == null ? e : argumentError;
                    }
                }
            }
            if (next == null) {
                String message = argumentError != null ? argumentError.getRawMessage() : UNKNOWN;
                throw new CommandSyntaxException(message, consumed.toString());
            }
            node = next;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, consumed.toString());
        }
        // Redirects and forks are not followed in this stub; the command of the node reached runs
        // once.
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
