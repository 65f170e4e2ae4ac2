package com.cyleno.report.analysis;

import com.cyleno.report.BottleneckType;
import com.cyleno.report.CapacityResult;
import com.cyleno.report.EnvironmentInfo;
import com.cyleno.report.MarginalCost;
import com.cyleno.report.ReportConstants;

/**
 * Projects sustainable player capacity from the marginal cost and the dominant bottleneck.
 * Bots are labelled "players" with a strong caveat: a realistic server hosts fewer true
 * players because of networking + entity tracking, which are not measured.
 */
public final class CapacityEstimator {

    private CapacityEstimator() {}

    public static CapacityResult estimate(
            final MarginalCost cost,
            final EnvironmentInfo env,
            final double medLoadedHeapUsed,
            final BottleneckType bottleneck) {

        // TPS-ceiling estimate in bot-equivalents: how many more bots before MSPT crosses the 50ms budget.
        int tpsCap;
        // With no measured cost per bot, there is nothing to extrapolate, so capacity is the
        // observed peak.
        if (cost.msPerBot() > 0.0) {
            final double headroom = ReportConstants.MSPT_BUDGET - cost.loadedMspt();
            // Peak 40, loaded 30ms, 0.5ms per bot gives 40 + 40 = 80. A run already over 50ms has
            // negative headroom, which is clamped to 0, so the result is never below the peak.
            tpsCap = cost.peakBots() + (int) Math.max(0, Math.round(headroom / cost.msPerBot()));
        } else {
            tpsCap = cost.peakBots();
        }

        // Memory-constrained estimate: how many bots fit before the heap is near its max.
        int maxBotEquiv;
        if (bottleneck == BottleneckType.MEMORY) {
            // 85% of heapMax is treated as the ceiling. heapMax 8G with 4G used gives (6.8 - 4) /
            // 8 = 0.35, so peak × 1.35.
            final double headroomFrac = env.heapMax() > 0
                    ? Math.max(0.0, (env.heapMax() * 0.85 - medLoadedHeapUsed) / env.heapMax())
                    : 0.0;
            maxBotEquiv = (int) Math.round(cost.peakBots() * (1.0 + headroomFrac));
        } else {
            maxBotEquiv = Math.max(0, tpsCap);
        }

        // Players are assumed to cost 1.5 to 3 bots each: 90 bot-equivalents gives 30 to 60
        // players.
        final int playersLow = (int) Math.round(maxBotEquiv / ReportConstants.BOTS_PER_PLAYER_HIGH);
        final int playersHigh = (int) Math.round(maxBotEquiv / ReportConstants.BOTS_PER_PLAYER_LOW);

        final String caveat = "Estimate covers chunk load only; real players also add networking "
                + "and entity-tracking cost not measured here, which may lower this figure.";

        return new CapacityResult(maxBotEquiv, playersLow, playersHigh, bottleneck, caveat);
    }
}
