/* Stand-in for Brigadier (host library), not part of the mod: only what the mod and the stand-in server call. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
