/*
 * Checks how CapacityEstimator turns a per-bot tick cost into bot and player headroom, and that a
 * memory bottleneck caps it by heap instead.
 */
package com.cyleno.report.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.report.BottleneckType;
import com.cyleno.report.CapacityResult;
import com.cyleno.report.EnvironmentInfo;
import com.cyleno.report.MarginalCost;

import org.junit.jupiter.api.Test;

class CapacityEstimatorTest {
    static final EnvironmentInfo ENV = new EnvironmentInfo(4, 8L << 30, "G1", "1.21.9", "Fabric");

    static CapacityResult estimate(double msPerBot, double loadedMspt, int peakBots, BottleneckType type) {
        MarginalCost cost = new MarginalCost(msPerBot, 1, 0, 1, 10, loadedMspt, peakBots, 100, true, "");
        return CapacityEstimator.estimate(cost, ENV, 4L << 30, type);
    }

    @Test
    void tpsHeadroomExtrapolatesThePerBotCost() {
        CapacityResult r = estimate(0.5, 30, 40, BottleneckType.NONE);
        // (50 − 30) ms of headroom at 0.5 ms a bot adds 40 to the 40 peak bots, giving 80.
        assertEquals(80, r.maxBotEquivalents());
        assertEquals(27, r.playersLow());
        // 27 and 53 are 80 / 3 and 80 × 2 / 3, rounded.
        assertEquals(53, r.playersHigh());
        // A loaded tick already over 50 ms, or a zero cost, adds nothing beyond the peak of 40.
        assertEquals(40, estimate(0.5, 60, 40, BottleneckType.NONE).maxBotEquivalents());
        assertEquals(40, estimate(0, 30, 40, BottleneckType.NONE).maxBotEquivalents());
    }

    @Test
    void memoryBoundHeadroomIsTheHeapLeftBelowEightyFivePercent() {
        // The TPS rule would give 100 + 20 / 0.5 = 140; the memory bound expects 135.
        assertEquals(135, estimate(0.5, 30, 100, BottleneckType.MEMORY).maxBotEquivalents());
    }
}
