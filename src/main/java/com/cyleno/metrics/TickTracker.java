package com.cyleno.metrics;

import com.cyleno.data.TpsSnapshot;
import com.cyleno.report.ReportConstants;
import com.cyleno.report.Stats;

/**
 * Times each server tick from the tick events. The 10 s window holds the last 200 ticks; the
 * baseline is the mean of the first 100 ticks after resetBaseline().
 */
public class TickTracker {
    private static TickTracker instance;
    private static final int WINDOW = ReportConstants.SAMPLE_INTERVAL_TICKS;
    private static final int BASELINE_TICKS = 100;

    private final long[] starts = new long[WINDOW];
    private final long[] durations = new long[WINDOW];
    private long tickCount = 0;
    private long tickStart = 0;
    private long lastDuration = 0;
    private int baselineTicks = 0;
    private long baselineNanos = 0;

    TickTracker() {}

    public static TickTracker getInstance() {
        if (instance == null) {
            instance = new TickTracker();
        }
        return instance;
    }

    public void onTickStart() {
        tickStart = System.nanoTime();
    }

    public void onTickEnd() {
        lastDuration = System.nanoTime() - tickStart;
        int slot = (int) (tickCount % WINDOW);
        starts[slot] = tickStart;
        durations[slot] = lastDuration;
        tickCount++;
        if (baselineTicks < BASELINE_TICKS) {
            baselineTicks++;
            baselineNanos += lastDuration;
        }
    }

    public long getTickCount() {
        return tickCount;
    }

    /** TPS from the spacing of the window's tick starts, capped at 20; MSPT from its tick times. */
    public TpsSnapshot get10s() {
        int n = (int) Math.min(tickCount, WINDOW);
        double[] ms = new double[n];
        for (int i = 0; i < n; i++) {
            ms[i] = durations[i] / 1_000_000.0;
        }
        double tps = 20.0;
        if (n >= 2) {
            long span = starts[(int) ((tickCount - 1) % WINDOW)] - starts[(int) ((tickCount - n) % WINDOW)];
            tps = Math.min(20.0, (n - 1) * 1_000_000_000.0 / span);
        }
        return snapshot(ms, tps);
    }

    /** The MSPT figures of a set of tick times in ms, with the given TPS. */
    static TpsSnapshot snapshot(double[] ms, double tps) {
        return new TpsSnapshot(tps, Stats.mean(ms), Stats.min(ms), Stats.max(ms), Stats.percentile(ms, 0.95));
    }

    public void resetBaseline() {
        baselineTicks = 0;
        baselineNanos = 0;
    }

    public boolean isBaselineReady() {
        return baselineTicks >= BASELINE_TICKS;
    }

    public double getBaselineAvgMs() {
        return baselineTicks == 0 ? 0.0 : baselineNanos / (double) baselineTicks / 1_000_000.0;
    }

    /** The last tick's time over the baseline mean; 0 before the baseline has a tick. */
    public double getLastTickRatio() {
        double baseline = getBaselineAvgMs();
        return baseline > 0 ? lastDuration / 1_000_000.0 / baseline : 0.0;
    }
}
