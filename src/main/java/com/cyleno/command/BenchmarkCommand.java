/*
 * Builds a Brigadier tree under "benchmark stress" whose three leaves call handlers that drive the
 * StressTestManager singleton. The start handler passes count and speed straight through and turns
 * the manager's IllegalStateException into an error reply. The stop and status handlers check
 * isRunning first. Every handler returns 1 when it acts and 0 when it refuses, and that is the
 * number dispatcher.execute hands back. All success feedback goes through reply.
 */
package com.cyleno.command;

import com.cyleno.stress.StressTestManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * /benchmark stress start &lt;count&gt; [&lt;speed&gt;] | stop | status, for ops (permission level 2).
 */
public class BenchmarkCommand {

    /** Blocks per second when no speed is given, StressTestManager's own default. */
    private static final double DEFAULT_SPEED = 8.0;

    /**
     * Call this once per dispatcher. The requires check sits on the root, so a source that fails
     * it cannot parse any subcommand, status included. The count argument has a minimum of 1, so 0
     * fails at parse time. The "start" node has no executes of its own, so a start without a count
     * also fails to parse.
     */
    public void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("benchmark")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("stress")
                        .then(class_2170.method_9247("start")
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> start(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "count"), DEFAULT_SPEED))
                                        // Speed must be above 0: the smallest positive double is the bound.
                                        .then(class_2170.method_9244("speed", DoubleArgumentType.doubleArg(Double.MIN_VALUE))
                                                .executes(ctx -> start(ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "count"),
                                                        DoubleArgumentType.getDouble(ctx, "speed"))))))
                        .then(class_2170.method_9247("stop").executes(ctx -> stop(ctx.getSource())))
                        .then(class_2170.method_9247("status").executes(ctx -> status(ctx.getSource())))));
    }

    private int start(class_2168 source, int count, double speed) {
        // Only IllegalStateException becomes a refusal, and the message reads it as a test already
        // running. Any other runtime exception from start propagates to the dispatcher.
        try {
            StressTestManager.getInstance().start(source.method_9211(), count, speed);
        } catch (IllegalStateException e) {
            source.method_9213(class_2561.method_43470(
                    "A stress test is already running; stop it first with /benchmark stress stop"));
            return 0;
        }
        // The reply echoes the requested values, not what the manager spawned. %.1f shows one
        // decimal, so a speed of 12.34 reads "12.3" while the manager keeps the full value.
        reply(source, String.format("Started stress test: %d bots at %.1f blocks/sec", count, speed), true);
        return 1;
    }

    private int stop(class_2168 source) {
        StressTestManager mgr = StressTestManager.getInstance();
        // Checking first means a stop with nothing running gets an error reply and 0 and never
        // calls into the manager.
        if (!mgr.isRunning()) {
            source.method_9213(class_2561.method_43470("No stress test is running"));
            return 0;
        }
        mgr.stop(source.method_9211());
        // This reply says the report is written, so it is sent only after mgr.stop has returned.
        reply(source, "Stress test stopped; report written", true);
        return 1;
    }

    private int status(class_2168 source) {
        StressTestManager mgr = StressTestManager.getInstance();
        // Unlike stop, this refusal is plain feedback rather than an error message, though it
        // still returns 0.
        if (!mgr.isRunning()) {
            reply(source, "No stress test is running", false);
            return 0;
        }
        // The spawned count can trail the target while spawning goes on, and only then is the
        // suffix added. Once spawning ends a run reads, for example, "3 active bots, 3 of 3
        // spawned" with nothing after it.
        reply(source, String.format("Stress test running: %d active bots, %d of %d spawned%s",
                mgr.getActiveBotCount(), mgr.getSpawnedCount(), mgr.getTargetBotCount(),
                mgr.isSpawning() ? " (still spawning)" : ""), false);
        reply(source, String.format("Speed %.1f blocks/sec | view distance %d | bot chunks loaded %d",
                mgr.getCurrentSpeed(), mgr.getViewDistance(), mgr.getTotalLoadedChunks()), false);
        return 1;
    }

    private static void reply(class_2168 source, String message, boolean broadcastToOps) {
        // Start and stop pass true for broadcastToOps, while status and its refusal pass false.
        source.method_9226(() -> class_2561.method_43470(message), broadcastToOps);
    }
}
