/*
 * Boots a whole server once for the class through Main, with system properties for world, players,
 * ops and view distance. It then captures stdout, where console lines and players' chat both
 * appear. The first test runs a stress test for 650 ticks and checks chunk counts before and after
 * stop, the console report, the op-only summary and the single Markdown report. The second checks
 * that the server-stopping event ends a running test and writes its report. Both tests delete
 * earlier reports first because the static world directory is shared.
 */
package com.cyleno.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.stress.StressTestManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the stand-in host loads it from fabric.mod.json, driven through its console. */
class StressRunTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static final PrintStream console = System.out;

    @BeforeAll
    static void boot() throws Exception {
        // These are set before Main.boot so the booted server sees them. Steve is the only op of
        // the two players.
        System.setProperty("server.world", world.toString());
        System.setProperty("server.players", "Steve,Alex");
        System.setProperty("server.ops", "Steve");
        System.setProperty("server.viewDistance", "2");
        server = Main.boot();
        // Stdout is swapped only after boot, so boot output is not captured. Autoflush keeps the
        // buffer current for the later toString.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @AfterAll
    static void restore() {
        // Puts back the original stdout so later test classes print normally.
        System.setOut(console);
    }

    static List<Path> reports() throws IOException {
        Path dir = world.resolve("cyleno-reports");
        // Returns an empty list until the mod has created the report directory.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.toList();
        }
    }

    @Test
    void stressRunSamplesAndWritesEveryReport() throws IOException {
        // Clears reports left by the other test, since the world directory is shared and test
        // order is not guaranteed.
        for (Path p : reports()) Files.delete(p);
        // The chunk count of the idle server before any bot holds a ticket. It is compared again
        // after stop.
        int idleChunks = server.method_30002().method_14178().method_14151();
        // 40 blocks/sec is 2 blocks a tick. Commands here are sent both with and without a leading
        // slash.
        server.runCommand("/benchmark stress start 3 40");
        // 650 ticks at 2 blocks a tick is 1300 blocks, about 81 chunks, far more than the 5-chunk
        // width of one view-distance-2 square.
        for (int i = 0; i < 650; i++) server.tick();
        // The 3 bots started on one 5x5 square and have fanned out 80 chunks: 3 squares apart.
        assertEquals(3 * 25, server.method_30002().method_14178().method_14151());
        server.runCommand("benchmark stress stop");
        // A tick follows stop before the count is compared with the idle value.
        server.tick();
        assertEquals(idleChunks, server.method_30002().method_14178().method_14151());

        // Everything printed since boot, console lines and chat alike.
        String text = out.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("[Cyleno] [Stress Test] TPS: 20.0 | MSPT: "));
        assertTrue(text.contains("[Cyleno] [Stress Test] Tick Monitor: baseline "));
        assertTrue(text.contains("[Cyleno]        STRESS TEST — FINAL REPORT"));
        // Only ops get the coloured summary.
        assertTrue(text.contains("[Steve chat] #55FFFF ===== STRESS TEST — SUMMARY"));
        // Alex is not an op, so no chat line at all may reach him.
        assertFalse(text.contains("[Alex chat]"));
        // The command's broadcast reply also lands in this captured output.
        assertTrue(text.contains("Stress test stopped; report written"));

        List<Path> files = reports();
        // Exactly one report, which holds only because the loop above removed older ones.
        assertEquals(1, files.size());
        String md = Files.readString(files.get(0));
        assertTrue(md.contains("**Verdict: "));
        assertTrue(md.contains("| Bots | 3 requested / 3 spawned |"));
        assertTrue(md.contains("- Estimated capacity: **~"));
        assertTrue(md.contains("## Recommendations\n### 1. ["));
        assertTrue(md.contains("[INFO] Short test"));
        // There must be exactly three rows with a number first, 20.0 second and 3 last, which is
        // as many full 200-tick windows as 650 ticks hold.
        assertEquals(3, md.lines().filter(l -> l.matches("\\| \\d+ \\| 20\\.0 \\|.*\\| 3 \\|")).count());
    }

    @Test
    void serverStoppingStopsTheRunningTest() throws IOException {
        for (Path p : reports()) Files.delete(p);
        // No speed, so the default applies, and no tick runs before the event fires.
        server.runCommand("benchmark stress start 2");
        // Fires the Fabric server-stopping callback directly, with no command, so only the mod's
        // listener can stop the test and write the report.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        assertFalse(StressTestManager.getInstance().isRunning());
        assertEquals(1, reports().size());
    }
}
