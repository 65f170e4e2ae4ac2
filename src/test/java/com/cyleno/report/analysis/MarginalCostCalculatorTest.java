/*
 * Checks MarginalCostCalculator: the tick cost per bot and per 100 chunks is the loaded samples'
 * mspt over the idle one, and reliability needs every bot spawned and enough loaded samples.
 */
package com.cyleno.report.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.report.IdleBaseline;
import com.cyleno.report.MarginalCost;
import com.cyleno.report.StressSample;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.cyleno.report.Samples.at;

class MarginalCostCalculatorTest {
    /** A ramp sample at 5 bots, then three loaded ones at 10 bots. */
    static final List<StressSample> RUN = List.of(at(10, 20, 20, 100, 5), at(20, 20, 30, 400, 10),
            at(30, 20, 30, 400, 10), at(40, 20, 30, 400, 10));

    static MarginalCost compute(double idleMspt, List<StressSample> samples, boolean allSpawned) {
        return MarginalCostCalculator.compute(new IdleBaseline(20, idleMspt, 10, 5), samples, allSpawned);
    }

    @Test
    void costIsTheLoadedWindowOverIdle() {
        MarginalCost c = compute(10, RUN, true);
        // Loaded mspt 30 minus idle 10 is 20 ms over 10 bots, 2 ms each.
        assertEquals(2.0, c.msPerBot(), 1e-9);
        // The same 20 ms over 400 chunks is 5 ms per 100.
        assertEquals(5.0, c.msPer100Chunks(), 1e-9);
        assertEquals(15.0, c.chunkGenRate(), 1e-9);
        // 30 / 10 = 3.
        assertEquals(3.0, c.loadMultiplier(), 1e-9);
        assertTrue(c.reliable());
        // With an idle mspt of 0, the first sample's 20 is used instead: (30 − 20) / 10 = 1.
        assertEquals(1.0, compute(0, RUN, true).msPerBot(), 1e-9, "no idle figure: the first sample stands in");
    }

    @Test
    void aLoadedTickFasterThanIdleCostsNothing() {
        // 30 − 50 is negative and is clamped to 0.
        assertEquals(0.0, compute(50, RUN, true).msPerBot());
    }

    @Test
    void unreliableWhenBotsWereMissingOrTheLoadedPhaseWasShort() {
        assertFalse(compute(10, RUN, false).reliable());
        // subList(0, 3) leaves the ramp sample and only two loaded ones, which fails the length
        // check.
        assertFalse(compute(10, RUN.subList(0, 3), true).reliable());
    }
}
