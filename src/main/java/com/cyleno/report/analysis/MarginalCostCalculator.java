package com.cyleno.report.analysis;

import com.cyleno.report.IdleBaseline;
import com.cyleno.report.MarginalCost;
import com.cyleno.report.Stats;
import com.cyleno.report.StressSample;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts pure server cost by subtracting the idle baseline from the loaded window.
 * Uses medians over the high-load samples (filtering startup ramp and shutdown) and
 * reports ms of tick added per bot and per 100 chunks.
 */
public final class MarginalCostCalculator {

    private MarginalCostCalculator() {}

    public static MarginalCost compute(
            final IdleBaseline idle,
            final List<StressSample> samples,
            final boolean allBotsSpawned) {

        int peakBots = 0;
        int peakChunks = 0;
        long elapsedAtPeakChunks = 0;
        // Chunks already loaded at the first sample are excluded from the generation rate.
        int firstChunks = samples.isEmpty() ? 0 : samples.get(0).serverChunks();
        for (final StressSample s : samples) {
            if (s.activeBots() > peakBots) peakBots = s.activeBots();
            // Strictly greater, so the first sample that reaches the peak sets
            // elapsedAtPeakChunks.
            if (s.serverChunks() > peakChunks) {
                peakChunks = s.serverChunks();
                elapsedAtPeakChunks = s.elapsedMs();
            }
        }

        // "Loaded" window = samples where active bots reached >= 90% of peak (excludes ramp/down).
        List<StressSample> loaded = new ArrayList<>();
        for (final StressSample s : samples) {
            // Peak 50 keeps samples with 45 or more bots. With peakBots 0, every sample qualifies.
            if (s.activeBots() >= 0.9 * peakBots) loaded.add(s);
        }
        // The sample holding peakBots always qualifies, so this is empty only when samples is
        // empty; the medians below then return 0.
        if (loaded.isEmpty()) loaded = samples; // fall back to everything

        // A non-positive idle baseline falls back to the first sample, or to 1.0 with no samples,
        // so the load multiplier stays defined.
        final double idleMspt = idle.mspt() > 0 ? idle.mspt() : (samples.isEmpty() ? 1.0 : samples.get(0).avgMspt());

        final double medLoadedMspt = Stats.median(toArray(loaded, StressSample::avgMspt));
        final double medLoadedBots = Stats.median(toArray(loaded, s -> s.activeBots()));
        final double medLoadedChunks = Stats.median(toArray(loaded, s -> s.serverChunks()));

        // Clamped so a loaded tick faster than idle yields zero cost, not a negative one.
        final double over = Math.max(0.0, medLoadedMspt - idleMspt);
        final double msPerBot = medLoadedBots >= 1.0 ? over / medLoadedBots : 0.0;
        // 20ms over idle at 400 chunks gives 20 / 4 = 5ms per 100 chunks.
        final double msPer100Chunks = medLoadedChunks >= 1.0 ? over / (medLoadedChunks / 100.0) : 0.0;

        // Chunk generation rate over the ramp-up phase (chunks/sec from start to peak).
        final double secsToPeak = elapsedAtPeakChunks / 1000.0;
        final double chunkGenRate = secsToPeak > 0 ? (peakChunks - firstChunks) / secsToPeak : 0.0;

        final double loadMultiplier = idleMspt > 0 ? medLoadedMspt / idleMspt : 0.0;

        // Fewer than three loaded samples marks the result approximate even when all bots spawned.
        final boolean reliable = allBotsSpawned && loaded.size() >= 3 && peakBots > 0;
        final String caveat = reliable
                ? ""
                : "Marginal cost is approximate: not all bots spawned or the loaded phase was too short.";

        return new MarginalCost(msPerBot, msPer100Chunks, chunkGenRate, loadMultiplier,
                idleMspt, medLoadedMspt, peakBots, peakChunks, reliable, caveat);
    }

    private interface Getter { double get(StressSample s); }

    private static double[] toArray(final List<StressSample> xs, final Getter g) {
        final double[] out = new double[xs.size()];
        for (int i = 0; i < xs.size(); i++) out[i] = g.get(xs.get(i));
        return out;
    }
}
