/*
 * Checks PerformanceGrader's four sub-scores, their weighted total and the grade bands, with
 * gradeOf picking inputs that make every sub-score equal so a band edge can be tested at an exact
 * score.
 */
package com.cyleno.scoring;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.api.PerformanceGrade;
import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.MemorySnapshot;
import com.cyleno.data.TpsSnapshot;
import com.cyleno.scoring.PerformanceGrader.GradingResult;

import org.junit.jupiter.api.Test;

class PerformanceGraderTest {
    final PerformanceGrader grader = new PerformanceGrader();

    GradingResult grade(double tps, double p95, double max, double cpu, double heapPct) {
        // Process and system CPU both take cpu; heapPct becomes heapPct × 10 used of 1000, and p95
        // and max sit in the fifth and fourth slots.
        return grader.grade(new TpsSnapshot(tps, 1000 / tps, 1, max, p95), new CpuSnapshot(cpu, cpu, -1, 4),
                new MemorySnapshot((long) (heapPct * 10), 1000, 1000, 0, 0, 0));
    }

    /** Inputs whose four sub-scores all equal s, so the overall score is s. */
    PerformanceGrade gradeOf(int s) {
        // Memory and CPU score 100 − 2 × (usage − 50), and stability loses 2 a ms of 95th plus 0.5
        // a ms of max over 50, 2.5 a ms when both equal; TPS scores 5 a TPS. For s = 90: usage 55,
        // p95 54, TPS 18.
        double usage = 50 + (100 - s) / 2.0;
        double p95 = 50 + (100 - s) / 2.5;
        return grade(s / 5.0, p95, p95, usage, usage).grade();
    }

    @Test
    void healthyRunGradesWellAndAStarvedOneBadly() {
        // compareTo relies on enum order with better grades first, so this means GOOD or better.
        assertTrue(grade(20, 5, 10, 30, 25).grade().compareTo(PerformanceGrade.GOOD) <= 0);
        PerformanceGrade starved = grade(8, 130, 135, 60, 99).grade();
        assertTrue(starved == PerformanceGrade.POOR || starved == PerformanceGrade.CRITICAL);
    }

    @Test
    void bandEdges() {
        // The bands are 90 and up EXCEPTIONAL, 75 GOOD, 60 FAIR, 40 POOR, below 40 CRITICAL.
        assertEquals(PerformanceGrade.EXCEPTIONAL, gradeOf(90));
        assertEquals(PerformanceGrade.GOOD, gradeOf(89));
        assertEquals(PerformanceGrade.GOOD, gradeOf(75));
        assertEquals(PerformanceGrade.FAIR, gradeOf(74));
        assertEquals(PerformanceGrade.FAIR, gradeOf(60));
        assertEquals(PerformanceGrade.POOR, gradeOf(59));
        assertEquals(PerformanceGrade.POOR, gradeOf(40));
        assertEquals(PerformanceGrade.CRITICAL, gradeOf(39));
    }

    @Test
    void subScoreRules() {
        GradingResult r = grade(10, 60, 70, 75, 90);
        assertEquals(50, r.tpsScore());
        // Heap 90 % is 40 over 50, costing 80; CPU 75 costs 50.
        assertEquals(20, r.memoryScore());
        assertEquals(50, r.cpuScore());
        assertEquals(70, r.stabilityScore(), "10 ms of 95th over budget cost 20, 20 ms of max cost 10");
        // TPS weighs 0.4, each of the other three 0.2.
        assertEquals(48, r.score(), "0.4 x 50 + 0.2 x (20 + 50 + 70)");
        GradingResult light = grade(20, 10, 20, -1, 50);
        assertEquals(100, light.tpsScore());
        assertEquals(100, light.memoryScore());
        assertEquals(100, light.cpuScore(), "an unknown CPU load does not lower the score");
        // Heap at 50 % costs nothing, and a 20 ms max is not over budget.
        assertEquals(100, light.stabilityScore());
    }
}
