/*
 * Folds a run's GC events into one MemoryResult: young and major pause totals, longest pause,
 * freed bytes per second, GC time as a percentage of wall time, and the memory left after the
 * first and last major collections. Those figures pick the verdict: leak suspected first, then
 * pressure, otherwise healthy.
 */
package com.cyleno.report.analysis;

import com.cyleno.metrics.GcMonitor;
import com.cyleno.report.MemoryResult;
import com.cyleno.report.MemoryVerdict;

import java.util.ArrayList;
import java.util.List;

/**
 * Interprets GC behaviour over the run from the {@link GcMonitor.GcEvent} stream.
 * Leak suspicion derives from old-gen occupancy AFTER full GCs rising across the run.
 */
public final class MemoryAnalyzer {

    private static final long MB = 1024L * 1024L;
    /** Old-gen live set growing this much across full GCs => leak suspected. */
    private static final double LEAK_GROWTH_FACTOR = 1.5;
    private static final long LEAK_MIN_GROWTH_BYTES = 256 * MB;
    private static final double PRESSURE_OVERHEAD_PCT = 5.0; // >5% of wall time in GC => headroom squeezed

    private MemoryAnalyzer() {}

    public static MemoryResult analyze(final List<GcMonitor.GcEvent> gcEvents, final long wallMs) {
        // With no events it returns INSUFFICIENT_DATA with all figures zeroed.
        if (gcEvents.isEmpty()) {
            return new MemoryResult(MemoryVerdict.INSUFFICIENT_DATA, 0, 0, 0, 0, 0, 0, 0,
                    "No GC activity recorded.");
        }

        long youngPause = 0, oldPause = 0, longest = 0, freed = 0;
        final List<GcMonitor.GcEvent> majors = new ArrayList<>();
        for (final GcMonitor.GcEvent e : gcEvents) {
            if (e.isMajor()) {
                oldPause += e.durationMs();
                majors.add(e);
            } else {
                youngPause += e.durationMs();
            }
            if (e.durationMs() > longest) longest = e.durationMs();
            // Only positive freed amounts are summed, and their total per second of wall time is
            // reported as the allocation rate.
            if (e.memoryFreed() > 0) freed += e.memoryFreed();
        }

        // Wall time is floored at one second for the rate and at 1 ms for the overhead, so a zero
        // wallMs never divides by zero.
        final double wallSec = Math.max(1.0, wallMs / 1000.0);
        final double allocRateMBs = (freed / (double) MB) / wallSec;
        final double overheadPct = (double) (youngPause + oldPause) / Math.max(1L, wallMs) * 100.0;

        // Both values stay 0 when there were no major collections, which rules out the leak
        // verdict.
        long liveSetStart = majors.isEmpty() ? 0 : majors.get(0).memoryAfter();
        long liveSetEnd = majors.isEmpty() ? 0 : majors.get(majors.size() - 1).memoryAfter();

        final MemoryVerdict verdict;
        // A leak needs at least two majors, an end above 1.5 times the start, and growth over 256
        // MB. For example, 1 GB rising to 1.6 GB passes both tests. Pressure is checked only when
        // the leak test fails.
        if (majors.size() >= 2
                && liveSetEnd > liveSetStart * LEAK_GROWTH_FACTOR
                && (liveSetEnd - liveSetStart) > LEAK_MIN_GROWTH_BYTES) {
            verdict = MemoryVerdict.LEAK_SUSPECTED;
        } else if (overheadPct > PRESSURE_OVERHEAD_PCT) {
            verdict = MemoryVerdict.PRESSURE;
        } else {
            verdict = MemoryVerdict.HEALTHY;
        }

        // Live-set sizes are printed in GiB.
        final String summary = String.format(
                "%s | live-set %.1fG -> %.1fG | alloc %.0f MB/s | GC overhead %.1f%%",
                verdict,
                liveSetStart / (double) (1024L * MB),
                liveSetEnd / (double) (1024L * MB),
                allocRateMBs,
                overheadPct);

        return new MemoryResult(verdict, liveSetStart, liveSetEnd, allocRateMBs, overheadPct,
                youngPause, oldPause, longest, summary);
    }
}
