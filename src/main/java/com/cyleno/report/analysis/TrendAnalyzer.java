/*
 * Splits the samples into thirds and compares the mean TPS of the first, middle and last thirds.
 * It also fits a least-squares TPS-per-minute slope against elapsed minutes, then returns the
 * verdict with start/end TPS and MSPT and a one-line summary.
 */
package com.cyleno.report.analysis;

import com.cyleno.report.ReportConstants;
import com.cyleno.report.Stats;
import com.cyleno.report.StressSample;
import com.cyleno.report.TrendResult;
import com.cyleno.report.TrendVerdict;

import java.util.List;

/**
 * Decides whether throughput held up, degraded as load grew, collapsed, or recovered after
 * a mid-run dip. TPS is capped at 20, so a drop from 20 to e.g. 14-15 reads "healthy" in raw
 * terms but is a 25–30% collapse — we compare the tail to the early window rather
 * than to the ceiling.
 */
public final class TrendAnalyzer {

    private static final double COLLAPSE_TPS = 10.0;

    private TrendAnalyzer() {}

    public static TrendResult analyze(final List<StressSample> samples) {
        final int n = samples.size();
        // Below the minimum sample count it returns INSUFFICIENT_DATA with zeroed figures.
        if (n < ReportConstants.MIN_SAMPLES_FOR_TREND) {
            return new TrendResult(TrendVerdict.INSUFFICIENT_DATA, 0, 0, 0, 0, 0,
                    "Run too short for trend analysis (need >= 60s).");
        }

        final double[] tps = new double[n];
        final double[] mspt = new double[n];
        final double[] minutes = new double[n];
        for (int i = 0; i < n; i++) {
            tps[i] = samples.get(i).tps();
            mspt[i] = samples.get(i).avgMspt();
            minutes[i] = samples.get(i).elapsedMs() / 60000.0;
        }

        // For n = 10, third = 3, giving a first window of 0..3, a middle of 3..6 and a last of
        // 7..10, so sample 6 falls in no window. The max keeps third at least 1.
        final int third = Math.max(1, n / 3);
        final double firstTps = Stats.mean(slice(tps, 0, third));
        final double midTps = Stats.mean(slice(tps, third, 2 * third));
        final double lastTps = Stats.mean(slice(tps, n - third, n));
        final double firstMspt = Stats.mean(slice(mspt, 0, third));
        final double lastMspt = Stats.mean(slice(mspt, n - third, n));
        final double slope = Stats.slopePerUnit(minutes, tps); // TPS per minute

        final TrendVerdict verdict;
        // The order matters: collapse is tested first, so a tail at or below 10 TPS is never
        // called recovering. Recovering means the middle dipped more than 0.5 below the first
        // third and the tail came back within 0.5. Degrading means a drop larger than 0.5 or 5% of
        // the first third, whichever is bigger. For a first third of 20 the cut is 1.0, so a tail
        // of 18.9 degrades and 19.1 stays stable.
        if (lastTps <= COLLAPSE_TPS) {
            verdict = TrendVerdict.COLLAPSED;
        } else if (midTps < firstTps - 0.5 && lastTps >= firstTps - 0.5) {
            verdict = TrendVerdict.RECOVERING;
        } else if (firstTps - lastTps > Math.max(0.5, firstTps * 0.05)) {
            verdict = TrendVerdict.DEGRADING;
        } else {
            verdict = TrendVerdict.STABLE;
        }

        final String summary = String.format(
                "TPS %.1f -> %.1f (slope %.2f/min)", firstTps, lastTps, slope);
        return new TrendResult(verdict, firstTps, lastTps, slope, firstMspt, lastMspt, summary);
    }

    private static double[] slice(final double[] xs, final int from, final int to) {
        final int f = Math.max(0, from);
        final int t = Math.min(xs.length, to);
        // An empty or inverted range returns the single element at the clamped start, so mean
        // never receives an empty window.
        if (t <= f) return new double[]{xs[Math.min(f, xs.length - 1)]};
        final double[] out = new double[t - f];
        System.arraycopy(xs, f, out, 0, t - f);
        return out;
    }
}
