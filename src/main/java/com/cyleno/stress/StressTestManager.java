/*
 * Runs a load test that spawns many StressTestBot instances in one level, moves them each server
 * tick and builds a performance report when stopped. start must come first: it records an idle
 * baseline, resets the counters and spawns up to SPAWN_SYNC_LIMIT bots at once, leaving the rest
 * to tick. tick must then be called once per server tick; it spawns any remaining batch, advances
 * every bot, drops inactive ones and, every SAMPLE_INTERVAL_TICKS ticks, logs metrics, raises
 * warnings and stores a StressSample. stop stops the bots and turns the stored samples, baseline,
 * environment and GC events into Markdown, console and in-game reports, all through fields shared
 * by these methods.
 */
package com.cyleno.stress;

import com.cyleno.compat.SpawnPosResolver;
import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.MemorySnapshot;
import com.cyleno.data.TpsSnapshot;
import com.cyleno.metrics.CpuMetricCollector;
import com.cyleno.metrics.GcMonitor;
import com.cyleno.metrics.MemoryMetricCollector;
import com.cyleno.metrics.TickTracker;
import com.cyleno.metrics.TpsMetricCollector;
import com.cyleno.report.EnvironmentCollector;
import com.cyleno.report.EnvironmentInfo;
import com.cyleno.report.IdleBaseline;
import com.cyleno.report.ReportConstants;
import com.cyleno.report.ReportBuilder;
import com.cyleno.report.StressSample;
import com.cyleno.report.StressTestReport;
import com.cyleno.report.TestConfig;
import com.cyleno.report.render.ConsoleReportRenderer;
import com.cyleno.report.render.InGameReportRenderer;
import com.cyleno.report.render.MarkdownReportRenderer;
import com.cyleno.report.render.ReportLine;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class StressTestManager {
    /**
     * Created on the first getInstance call and reused for every later test, so start resets the
     * per-test fields instead of a new instance being made.
     */
    private static StressTestManager instance;

    // Spawn controls:
    // - Up to SPAWN_SYNC_LIMIT bots are created synchronously in start(), in batches
    //   of SPAWN_BATCH_SIZE.
    // - Any remaining bots spawn one SPAWN_BATCH_SIZE batch per game tick. Spawning
    //   is tick-driven, so it requires the server to keep ticking (a player online,
    //   or pause-when-empty disabled).
    private static final int SPAWN_BATCH_SIZE = 2_000;
    /**
     * Example: a count of 120,000 creates 50,000 bots in start (25 batches of 2,000), and the
     * other 70,000 need 35 more ticks.
     */
    private static final int SPAWN_SYNC_LIMIT = 50_000;

    /**
     * Holds only bots whose constructor and start call succeeded; tick removes bots that report
     * inactive.
     */
    private final ArrayList<StressTestBot> activeBots = new ArrayList<>();
    private final TpsMetricCollector tpsCollector = new TpsMetricCollector();
    private final CpuMetricCollector cpuCollector = new CpuMetricCollector();
    private final MemoryMetricCollector memoryCollector = new MemoryMetricCollector();

    private MinecraftServer currentServer;
    private boolean running = false;
    private double currentSpeed = 8.0;
    private int viewDistance = 10;
    private int tickCount = 0;
    private int lastReportedChunks = 0;
    /**
     * Seeded at 20 so the first periodic sample is checked for a TPS drop against 20.
     */
    private double lastTps = 20.0;

    // Spawning state
    private boolean spawning = false;
    private int targetBotCount = 0;
    private int spawnedCount = 0;
    /**
     * Counts bots whose creation threw; their ids are not retried.
     */
    private int failedCount = 0;
    private class_2338 spawnPos;

    // Performance tracking
    private double minTps = 20.0;
    private double maxMspt = 0.0;
    private double maxMspt95th = 0.0;
    private double maxMemoryPercent = 0.0;
    private int maxServerChunks = 0;
    private int tpsWarnings = 0;
    private int memoryWarnings = 0;
    private int msptSpikeWarnings = 0;
    private long startTime = 0;

    // Structured report inputs (populated each periodic sample)
    private final ArrayList<StressSample> samples = new ArrayList<>();
    /**
     * Replaced in start before any bot spawns, so the report compares load figures with that
     * test's own idle state.
     */
    private IdleBaseline idleBaseline = new IdleBaseline(20.0, 0.0, 0.0, 0.0);
    /**
     * Set by start; printFinalReport collects it again if it is still null.
     */
    private EnvironmentInfo environment;

    private StressTestManager() {
    }

    public static StressTestManager getInstance() {
        if (instance == null) {
            instance = new StressTestManager();
        }
        return instance;
    }

    /**
     * Throws if a test is already running. count and blocksPerSecond are not checked here; with a
     * count of 0 the sync loop does not run and the first tick's spawnBatch clears spawning.
     */
    public void start(MinecraftServer server, int count, double blocksPerSecond) {
        if (running) {
            throw new IllegalStateException("Stress test already running");
        }

        // Set before the GC callback is registered, since that callback only prints while running
        // is true.
        running = true;
        currentServer = server;
        currentSpeed = blocksPerSecond;

        // Capture the idle baseline BEFORE spawning bots, so we can compare under-load figures against it.
        TickTracker idleTracker = TickTracker.getInstance();
        // Once the tracker has seen at least one sample interval of ticks its 10-second window is
        // used; before that the TPS collector queries the server directly.
        TpsSnapshot idleTps = idleTracker.getTickCount() >= ReportConstants.SAMPLE_INTERVAL_TICKS
                ? idleTracker.get10s()
                : tpsCollector.collect(server);
        MemorySnapshot idleMem = memoryCollector.collect();
        CpuSnapshot idleCpu = cpuCollector.collect();
        idleBaseline = new IdleBaseline(idleTps.tps(), idleTps.avgMspt(),
                idleMem.getHeapUsagePercent(), idleCpu.processCpuLoad());
        environment = EnvironmentCollector.collect();
        // Cleared so samples from an earlier test do not reach this test's report.
        samples.clear();

        // Reset performance tracking
        tickCount = 0;
        lastReportedChunks = 0;
        lastTps = 20.0;
        minTps = 20.0;
        maxMspt = 0.0;
        maxMspt95th = 0.0;
        maxMemoryPercent = 0.0;
        maxServerChunks = 0;
        tpsWarnings = 0;
        memoryWarnings = 0;
        msptSpikeWarnings = 0;
        startTime = System.currentTimeMillis();
        TickTracker.getInstance().resetBaseline();

        // Register GC listener
        GcMonitor.getInstance().setAlertCallback(event -> {
            if (running) {
                String gcMsg = String.format("[Stress Test] GC: %s %s, %dms, freed %s",
                        event.isMajor() ? "MAJOR" : "minor",
                        event.collectorName(),
                        event.durationMs(),
                        formatBytes(event.memoryFreed()));
                System.out.println("[Cyleno] " + gcMsg);
            }
        });

        class_3218 overworld = server.method_30002();
        // Falls back to (0, 80, 0) if the resolver throws anything.
        spawnPos = getSpawnPosition(overworld);
        // Read once here and passed to every bot created in this test.
        viewDistance = server.method_3760().method_14568();

        // Pre-allocate for large counts
        activeBots.clear();
        // The reserved capacity is capped at 1,000,000; larger counts still work because the list
        // grows as bots are added.
        activeBots.ensureCapacity(Math.min(count, 1_000_000));
        targetBotCount = count;
        spawnedCount = 0;
        failedCount = 0;
        spawning = true;

        String msg = String.format("[Stress Test] Spawning %d bots at %.1f blocks/sec, view distance: %d",
                count, blocksPerSecond, viewDistance);
        broadcastToOps(server, msg);
        System.out.println("[Cyleno] " + msg);

        // Spawn synchronously in batches of SPAWN_BATCH_SIZE up to SPAWN_SYNC_LIMIT;
        // the rest spawn one batch per game tick, and spawnBatch() clears `spawning`
        // once all bots are created.
        int syncTarget = Math.min(targetBotCount, SPAWN_SYNC_LIMIT);
        // Each spawnBatch call moves spawnedCount forward by up to SPAWN_BATCH_SIZE even when bots
        // fail, so the loop ends. Example: 5,000 bots run batches 0-2,000, 2,000-4,000 and
        // 4,000-5,000, and the last one clears spawning.
        while (spawnedCount < syncTarget) {
            spawnBatch(overworld);
        }
        // spawning is still true here when spawnBatch has not yet reached targetBotCount, so the
        // rest depend on tick.
        if (spawning) {
            String warn = String.format(
                    "[Stress Test] Created %d of %d bots synchronously; the remaining %d will spawn across "
                            + "ticks, which requires the server to keep ticking (a player online, or "
                            + "pause-when-empty disabled).",
                    spawnedCount, targetBotCount, targetBotCount - spawnedCount);
            broadcastToOps(server, warn);
            System.out.println("[Cyleno] " + warn);
        }
    }

    /**
     * Creates the bots with ids from spawnedCount up to the batch end, passing each its id and the
     * total target; a failure is counted but still consumes its id.
     */
    private void spawnBatch(class_3218 overworld) {
        int end = Math.min(spawnedCount + SPAWN_BATCH_SIZE, targetBotCount);

        for (int i = spawnedCount; i < end; i++) {
            try {
                StressTestBot bot = new StressTestBot(i, targetBotCount, currentSpeed, spawnPos, viewDistance);
                bot.start(overworld);
                activeBots.add(bot);
            } catch (Exception e) {
                failedCount++;
                // Only the first 10 failures are printed so a systematic failure does not flood
                // the log.
                if (failedCount <= 10) {
                    System.err.println("Failed to create stress test bot " + i + ": " + e.getMessage());
                }
            }
        }

        // Counts attempts, not successes; activeBots.size() gives the successful bots, as the
        // finish message shows.
        spawnedCount = end;

        if (spawnedCount >= targetBotCount) {
            spawning = false;
            String msg = String.format("[Stress Test] Finished spawning %d bots (%d failed), view distance: %d",
                    activeBots.size(), failedCount, viewDistance);
            broadcastToOps(currentServer, msg);
            System.out.println("[Cyleno] " + msg);
        }
    }

    /**
     * Does nothing if no test is running. The chunk total and bot count are read before the list
     * is cleared, running is cleared before bots are stopped, and a bot that throws on stop is
     * logged without stopping the others.
     */
    public void stop(final MinecraftServer server) {
        if (!running) {
            return;
        }

        GcMonitor.getInstance().setAlertCallback(null);

        int totalChunks = getTotalLoadedChunks();
        int botCount = activeBots.size();

        running = false;
        spawning = false;
        currentServer = null;

        class_3218 overworld = server.method_30002();

        // Works on a copy and empties activeBots first, so getters report zero bots while the stop
        // loop runs.
        List<StressTestBot> toRemove = new ArrayList<>(activeBots);
        activeBots.clear();

        for (StressTestBot bot : toRemove) {
            try {
                bot.stop(overworld);
            } catch (Exception e) {
                System.err.println("Failed to stop stress test bot: " + e.getMessage());
            }
        }

        // Report inputs such as startTime, samples and idleBaseline stay as they are until the
        // next start.
        printFinalReport(server, botCount, totalChunks);
    }

    private void printFinalReport(MinecraftServer server, int botCount, int finalBotChunks) {
        long duration = System.currentTimeMillis() - startTime;

        List<GcMonitor.GcEvent> gcEvents = new ArrayList<>();
        // Keeps only the recent GC events (up to 200 requested) whose timestamp is at or after
        // startTime, so collections before the test are excluded.
        for (GcMonitor.GcEvent e : GcMonitor.getInstance().getRecentEvents(200)) {
            if (e.timestamp() >= startTime) {
                gcEvents.add(e);
            }
        }

        if (environment == null) {
            environment = EnvironmentCollector.collect();
        }

        // Records both the requested count and the bots still active at stop. Example: a target of
        // 10,000 with 3 failed creations gives 9,997, minus any bots removed as inactive.
        TestConfig config = new TestConfig(targetBotCount, botCount, currentSpeed, viewDistance, duration);
        // Passes a copy of samples so the report's list does not change if samples does.
        StressTestReport report = ReportBuilder.build(config, environment, idleBaseline,
                new ArrayList<>(samples), gcEvents);

        // Detailed Markdown report -> console summary -> highlighted in-game summary.
        String mdPath = writeMarkdownReport(server, report);
        for (String line : ConsoleReportRenderer.render(report, mdPath)) {
            System.out.println("[Cyleno] " + line);
        }
        for (ReportLine line : InGameReportRenderer.render(report)) {
            broadcastColored(server, line);
        }
    }

    /** Writes the full Markdown report to {@code <world>/cyleno-reports/stress-<stamp>.md}.
     *  Returns the file path, or a note if the file could not be written (the in-game and
     *  console summaries still show). */
    private String writeMarkdownReport(MinecraftServer server, StressTestReport report) {
        try {
            // Both stamps come from startTime in the system zone; the file-name form uses dashes
            // and an underscore, so 14:05:09 becomes 14-05-09 and no colon reaches the name.
            ZoneId zone = ZoneId.systemDefault();
            DateTimeFormatter stampFmt =
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zone);
            DateTimeFormatter fileFmt =
                    DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss").withZone(zone);
            String timestamp = stampFmt.format(Instant.ofEpochMilli(startTime));
            String fileStamp = fileFmt.format(Instant.ofEpochMilli(startTime));
            // Directory creation does nothing if the folder already exists. Two tests started in
            // the same second get the same file name, and Files.writeString replaces the earlier
            // file.
            Path dir = server.method_27050(class_5218.field_24188)
                    .resolve("cyleno-reports");
            Files.createDirectories(dir);
            Path file = dir.resolve("stress-" + fileStamp + ".md");
            Files.writeString(file,
                    MarkdownReportRenderer.render(report, timestamp));
            return file.toString();
        } catch (Exception e) {
            System.err.println("[Cyleno] Could not write markdown report: " + e.getMessage());
            return "(markdown report unavailable)";
        }
    }

    /** Delivers one styled report line to ops. The chat-component colour is resolved here. */
    private void broadcastColored(MinecraftServer server, ReportLine line) {
        // A switch expression over the style enum must cover every constant, so adding a style
        // needs a case here or it will not compile.
        int color = switch (line.style()) {
            case HEADER -> 0x55FFFF;   // aqua
            case GOOD -> 0x55FF55;     // green
            case WARN -> 0xFFFF55;     // yellow
            case CRITICAL -> 0xFF5555; // red
            case NORMAL -> 0xFFFFFF;
        };
        class_2561 component = class_2561.method_43470(line.text())
                .method_27696(class_2583.field_24360.method_36139(color));
        for (class_3222 player : server.method_3760().method_14571()) {
            // Uses the same level-2 permission check as broadcastToOps, so plain and coloured
            // messages reach the same players.
            if (checkPermission(player, 2)) {
                player.method_64398(component);
            }
        }
    }

    /**
     * Truncates to whole seconds. Example: 125,400 ms gives "2m 5s", and 59,999 ms gives "59s".
     */
    private String formatDuration(long ms) {
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;

        if (minutes > 0) {
            return String.format("%dm %ds", minutes, seconds);
        }
        return String.format("%ds", seconds);
    }

    /**
     * Does nothing unless running. The spawn batch runs before the bot loop, so bots created this
     * tick are ticked in the same tick.
     */
    public void tick(MinecraftServer server) {
        if (!running) {
            return;
        }

        class_3218 overworld = server.method_30002();
        tickCount++;

        // Spawn more bots if still spawning
        if (spawning) {
            spawnBatch(overworld);
        }

        int chunksLoaded = 0;

        for (StressTestBot bot : activeBots) {
            try {
                int beforeCount = bot.getLoadedChunkCount();
                bot.tick(overworld);
                int afterCount = bot.getLoadedChunkCount();

                // Only increases are summed; a bot going from 5 to 4 chunks adds nothing.
                if (afterCount > beforeCount) {
                    chunksLoaded += (afterCount - beforeCount);
                }
            } catch (Exception e) {
                // Ignore individual bot errors
            }
        }

        // Remove dead bots
        activeBots.removeIf(bot -> !bot.isActive());

        // Periodic logging (every 200 ticks)
        if (tickCount % ReportConstants.SAMPLE_INTERVAL_TICKS == 0) {
            sendPeriodicUpdate(server);
        }
    }

    private void sendPeriodicUpdate(MinecraftServer server) {
        TickTracker tracker = TickTracker.getInstance();
        // Same source choice as the idle baseline in start, so the two figures come from the same
        // kind of source once enough ticks exist.
        TpsSnapshot tps = tracker.getTickCount() >= ReportConstants.SAMPLE_INTERVAL_TICKS
                ? tracker.get10s()
                : tpsCollector.collect(server);
        int currentChunks = getTotalLoadedChunks();
        int chunkDelta = currentChunks - lastReportedChunks;

        class_3218 overworld = server.method_30002();
        // This count comes from the server level and can differ from getTotalLoadedChunks, which
        // sums each bot's own count.
        int serverLoadedChunks = overworld.method_14178().method_14151();

        // Collect memory and CPU metrics
        MemorySnapshot memory = memoryCollector.collect();
        CpuSnapshot cpu = cpuCollector.collect();

        // Comprehensive console logging
        String line1 = String.format("[Stress Test] TPS: %.1f | MSPT: %.1fms (max: %.1f, 95th: %.1f) | Server chunks: %d",
                tps.tps(), tps.avgMspt(), tps.maxMspt(),
                tps.mspt95thPercentile(), serverLoadedChunks);
        String line2 = String.format("[Stress Test] Memory: %s / %s (%.1f%%) | GC: %d collections",
                formatBytes(memory.heapUsed()), formatBytes(memory.heapMax()),
                memory.getHeapUsagePercent(), memory.gcCount());
        String line3;
        // A negative process load is treated as unavailable and printed as N/A.
        if (cpu.processCpuLoad() >= 0) {
            line3 = String.format("[Stress Test] CPU: Process %.1f%% | System %.1f%% | Cores: %d",
                    cpu.processCpuLoad(), cpu.systemCpuLoad(), cpu.availableProcessors());
        } else {
            line3 = String.format("[Stress Test] CPU: N/A | Cores: %d", cpu.availableProcessors());
        }
        String line4 = null;
        if (tracker.isBaselineReady()) {
            line4 = String.format("[Stress Test] Tick Monitor: baseline %.1fms | last tick: %.1fx",
                    tracker.getBaselineAvgMs(), tracker.getLastTickRatio());
        }

        System.out.println("[Cyleno] ----------------------------------------");
        System.out.println("[Cyleno] " + line1);
        System.out.println("[Cyleno] " + line2);
        System.out.println("[Cyleno] " + line3);
        if (line4 != null) {
            System.out.println("[Cyleno] " + line4);
        }

        // Track extremes
        if (tps.tps() < minTps) minTps = tps.tps();
        if (tps.maxMspt() > maxMspt) maxMspt = tps.maxMspt();
        if (tps.mspt95thPercentile() > maxMspt95th) maxMspt95th = tps.mspt95thPercentile();
        if (memory.getHeapUsagePercent() > maxMemoryPercent) maxMemoryPercent = memory.getHeapUsagePercent();
        if (serverLoadedChunks > maxServerChunks) maxServerChunks = serverLoadedChunks;

        // Performance warnings
        if (lastTps > 0 && tps.tps() < lastTps * .8) {
            String warning = String.format("[Stress Test] WARNING: TPS dropped %.0f%% (%.1f -> %.1f)",
                    (1 - tps.tps() / lastTps) * 100, lastTps, tps.tps());
            System.out.println("[Cyleno] " + warning);
            broadcastToOps(server, warning);
            tpsWarnings++;
        }

        // MSPT spikes above 100 ms are printed and counted but, unlike the TPS and memory
        // warnings, not sent to ops.
        if (tps.maxMspt() > 100) {
            String warning = String.format("[Stress Test] WARNING: MSPT spike detected (max: %.0fms, 95th: %.0fms)",
                    tps.maxMspt(), tps.mspt95thPercentile());
            System.out.println("[Cyleno] " + warning);
            msptSpikeWarnings++;
        }

        if (memory.getHeapUsagePercent() > 80) {
            String warning = String.format("[Stress Test] WARNING: High memory usage (%.1f%%)", memory.getHeapUsagePercent());
            System.out.println("[Cyleno] " + warning);
            broadcastToOps(server, warning);
            memoryWarnings++;
        }

        // Updated only after the checks so each warning compares against the earlier sample.
        lastReportedChunks = currentChunks;
        lastTps = tps.tps();

        // Record a timestamped sample for the final report. The two 0L counters
        // are not tracked here.
        StressSample sample = new StressSample(
                System.currentTimeMillis() - startTime,
                tps.tps(), tps.avgMspt(), tps.maxMspt(), tps.mspt95thPercentile(),
                memory.heapUsed(), memory.heapMax(), memory.getHeapUsagePercent(),
                cpu.processCpuLoad(), cpu.systemCpuLoad(),
                serverLoadedChunks, activeBots.size(),
                0L, 0L, memory.gcTimeMs()
        );
        samples.add(sample);
        // Removing from index size-2 downward keeps the newest sample and every other one before
        // it. Example: [a,b,c,d,e] drops d, then b, leaving [a,c,e]. New samples after that still
        // arrive at the normal interval.
        if (samples.size() > ReportConstants.SAMPLE_CAP) {
            // Keep memory bounded on long tests: halve by dropping every other sample.
            for (int i = samples.size() - 2; i >= 0; i -= 2) samples.remove(i);
        }
    }

    /**
     * Uses 1024-based units. Example: 1,536 gives "1.5 KB", and values of 1,073,741,824 or more
     * are shown in GB with two decimals.
     */
    private String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        if (bytes < 1024 * 1024 * 1024) return String.format("%.1f MB", bytes / (1024.0 * 1024));
        return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /**
     * Sends the plain text only to players who pass the level-2 permission check.
     */
    private void broadcastToOps(MinecraftServer server, String message) {
        class_2561 component = class_2561.method_43470(message);
        for (class_3222 player : server.method_3760().method_14571()) {
            if (checkPermission(player, 2)) {
                player.method_64398(component);
            }
        }
    }

    /** Permission check via reflection, trying {@code hasPermission} and then {@code hasPermissions}. */
    private static boolean checkPermission(Object target, int level) {
        // getMethod finds only public methods. Any failure, whether the method is missing,
        // invocation fails or the cast fails, falls through to the second name.
        try {
            Method m = target.getClass().getMethod("hasPermission", int.class);
            return (Boolean) m.invoke(target, level);
        } catch (Exception e) {
            try {
                Method m = target.getClass().getMethod("hasPermissions", int.class);
                return (Boolean) m.invoke(target, level);
            } catch (Exception e2) {
                // If neither method works, deny.
                return false;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getActiveBotCount() {
        return activeBots.size();
    }

    public boolean isSpawning() {
        return spawning;
    }

    public int getSpawnedCount() {
        return spawnedCount;
    }

    public int getTargetBotCount() {
        return targetBotCount;
    }

    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    /**
     * Sums each active bot's reported count, so it drops to 0 once stop has cleared the list.
     */
    public int getTotalLoadedChunks() {
        int total = 0;
        for (StressTestBot bot : activeBots) {
            total += bot.getLoadedChunkCount();
        }
        return total;
    }

    /**
     * Returns a copy, so callers cannot add or remove bots from the managed list.
     */
    public List<StressTestBot> getBots() {
        return new ArrayList<>(activeBots);
    }

    /**
     * Catches Throwable, so errors as well as exceptions from SpawnPosResolver lead to the default
     * position.
     */
    private class_2338 getSpawnPosition(class_3218 level) {
        try {
            return SpawnPosResolver.get(level);
        } catch (Throwable t) {
            System.out.println("[Cyleno] Warning: Could not determine spawn position ("
                    + t.getClass().getSimpleName() + "), using default (0, 80, 0)");
            return new class_2338(0, 80, 0);
        }
    }
}
