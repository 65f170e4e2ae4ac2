/*
 * Turns the finished analysis results into a ranked list of recommendations. Separate checks each
 * add an entry when their condition holds: spawn shortfall, suspected leak, one entry for a
 * main-thread, memory or CPU bottleneck, degradation over time, heavy chunk generation, and a
 * short run. An OK entry is added only when none of them fired. The final sort is by severity rank
 * and then by impactScore from high to low, so insertion order only settles ties. The main-thread
 * advice estimates the milliseconds saved by lowering view distance, using the measured cost per
 * 100 chunks.
 */
package com.cyleno.report;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Produces ranked, specific recommendations from the finished analysis results.
 * Spawn-shortfall advice is added before any heap/CPU advice.
 */
public final class RecommendationEngine {

    private RecommendationEngine() {}

    public static List<Recommendation> generate(TestConfig config, EnvironmentInfo env, TrendResult trend,
                                                MemoryResult memory, BottleneckResult bottleneck,
                                                MarginalCost cost, CapacityResult capacity, RunGradeResult grade) {
        List<Recommendation> recs = new ArrayList<>();

        // Any shortfall triggers this, even one missing bot out of many.
        if (config.spawnedBots() < config.requestedBots()) {
            recs.add(new Recommendation(Severity.WARNING,
                    String.format("Only %d of %d bots spawned", config.spawnedBots(), config.requestedBots()),
                    "The server could not create every bot before the test ended (usually chunk-generation overload). "
                            + "Lower the count/speed, add heap, or run longer.",
                    70, "Spawn could not keep up with chunk generation.",
                    "Re-run with fewer bots or a lower speed; ensure the server keeps ticking.",
                    "/benchmark stress start <lower-count>", "CLAUDE.md > Stress Test Behavior"));
        }

        if (memory.verdict() == MemoryVerdict.LEAK_SUSPECTED) {
            // Bytes are divided by 1073741824 to show GiB; a live set of 2147483648 bytes prints
            // as 2.0G.
            recs.add(new Recommendation(Severity.CRITICAL,
                    "Memory leak suspected",
                    String.format("Post-GC live-set climbed %.1fG -> %.1fG during the run.",
                            memory.liveSetStart() / 1073741824.0, memory.liveSetEnd() / 1073741824.0),
                    100, "Working set grows across GCs - memory is not being released.",
                    "Raising -Xmx only delays OOM. Take a heap dump and find the retaining mod/plugin.",
                    "-XX:+HeapDumpOnOutOfMemoryError", "Eclipse MAT / VisualVM"));
        }

        switch (bottleneck.type()) {
            case MAIN_THREAD -> {
                // Two below the current view distance, but never under 2; VD 10 targets 8 and VD 3
                // targets 2.
                int targetVd = Math.max(2, config.viewDistance() - 2);
                double reclaim = vdReclaimMs(cost, config.viewDistance(), targetVd);
                recs.add(new Recommendation(Severity.WARNING,
                        "Main thread saturated",
                        String.format("VD %d->%d ~= -%.0f ms/tick (toward the 50ms budget). Adding RAM/cores won't help directly - %s.",
                                config.viewDistance(), targetVd, reclaim, bottleneck.evidence()),
                        90, "Minecraft's tick loop is single-threaded; per-tick serial work is the limit.",
                        String.format("Lower view-distance to %d; pre-generate the world; cap entities.", targetVd),
                        "view-distance=" + targetVd + " (server.properties)", "Paper/Chunky pre-generation"));
            }
            case MEMORY -> {
                // Whole GiB of the current max heap, truncated, plus 2, and at least 6. A 4 GiB
                // heap suggests 6G and 8 GiB suggests 10G. A heapMax of -1 truncates to 0 and also
                // suggests 6G.
                long suggestG = Math.max(env.heapMax() / (1024L * 1024 * 1024) + 2, 6);
                recs.add(new Recommendation(Severity.WARNING,
                        "Memory bound",
                        String.format("Heap pressure under load (GC overhead %.1f%%). Current max heap %.1fG.",
                                memory.gcOverheadPct(), env.heapMax() / (double) (1024L * 1024 * 1024)),
                        80, "Heap too small for this load, or GC tuning needed.",
                        String.format("Increase max heap to ~%dG%s.", suggestG,
                                env.gcType().contains("G1") ? "" : " and switch to G1GC"),
                        "-Xmx" + suggestG + "G" + (env.gcType().contains("G1") ? "" : " -XX:+UseG1GC"),
                        "Aikar's flags"));
            }
            case CPU -> recs.add(new Recommendation(Severity.WARNING,
                    "CPU bound (machine)",
                    String.format("System CPU saturated across %d cores (%s).", env.cores(), bottleneck.evidence()),
                    80, "All cores are busy under load.",
                    "Reduce load (bots/entities/VD) or move to faster/more cores.",
                    "n/a", "host sizing"));
            // NONE and UNKNOWN produce no bottleneck advice.
            default -> { }
        }

        // COLLAPSED is CRITICAL with impact 95; DEGRADING is WARNING with impact 75.
        if (trend.verdict() == TrendVerdict.DEGRADING || trend.verdict() == TrendVerdict.COLLAPSED) {
            recs.add(new Recommendation(
                    trend.verdict() == TrendVerdict.COLLAPSED ? Severity.CRITICAL : Severity.WARNING,
                    "Performance degraded over time", trend.summary(),
                    trend.verdict() == TrendVerdict.COLLAPSED ? 95 : 75,
                    "Load accumulated during the run (entities, chunks, or a leak).",
                    "Investigate what grows over time; re-test after the fix.",
                    "n/a", "see Memory section"));
        }

        // Strictly above 30 chunks/s; exactly 30 adds nothing.
        if (cost.chunkGenRate() > 30) {
            recs.add(new Recommendation(Severity.INFO,
                    "Pre-generate the world",
                    String.format("Generation ~%.0f chunks/s was the main CPU sink during the test.", cost.chunkGenRate()),
                    40, "Live chunk generation is expensive on the main thread.",
                    "Pre-generate spawn/border areas before opening to players.", "Chunky: /chunky start", "Chunky mod"));
        }

        // Because this adds an entry, a run under 60 s never receives the OK recommendation below.
        if (config.durationMs() < 60_000) {
            recs.add(new Recommendation(Severity.INFO, "Short test",
                    "Test ran under 60s; results are less reliable. Run >= 60s for trend analysis.",
                    20, "Too few samples for trend/leak detection.",
                    "Re-run the test for at least one minute.", "n/a", ""));
        }

        if (recs.isEmpty()) {
            recs.add(new Recommendation(Severity.OK,
                    "Server handled the test well",
                    String.format("Score %d/100, %s. Estimated capacity ~%d-%d real players.",
                            grade.score(), grade.verdict(), capacity.playersLow(), capacity.playersHigh()),
                    0, "No issues detected.", "Consider re-testing with more bots for headroom.",
                    "/benchmark stress start <higher-count>", ""));
        }

        // List.sort is stable, so entries with equal severity and impact keep their insertion
        // order.
        recs.sort(Comparator.<Recommendation>comparingInt(r -> severityRank(r.severity()))
                .thenComparing(Comparator.comparingInt(Recommendation::impactScore).reversed()));
        return recs;
    }

    /** Estimated ms/tick reclaimed by lowering VD, from observed msPer100Chunks and peak bots. */
    private static double vdReclaimMs(MarginalCost cost, int fromVd, int toVd) {
        // A view distance of r covers a (2r+1)-chunk square. VD 10 gives 441 chunks and VD 8 gives
        // 289, a saving of 152 per bot. With 20 peak bots that is 3040 chunks, and at 0.5 ms per
        // 100 chunks it comes to 15.2 ms. A peak of 0 bots is treated as 1, and negative results
        // are clamped to 0.
        long fromChunks = (2L * fromVd + 1) * (2L * fromVd + 1);
        long toChunks = (2L * toVd + 1) * (2L * toVd + 1);
        double chunkDeltaPerBot = fromChunks - toChunks;
        double totalChunkDelta = chunkDeltaPerBot * Math.max(1, cost.peakBots());
        return Math.max(0.0, cost.msPer100Chunks() * (totalChunkDelta / 100.0));
    }

    private static int severityRank(Severity s) {
        // An exhaustive enum switch expression, so adding a Severity constant fails compilation
        // until it is ranked here.
        return switch (s) {
            case CRITICAL -> 0;
            case WARNING -> 1;
            case INFO -> 2;
            case OK -> 3;
        };
    }
}
