package com.cyleno.scoring;

import com.cyleno.api.PerformanceGrade;
import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.MemorySnapshot;
import com.cyleno.data.TpsSnapshot;
import com.cyleno.report.ReportConstants;

/**
 * Scores a run 0-100 from four sub-scores of 0-100, TPS weighted most, and bands the score into
 * a grade.
 */
public class PerformanceGrader {

    private static final double TPS_WEIGHT = 0.4;
    private static final double MEMORY_WEIGHT = 0.2;
    private static final double CPU_WEIGHT = 0.2;
    private static final double STABILITY_WEIGHT = 0.2;

    public record GradingResult(int score, PerformanceGrade grade, int tpsScore, int memoryScore,
                                int cpuScore, int stabilityScore) {}

    public GradingResult grade(TpsSnapshot tps, CpuSnapshot cpu, MemorySnapshot memory) {
        // 20 TPS scores 100, 10 TPS scores 50.
        int tpsScore = clamp(tps.tps() / 20.0 * 100.0);
        int memoryScore = usageScore(memory.getHeapUsagePercent());
        // An unknown (negative) CPU load does not lower the score.
        int cpuScore = cpu.processCpuLoad() < 0 ? 100 : usageScore(cpu.processCpuLoad());
        // Each ms of the 95th percentile over the tick budget costs 2 points, each ms of the max 0.5.
        double budget = ReportConstants.MSPT_BUDGET;
        int stabilityScore = clamp(100.0 - 2.0 * Math.max(0.0, tps.mspt95thPercentile() - budget)
                - 0.5 * Math.max(0.0, tps.maxMspt() - budget));
        int score = clamp(TPS_WEIGHT * tpsScore + MEMORY_WEIGHT * memoryScore
                + CPU_WEIGHT * cpuScore + STABILITY_WEIGHT * stabilityScore);
        return new GradingResult(score, band(score), tpsScore, memoryScore, cpuScore, stabilityScore);
    }

    /** Use up to 50% scores 100; above that the score falls 2 points a percent, to 0 at 100%. */
    private static int usageScore(double percent) {
        return clamp(100.0 - 2.0 * Math.max(0.0, percent - 50.0));
    }

    private static PerformanceGrade band(int score) {
        if (score >= 90) return PerformanceGrade.EXCEPTIONAL;
        if (score >= 75) return PerformanceGrade.GOOD;
        if (score >= 60) return PerformanceGrade.FAIR;
        if (score >= 40) return PerformanceGrade.POOR;
        return PerformanceGrade.CRITICAL;
    }

    private static int clamp(double score) {
        return (int) Math.round(Math.max(0.0, Math.min(100.0, score)));
    }
}
