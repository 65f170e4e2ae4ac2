/* Stand-in for Brigadier (host library), not part of the mod: only what the mod and the stand-in server call. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

/** A number argument that must lie within [minimum, maximum]. */
abstract class BoundedArgumentType<N extends Comparable<N>> implements ArgumentType<N> {
    private final String kind;
    private final N minimum;
    private final N maximum;
    private final Function<String, N> parser;

    BoundedArgumentType(String kind, N minimum, N maximum, Function<String, N> parser) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
        this.parser = parser;
    }

    @Override
    public N parse(String word) throws CommandSyntaxException {
        N value;
        try {
            value = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected " + kind.toLowerCase() + ", found '" + word + "'");
        }
        if (value.compareTo(minimum) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + value);
        }
        if (value.compareTo(maximum) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
