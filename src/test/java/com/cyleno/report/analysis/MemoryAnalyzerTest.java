/*
 * Checks MemoryAnalyzer's verdicts from GC events: no events, a leak judged from live heap after
 * major collections, and pressure from the share of wall time spent in GC.
 */
package com.cyleno.report.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.metrics.GcMonitor.GcEvent;
import com.cyleno.report.MemoryVerdict;

import java.util.List;

import org.junit.jupiter.api.Test;

class MemoryAnalyzerTest {
    static final long MB = 1024L * 1024L;

    static GcEvent major(long liveAfterMb) {
        // Each major event ends with liveAfterMb live; the fourth argument is 10 ms of pause.
        return new GcEvent("G1 Old Generation", "end of major GC", "test", 10, 2000 * MB, liveAfterMb * MB, 0);
    }

    static GcEvent minor(long ms) {
        // Each minor event takes ms and drops the heap from 200 to 100 MB, freeing 100 MB.
        return new GcEvent("G1 Young Generation", "end of minor GC", "test", ms, 200 * MB, 100 * MB, 0);
    }

    @Test
    void noEventsIsInsufficientData() {
        assertEquals(MemoryVerdict.INSUFFICIENT_DATA, MemoryAnalyzer.analyze(List.of(), 60_000).verdict());
    }

    @Test
    void aLeakNeedsBothTheRatioAndTheAbsoluteGrowth() {
        // 400 to 700 MB is ×1.75 and +300 MB: both limits exceeded.
        assertEquals(MemoryVerdict.LEAK_SUSPECTED, MemoryAnalyzer.analyze(List.of(major(400), major(700)), 600_000).verdict());
        assertEquals(MemoryVerdict.HEALTHY, MemoryAnalyzer.analyze(List.of(major(100), major(200)), 600_000).verdict());
        // 100 to 200 doubles but grows only 100 MB; 1000 to 1400 grows 400 MB but only ×1.4;
        // neither is a leak.
        assertEquals(MemoryVerdict.HEALTHY, MemoryAnalyzer.analyze(List.of(major(1000), major(1400)), 600_000).verdict());
    }

    @Test
    void pressureIsOverFivePercentOfWallTimeInGc() {
        // 3000 ms of 60 000 is exactly 5 %, which is not over the limit; 3001 ms is.
        assertEquals(MemoryVerdict.HEALTHY, MemoryAnalyzer.analyze(List.of(minor(1000), minor(2000)), 60_000).verdict());
        var r = MemoryAnalyzer.analyze(List.of(minor(1000), minor(2001)), 60_000);
        assertEquals(MemoryVerdict.PRESSURE, r.verdict());
        // Two minor events freeing 100 MB each over 60 s give 200 / 60 MB/s.
        assertEquals(200.0 / 60, r.allocationRateMBs(), 1e-9);
    }
}
