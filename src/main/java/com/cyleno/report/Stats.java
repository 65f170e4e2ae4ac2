/*
 * Dependency-free statistics over double arrays (mean, median, min, max, percentile, least-squares
 * slope) plus a sparkline renderer built on min and max. Every method except slopePerUnit returns
 * 0.0, or "" for the sparkline, on an empty array instead of throwing.
 */
package com.cyleno.report;

import java.util.Arrays;

/** Small, dependency-free statistics helpers for the analyzers. */
public final class Stats {

    private Stats() {}

    public static double mean(final double[] xs) {
        if (xs.length == 0) return 0.0;
        double sum = 0.0;
        for (final double x : xs) sum += x;
        return sum / xs.length;
    }

    public static double median(final double[] xs) {
        if (xs.length == 0) return 0.0;
        // Sorts a copy so the caller's array keeps its order.
        final double[] s = xs.clone();
        Arrays.sort(s);
        final int mid = s.length / 2;
        // An even length averages the two middle values, e.g. {1,2,3,4} gives (2+3)/2 = 2.5.
        return s.length % 2 == 0 ? (s[mid - 1] + s[mid]) / 2.0 : s[mid];
    }

    public static double min(final double[] xs) {
        if (xs.length == 0) return 0.0;
        double m = xs[0];
        for (final double x : xs) if (x < m) m = x;
        return m;
    }

    public static double max(final double[] xs) {
        if (xs.length == 0) return 0.0;
        double m = xs[0];
        for (final double x : xs) if (x > m) m = x;
        return m;
    }

    /** Value at the given quantile (0..1), taken from a sorted copy. */
    public static double percentile(final double[] xs, final double p) {
        if (xs.length == 0) return 0.0;
        final double[] s = xs.clone();
        Arrays.sort(s);
        // The index is truncated, then clamped so p = 1.0 stays in range: with 10 values, p = 0.95
        // gives index 9, and p = 1.0 gives 10, clamped to 9.
        final int idx = (int) (s.length * p);
        return s[Math.min(idx, s.length - 1)];
    }

    /** Least-squares slope of y over x (returns 0 if degenerate). */
    public static double slopePerUnit(final double[] x, final double[] y) {
        final int n = Math.min(x.length, y.length);
        if (n < 2) return 0.0;
        // Both series are cut to their common length n, so extra trailing values in the longer
        // array are ignored.
        final double mx = mean(Arrays.copyOf(x, n));
        final double my = mean(Arrays.copyOf(y, n));
        double num = 0.0, den = 0.0;
        for (int i = 0; i < n; i++) {
            num += (x[i] - mx) * (y[i] - my);
            den += (x[i] - mx) * (x[i] - mx);
        }
        // The denominator is zero when every x is equal, and then the slope is reported as 0.
        return den == 0.0 ? 0.0 : num / den;
    }

    private static final char[] BARS = {'▁', '▂', '▃', '▄', '▅', '▆', '▇', '█'};

    /** A unicode sparkline of the series, scaled between its own min and max. */
    public static String sparkline(final double[] xs) {
        if (xs.length == 0) return "";
        final double lo = min(xs), hi = max(xs);
        final double range = hi - lo;
        final StringBuilder sb = new StringBuilder();
        for (final double x : xs) {
            // This maps x onto 0..7. With lo 0 and hi 10, x = 5 gives 0.5 * 7 = 3.5, which rounds
            // to 4, the fifth bar. A flat series (range 0) draws the lowest bar throughout.
            final int level = range == 0.0 ? 0 : (int) Math.round(((x - lo) / range) * (BARS.length - 1));
            sb.append(BARS[Math.max(0, Math.min(level, BARS.length - 1))]);
        }
        return sb.toString();
    }
}
