/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** [ServerCommandSource] The console's source; replies print to standard output. */
public class class_2168 {
    private final MinecraftServer server;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(((class_5250) feedback.get()).text());
    }

    public void method_9213(class_2561 message) {
        System.out.println("Error: " + ((class_5250) message).text());
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }
}
