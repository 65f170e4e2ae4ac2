/*
 * Checks the four Stats helpers against hand-worked arrays: median, percentile, least-squares
 * slope and sparkline, including empty and degenerate input.
 */
package com.cyleno.report;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StatsTest {

    @Test
    void medianOfOddAndEvenLengthsLeavesTheInputUnsorted() {
        double[] xs = {3, 1, 2};
        assertEquals(2.0, Stats.median(xs));
        // xs is compared after the call, so median must not sort its argument in place.
        assertArrayEquals(new double[] {3, 1, 2}, xs);
        assertEquals(2.5, Stats.median(new double[] {4, 1, 3, 2}));
        // An empty array expects 0.0 rather than an exception.
        assertEquals(0.0, Stats.median(new double[0]));
    }

    @Test
    void percentileIsNearestRankClampedToTheLast() {
        double[] xs = {10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
        // Sorted 1..10, p 0.5 expects 6, the value at zero-based index 0.5 × 10 = 5; p 1.0 gives
        // index 10, past the end, and the expected 10 shows it is clamped to the last.
        assertEquals(6.0, Stats.percentile(xs, 0.5));
        assertEquals(10.0, Stats.percentile(xs, 0.95));
        assertEquals(10.0, Stats.percentile(xs, 1.0));
    }

    @Test
    void slopeIsLeastSquaresAndZeroWhenDegenerate() {
        // y has an extra 100, yet the slope of (0,1),(1,3),(2,5),(3,7) is expected, so only
        // x.length points are used.
        assertEquals(2.0, Stats.slopePerUnit(new double[] {0, 1, 2, 3}, new double[] {1, 3, 5, 7, 100}), 1e-9);
        // Equal x values, or a single point, leave no spread in x; the slope expects 0 rather than
        // NaN.
        assertEquals(0.0, Stats.slopePerUnit(new double[] {5, 5, 5}, new double[] {1, 2, 3}));
        assertEquals(0.0, Stats.slopePerUnit(new double[] {1}, new double[] {1}));
    }

    @Test
    void sparklineScalesBetweenTheSeriesOwnMinAndMax() {
        // 15, halfway between min 10 and max 20, expects ▅; a flat series maps every point to the
        // lowest block.
        assertEquals("▁▅█", Stats.sparkline(new double[] {10, 15, 20}));
        assertEquals("▁▁", Stats.sparkline(new double[] {7, 7}));
        assertEquals("", Stats.sparkline(new double[0]));
    }
}
