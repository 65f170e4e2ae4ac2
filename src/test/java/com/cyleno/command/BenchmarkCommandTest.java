/*
 * Drives BenchmarkCommand through a real Brigadier dispatcher against a MinecraftServer built in a
 * temporary world directory. It records every reply in the order it arrives. Each test runs
 * command lines as a source of a chosen permission level and checks both the int result and the
 * shared StressTestManager singleton. tearDown stops that singleton so a run cannot carry into the
 * next test.
 */
package com.cyleno.command;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.stress.StressTestManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BenchmarkCommandTest {
    @TempDir
    Path world;
    MinecraftServer server;
    final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    final List<String> replies = new ArrayList<>();
    /**
     * This is a process-wide singleton, not a per-test object, so its state outlives each test
     * instance.
     */
    final StressTestManager mgr = StressTestManager.getInstance();

    @BeforeEach
    void setUp() throws IOException {
        server = new MinecraftServer(world, 2, new class_2338(0, 64, 0), List.of());
        new BenchmarkCommand().register(dispatcher);
    }

    @AfterEach
    void tearDown() {
        mgr.stop(server);
    }

    int run(String line, int level) throws CommandSyntaxException {
        // The anonymous source overrides both reply paths. Feedback is stored as its text, and
        // errors get an "ERROR " prefix so the assertions can tell the two apart.
        return dispatcher.execute(line, new class_2168(server, level) {
            @Override
            public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
                replies.add(((class_5250) feedback.get()).text());
            }

            @Override
            public void method_9213(class_2561 message) {
                replies.add("ERROR " + ((class_5250) message).text());
            }
        });
    }

    String last() {
        return replies.get(replies.size() - 1);
    }

    @Test
    void startStatusStopAndTheirRefusals() throws CommandSyntaxException {
        // With no speed argument the 8.0 default applies.
        assertEquals(1, run("benchmark stress start 3", 2));
        assertTrue(mgr.isRunning());
        assertEquals(8.0, mgr.getCurrentSpeed());
        assertEquals(1, run("benchmark stress status", 2));
        // 75 chunks is three bots, each holding a square of side 2·2+1 = 5 (25 chunks) for view
        // distance 2. None has yet left its first square.
        assertEquals("Speed 8.0 blocks/sec | view distance 2 | bot chunks loaded 75", last());
        // The running line was sent before the speed line, so it is searched for with contains
        // rather than last().
        assertTrue(replies.contains("Stress test running: 3 active bots, 3 of 3 spawned"));

        // A second start is refused with 0, and the first run keeps its target of 3 bots.
        assertEquals(0, run("benchmark stress start 5 2.5", 2));
        assertTrue(last().startsWith("ERROR A stress test is already running"));
        assertEquals(3, mgr.getTargetBotCount());

        assertEquals(1, run("benchmark stress stop", 2));
        assertFalse(mgr.isRunning());
        // After a real stop, a second stop hits the isRunning check and gives an error reply.
        // Status with nothing running gives plain feedback instead.
        assertEquals(0, run("benchmark stress stop", 2));
        assertEquals("ERROR No stress test is running", last());
        assertEquals(0, run("benchmark stress status", 2));
        assertEquals("No stress test is running", last());
    }

    @Test
    void argumentBoundsAndPermissionAreEnforced() throws CommandSyntaxException {
        // Count 0 is below the minimum of 1, and speed 0 is below Double.MIN_VALUE. A bare start
        // has no executes. All three fail at parse time, even at level 4, and no handler runs.
        assertThrows(CommandSyntaxException.class, () -> run("benchmark stress start 0", 4));
        assertThrows(CommandSyntaxException.class, () -> run("benchmark stress start 2 0", 4));
        assertThrows(CommandSyntaxException.class, () -> run("benchmark stress start", 4));
        // Level 1 fails the root's requirement, so even status does not parse.
        assertThrows(CommandSyntaxException.class, () -> run("benchmark stress status", 1));
        assertFalse(mgr.isRunning());
        // 0.5 is above the smallest positive bound and is stored unchanged.
        assertEquals(1, run("benchmark stress start 2 0.5", 4));
        assertEquals(0.5, mgr.getCurrentSpeed());
    }
}
