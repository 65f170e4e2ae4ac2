package com.cyleno.report;

import java.util.List;

/**
 * The complete, immutable result of one run.
 */
public record StressTestReport(
        TestConfig config,
        EnvironmentInfo environment,
        IdleBaseline idle,
        List<StressSample> samples,
        TrendResult trend,
        MemoryResult memory,
        BottleneckResult bottleneck,
        MarginalCost cost,
        CapacityResult capacity,
        RunGradeResult grade,
        List<Recommendation> recommendations,
        // Aggregates
        double minTps,
        double peakHeapPct,
        int peakChunks,
        // Key loaded-window figures
        double medLoadedTps,
        double medLoadedMspt,
        double medLoadedMspt95,
        double medLoadedProcessCpu,
        double medLoadedSystemCpu
) {}
