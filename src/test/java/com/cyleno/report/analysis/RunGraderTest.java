/*
 * Checks how RunGrader combines the performance grade, trend and bottleneck into PASS, WARN or
 * FAIL.
 */
package com.cyleno.report.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.MemorySnapshot;
import com.cyleno.data.TpsSnapshot;
import com.cyleno.report.BottleneckType;
import com.cyleno.report.RunVerdict;
import com.cyleno.report.TrendVerdict;

import org.junit.jupiter.api.Test;

class RunGraderTest {

    static RunVerdict verdict(double tps, long heapPct, TrendVerdict trend, BottleneckType bottleneck) {
        // Only TPS and heap percent vary; process and system CPU are 10 and the third CPU figure
        // is -1.
        return RunGrader.grade(new TpsSnapshot(tps, 10, 10, 15, 10), new CpuSnapshot(10, 10, -1, 4),
                new MemorySnapshot(heapPct, 100, 100, 0, 0, 0), trend, bottleneck).verdict();
    }

    @Test
    void verdicts() {
        assertEquals(RunVerdict.PASS, verdict(20, 10, TrendVerdict.STABLE, BottleneckType.NONE));
        // A degrading trend or a main-thread bottleneck each lower a healthy run to WARN; a
        // collapsed trend fails it.
        assertEquals(RunVerdict.WARN, verdict(20, 10, TrendVerdict.DEGRADING, BottleneckType.NONE));
        assertEquals(RunVerdict.WARN, verdict(20, 10, TrendVerdict.STABLE, BottleneckType.MAIN_THREAD));
        assertEquals(RunVerdict.FAIL, verdict(20, 10, TrendVerdict.COLLAPSED, BottleneckType.NONE));
        // 10 TPS with 75 % heap grades FAIR, which alone gives WARN.
        assertEquals(RunVerdict.WARN, verdict(10, 75, TrendVerdict.STABLE, BottleneckType.NONE), "a FAIR grade warns");
        // 8 TPS with a full heap grades POOR, which alone gives FAIL.
        assertEquals(RunVerdict.FAIL, verdict(8, 100, TrendVerdict.STABLE, BottleneckType.NONE), "a POOR grade fails");
    }
}
