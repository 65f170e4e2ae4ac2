/*
 * Scores the TPS, CPU and memory snapshots with a PerformanceGrader, then combines that grade with
 * the trend and bottleneck into PASS, WARN or FAIL. The score and its component scores are
 * returned with the verdict.
 */
package com.cyleno.report.analysis;

import com.cyleno.api.PerformanceGrade;
import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.MemorySnapshot;
import com.cyleno.data.TpsSnapshot;
import com.cyleno.report.BottleneckType;
import com.cyleno.report.RunGradeResult;
import com.cyleno.report.RunVerdict;
import com.cyleno.report.TrendVerdict;
import com.cyleno.scoring.PerformanceGrader;

/**
 * Grades the run with {@link PerformanceGrader}, then maps to PASS/WARN/FAIL.
 * A collapsed trend or a poor/critical grade always fails.
 */
public final class RunGrader {

    /**
     * One grader instance serves every call.
     */
    private static final PerformanceGrader GRADER = new PerformanceGrader();

    private RunGrader() {}

    public static RunGradeResult grade(
            final TpsSnapshot tps, final CpuSnapshot cpu, final MemorySnapshot memory,
            final TrendVerdict trend, final BottleneckType bottleneck) {

        final PerformanceGrader.GradingResult g = GRADER.grade(tps, cpu, memory);

        final RunVerdict verdict;
        // A collapsed trend fails even with a high grade.
        if (trend == TrendVerdict.COLLAPSED || g.grade() == PerformanceGrade.POOR
                || g.grade() == PerformanceGrade.CRITICAL) {
            verdict = RunVerdict.FAIL;
        } else if (g.grade() == PerformanceGrade.GOOD || g.grade() == PerformanceGrade.EXCEPTIONAL) {
            // A good or exceptional grade passes only with a stable trend and no bottleneck.
            // Otherwise it warns, as does every grade not handled above.
            verdict = trend == TrendVerdict.STABLE && bottleneck == BottleneckType.NONE
                    ? RunVerdict.PASS
                    : RunVerdict.WARN;
        } else {
            verdict = RunVerdict.WARN;
        }

        return new RunGradeResult(g.score(), g.grade(), g.tpsScore(),
                g.memoryScore(), g.cpuScore(), g.stabilityScore(), verdict);
    }
}
