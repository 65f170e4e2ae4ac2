/* Stand-in for Minecraft 1.21.9 (host), not part of the mod: only what the mod and the stand-in server call. */
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5217;
import net.minecraft.class_5218;

/** The dedicated server: its world, players, command dispatcher and 20-ticks-a-second server thread. */
public class MinecraftServer {
    private static final long TICK_NANOS = 50_000_000L;

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Path worldDir;
    private final class_3218 overworld;
    private final class_3324 playerManager;
    /** Nanoseconds of the last 100 ticks, one slot a tick; 0 = not yet filled. */
    private final long[] tickTimes = new long[100];
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;
    private volatile boolean running = true;

    public MinecraftServer(Path worldDir, int viewDistance, class_2338 spawn, List<class_3222> players)
            throws IOException {
        this.worldDir = Files.createDirectories(worldDir);
        class_5217 properties = () -> new class_5217.class_12064(spawn);
        this.overworld = new class_3218(properties, new class_3215());
        this.playerManager = new class_3324(viewDistance, players);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath()).normalize();
    }

    public long[] method_54835() {
        return tickTimes;
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    /** Runs one console line (a leading / is optional) with a permission-level-4 source. */
    public void runCommand(String line) {
        class_2168 console = new class_2168(this, 4);
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, console);
        } catch (CommandSyntaxException e) {
            console.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            console.method_9213(class_2561.method_43470("An unexpected error occurred: " + e));
        }
    }

    /** Queues a task for the server thread, which runs it between ticks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        long start = System.nanoTime();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        overworld.method_14178().tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        tickTimes[ticks++ % tickTimes.length] = System.nanoTime() - start;
    }

    /** The server thread: queued tasks, then a tick, every 50 ms; a long tick delays the next one. */
    public void run() {
        long next = System.nanoTime();
        while (true) {
            for (Runnable task; (task = tasks.poll()) != null; ) {
                task.run();
            }
            if (!running) {
                return;
            }
            tick();
            next = Math.max(next + TICK_NANOS, System.nanoTime());
            LockSupport.parkNanos(next - System.nanoTime());
        }
    }

    public void halt() {
        running = false;
    }
}
