/* Stand-in for Brigadier (host library), not part of the mod: only what the mod and the stand-in server call. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A literal node when type is null, otherwise an argument node parsed by type. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public void addChild(CommandNode<S> child) {
        children.put(child.name, child);
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The child that accepts the word, its parsed value stored; a child that refuses the source is unknown. */
    public CommandNode<S> match(String word, S source, Map<String, Object> arguments, String input)
            throws CommandSyntaxException {
        CommandSyntaxException badArgument = null;
        for (CommandNode<S> child : children.values()) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null) {
                if (child.name.equals(word)) {
                    return child;
                }
                continue;
            }
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                badArgument = e;
            }
        }
        if (badArgument != null) {
            throw badArgument;
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim() + " (at '" + word + "')");
    }
}
