/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Starts the dedicated server. Settings (system properties): server.world (default world),
 * server.viewDistance (10), server.spawn (0,64,0), server.players (comma-separated names, none) and
 * server.ops (comma-separated names, none: players at permission level 4, the others at 0).
 */
public final class Main {
    private Main() {}

    /** Loads the mods' server entrypoints, creates the server and fires registration and SERVER_STARTED. */
    public static MinecraftServer boot() throws Exception {
        for (String entrypoint : serverEntrypoints()) {
            ((DedicatedServerModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance())
                    .onInitializeServer();
        }
        // Settings come from system properties in this stub, unlike Minecraft's dedicated server,
        // which reads them from its server.properties file.
        int[] spawn = Arrays.stream(System.getProperty("server.spawn", "0,64,0").split(","))
                .mapToInt(s -> Integer.parseInt(s.trim())).toArray();
        List<String> ops = names("server.ops");
        List<class_3222> players = names("server.players").stream()
                .map(name -> new class_3222(name, ops.contains(name) ? 4 : 0)).toList();
        MinecraftServer server = new MinecraftServer(Path.of(System.getProperty("server.world", "world")),
                Integer.getInteger("server.viewDistance", 10), new class_2338(spawn[0], spawn[1], spawn[2]), players);
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommandDispatcher(), new class_7157(),
                class_2170.class_5364.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    private static List<String> names(String setting) {
        return Arrays.stream(System.getProperty(setting, "").split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    /** The loader's part: every fabric.mod.json on the classpath names its classes under entrypoints.server. */
    private static List<String> serverEntrypoints() throws IOException {
        List<String> classes = new ArrayList<>();
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints != null && entrypoints.has("server")) {
                    for (JsonElement entry : entrypoints.getAsJsonArray("server")) {
                        classes.add(entry.getAsString());
                    }
                }
            }
        }
        return classes;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = boot();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                // Unlike Minecraft, where stop is a registered command run through the dispatcher,
                // this loop catches stop itself, with or without a leading slash, and then queues
                // halt. End of input does the same.
                for (String line; (line = in.readLine()) != null && !line.trim().replaceFirst("^/", "").equals("stop"); ) {
                    String command = line;
                    if (!command.isBlank()) {
                        server.execute(() -> server.runCommand(command));
                    }
                }
            } catch (IOException e) {
                System.err.println("Console closed: " + e.getMessage());
            }
            server.execute(server::halt);
        }, "Server console");
        console.setDaemon(true);
        console.start();
        System.out.println("Done! Type a command, or stop to shut the server down.");
        server.run();
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        System.out.println("Server stopped");
    }
}
