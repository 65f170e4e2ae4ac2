/*
 * Calls RecommendationEngine.generate with fixed environment, cost, capacity and grade inputs.
 * Only the test config, trend verdict, memory verdict and bottleneck type vary. The tests check
 * which recommendations come back, their order and their text.
 */
package com.cyleno.report;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.api.PerformanceGrade;

import java.util.List;

import org.junit.jupiter.api.Test;

class RecommendationEngineTest {
    static final EnvironmentInfo ENV = new EnvironmentInfo(4, 8L << 30, "G1", "1.21.9", "Fabric");
    static final MarginalCost COST = new MarginalCost(0.1, 0.5, 0, 1, 10, 20, 20, 1000, true, "");
    /**
     * Its 20 and 40 are what the all-clear detail shows as "~20-40".
     */
    static final CapacityResult CAPACITY = new CapacityResult(60, 20, 40, BottleneckType.NONE, "");
    /**
     * Score 95 with verdict PASS, which the all-clear detail quotes.
     */
    static final RunGradeResult GRADE = new RunGradeResult(95, PerformanceGrade.EXCEPTIONAL, 100, 100, 100, 80, RunVerdict.PASS);

    /**
     * The memory result's 1L << 30 and 3L << 30 are 1 GiB and 3 GiB, which the leak detail prints
     * as 1.0G and 3.0G.
     */
    static List<Recommendation> generate(TestConfig config, TrendVerdict trend, MemoryVerdict memory, BottleneckType type) {
        return RecommendationEngine.generate(config, ENV,
                new TrendResult(trend, 20, 15, -1, 10, 20, "TPS 20 -> 15"),
                new MemoryResult(memory, 1L << 30, 3L << 30, 100, 1, 0, 0, 0, ""),
                new BottleneckResult(type, "evidence"), COST, CAPACITY, GRADE);
    }

    static TestConfig config(int requested, int spawned, int viewDistance, long durationMs) {
        return new TestConfig(requested, spawned, 8.0, viewDistance, durationMs);
    }

    @Test
    void allClearOnlyWhenNothingElseApplies() {
        // A stable, healthy, unbottlenecked 120 s run with every bot spawned gets only the single
        // OK item.
        List<Recommendation> clean = generate(config(10, 10, 10, 120_000), TrendVerdict.STABLE, MemoryVerdict.HEALTHY, BottleneckType.NONE);
        assertEquals(1, clean.size());
        assertEquals(Severity.OK, clean.get(0).severity());
        assertTrue(clean.get(0).detail().contains("Score 95/100, PASS. Estimated capacity ~20-40 real players."));
        // The same run at 30 s gets only "Short test" in place of the all-clear.
        List<Recommendation> shortRun = generate(config(10, 10, 10, 30_000), TrendVerdict.STABLE, MemoryVerdict.HEALTHY, BottleneckType.NONE);
        assertEquals(List.of("Short test"), shortRun.stream().map(Recommendation::title).toList());
    }

    @Test
    void sortedBySeverityThenImpactWithTheSpawnShortfall() {
        // Seven of ten spawned, with a degrading trend and a suspected leak. The leak sorts first
        // and the spawn shortfall last.
        List<Recommendation> recs = generate(config(10, 7, 10, 120_000), TrendVerdict.DEGRADING,
                MemoryVerdict.LEAK_SUSPECTED, BottleneckType.UNKNOWN);
        assertEquals(List.of("Memory leak suspected", "Performance degraded over time", "Only 7 of 10 bots spawned"),
                recs.stream().map(Recommendation::title).toList());
        assertEquals("Post-GC live-set climbed 1.0G -> 3.0G during the run.", recs.get(0).detail());
    }

    @Test
    void viewDistanceAdviceStopsAtTwo() {
        // View distance 10 steps to 8 at about -15 ms/tick, and 3 steps to 2. At 2 the advice
        // stays at 2 with -0, so it never goes below 2.
        String vd10 = generate(config(20, 20, 10, 120_000), TrendVerdict.STABLE, MemoryVerdict.HEALTHY, BottleneckType.MAIN_THREAD).get(0).detail();
        assertTrue(vd10.startsWith("VD 10->8 ~= -15 ms/tick"), vd10);
        String vd3 = generate(config(20, 20, 3, 120_000), TrendVerdict.STABLE, MemoryVerdict.HEALTHY, BottleneckType.MAIN_THREAD).get(0).detail();
        assertTrue(vd3.startsWith("VD 3->2 "), vd3);
        String vd2 = generate(config(20, 20, 2, 120_000), TrendVerdict.STABLE, MemoryVerdict.HEALTHY, BottleneckType.MAIN_THREAD).get(0).detail();
        assertTrue(vd2.startsWith("VD 2->2 ~= -0 ms/tick"), vd2);
    }
}
