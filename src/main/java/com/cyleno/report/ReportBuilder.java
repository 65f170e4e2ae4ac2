/*
 * Builds the stress-test report from config, environment, idle baseline, samples and GC events.
 * Headline medians come from the loaded subset, while minimum TPS, peak heap and peak chunks use
 * every sample. The analysis stages run in dependency order. Memory feeds the bottleneck check,
 * cost and bottleneck feed capacity, trend and bottleneck feed the grade, and every result feeds
 * the recommendations.
 */
package com.cyleno.report;

import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.MemorySnapshot;
import com.cyleno.data.TpsSnapshot;
import com.cyleno.metrics.GcMonitor;
import com.cyleno.report.analysis.BottleneckAnalyzer;
import com.cyleno.report.analysis.CapacityEstimator;
import com.cyleno.report.analysis.MarginalCostCalculator;
import com.cyleno.report.analysis.MemoryAnalyzer;
import com.cyleno.report.analysis.RunGrader;
import com.cyleno.report.analysis.TrendAnalyzer;

import java.util.ArrayList;
import java.util.List;

/**
 * Orchestrates the report pipeline. Later stages consume the results of earlier ones.
 */
public final class ReportBuilder {

    private ReportBuilder() {}

    public static StressTestReport build(TestConfig config, EnvironmentInfo env, IdleBaseline idle,
                                         List<StressSample> samples, List<GcMonitor.GcEvent> gcEvents) {
        // Loaded subset: >=90% of peak activeBots. If never ramped (peak == 0), all
        // samples are "loaded".
        int peakBots = 0;
        for (StressSample s : samples) if (s.activeBots() > peakBots) peakBots = s.activeBots();
        List<StressSample> loaded = new ArrayList<>();
        for (StressSample s : samples) {
            // The 90% cut is measured against the peak; a peak of 20 bots keeps samples with 18 or
            // more. When the peak is above zero the peak sample itself qualifies, so this subset
            // can only be empty when there are no samples.
            if (peakBots == 0 || s.activeBots() >= 0.9 * peakBots) loaded.add(s);
        }
        // Reached only with no samples, so the loaded subset is the same empty list.
        if (loaded.isEmpty()) loaded = samples;

        double medTps = Stats.median(arr(loaded, StressSample::tps));
        double medMspt = Stats.median(arr(loaded, StressSample::avgMspt));
        double medMspt95 = Stats.median(arr(loaded, StressSample::mspt95th));
        double medCpu = Stats.median(arr(loaded, StressSample::processCpu));
        double medSysCpu = Stats.median(arr(loaded, StressSample::systemCpu));
        double medHeapPct = Stats.median(arr(loaded, StressSample::heapPct));
        double medHeapUsed = Stats.median(arr(loaded, StressSample::heapUsed));

        // Guarded because an empty run still reports 0.0 for the minimum TPS and peak heap.
        double minTps = samples.isEmpty() ? 0.0 : Stats.min(arr(samples, StressSample::tps));
        double peakHeapPct = samples.isEmpty() ? 0.0 : Stats.max(arr(samples, StressSample::heapPct));
        int peakChunks = 0;
        // Peak chunks uses all samples, not only the loaded ones.
        for (StressSample s : samples) if (s.serverChunks() > peakChunks) peakChunks = s.serverChunks();

        // Wall-clock span of the run.
        long wallMs = samples.isEmpty() ? config.durationMs() : samples.get(samples.size() - 1).elapsedMs();

        // Trend (uses ALL samples)
        TrendResult trend = TrendAnalyzer.analyze(samples);
        // Memory
        MemoryResult memory = MemoryAnalyzer.analyze(gcEvents, Math.max(1L, wallMs));
        // Marginal cost
        boolean allSpawned = config.spawnedBots() >= config.requestedBots();
        // allSpawned is passed so the cost computation knows whether the run reached its requested
        // bot count.
        MarginalCost cost = MarginalCostCalculator.compute(idle, samples, allSpawned);
        // Bottleneck
        BottleneckResult bottleneck = BottleneckAnalyzer.analyze(medMspt, medCpu, medSysCpu, peakHeapPct,
                memory.gcOverheadPct(), memory.verdict(), env.cores());
        // Capacity
        CapacityResult capacity = CapacityEstimator.estimate(cost, env, medHeapUsed, bottleneck.type());

        // RunGrader takes snapshots, so representative ones are built from the loaded medians.
        TpsSnapshot repTps = new TpsSnapshot(medTps, medMspt, medMspt, medMspt95 + 5.0, medMspt95);
        // The representative snapshots reuse the loaded medians, so the grade reflects steady load
        // rather than the ramp-up.
        CpuSnapshot repCpu = new CpuSnapshot(medCpu, medSysCpu, -1.0, env.cores());
        // The median heap percentage is truncated to a whole number here.
        MemorySnapshot repMem = new MemorySnapshot((long) medHeapPct, 100L, 100L, 0L, 0L, 0L);

        // RunGrade
        RunGradeResult grade = RunGrader.grade(repTps, repCpu, repMem, trend.verdict(), bottleneck.type());
        // Recommendations (after all metrics incl. grade)
        List<Recommendation> recs = RecommendationEngine.generate(config, env, trend, memory, bottleneck, cost, capacity, grade);

        // Both the full sample list and the loaded-subset medians are carried into the report.
        return new StressTestReport(config, env, idle, samples,
                trend, memory, bottleneck, cost, capacity, grade, recs,
                minTps, peakHeapPct, peakChunks, medTps, medMspt, medMspt95, medCpu, medSysCpu);
    }

    /**
     * Projects each sample through the getter, keeping list order.
     */
    private static double[] arr(List<StressSample> xs, Getter g) {
        double[] out = new double[xs.size()];
        for (int i = 0; i < xs.size(); i++) out[i] = g.get(xs.get(i));
        return out;
    }

    private interface Getter { double get(StressSample s); }
}
