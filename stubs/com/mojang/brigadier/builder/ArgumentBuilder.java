// A stand-in for Mojang's Brigadier ArgumentBuilder: a command tree node (children, requirement, command).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    // Literal text for literals, argument name for required arguments; used to merge equal nodes.
    public abstract String getName();

    public T then(ArgumentBuilder<S, ?> argument) {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child == argument) {
                return getThis();
            }
            if (child.getClass() == argument.getClass() && child.getName().equals(argument.getName())) {
                child.mergeFrom(argument);
                return getThis();
            }
        }
        children.add(argument);
        return getThis();
    }

    // The first registration keeps its requirement; a later command replaces an earlier one.
    private void mergeFrom(ArgumentBuilder<S, ?> other) {
        if (other.command != null) {
            command = other.command;
        }
        for (ArgumentBuilder<S, ?> child : other.children) {
            then(child);
        }
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }
}
