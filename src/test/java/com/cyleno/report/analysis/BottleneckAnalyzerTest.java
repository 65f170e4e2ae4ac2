/*
 * Pins the order in which BottleneckAnalyzer picks its type: memory first, then a system CPU above
 * 85, then a tick over budget split by system CPU into MAIN_THREAD below 70 or unknown, and NONE
 * under budget.
 */
package com.cyleno.report.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.report.BottleneckType;
import com.cyleno.report.MemoryVerdict;

import org.junit.jupiter.api.Test;

class BottleneckAnalyzerTest {

    /**
     * Fixes the second argument at 50, the fourth at 60 and the core count at 4, so only mspt,
     * system CPU, GC overhead and memory verdict vary.
     */
    static BottleneckType type(double mspt, double systemCpu, double gcOverhead, MemoryVerdict memory) {
        return BottleneckAnalyzer.analyze(mspt, 50, systemCpu, 60, gcOverhead, memory, 4).type();
    }

    @Test
    void memoryIsTestedFirst() {
        assertEquals(BottleneckType.MEMORY, type(60, 95, 1, MemoryVerdict.PRESSURE));
        // A GC overhead of 10.5 gives MEMORY even with a HEALTHY verdict, so either signal is
        // enough.
        assertEquals(BottleneckType.MEMORY, type(20, 30, 10.5, MemoryVerdict.HEALTHY));
    }

    @Test
    void cpuSaturatedAboveEightyFive() {
        assertEquals(BottleneckType.CPU, type(20, 86, 1, MemoryVerdict.HEALTHY));
    }

    @Test
    void overBudgetWithAnIdleOrUnknownHostIsTheMainThread() {
        assertEquals(BottleneckType.MAIN_THREAD, type(46, 69, 1, MemoryVerdict.HEALTHY));
        // -1 marks the CPU figures as unknown, which is treated like an idle host and shown in the
        // evidence text.
        var unknown = BottleneckAnalyzer.analyze(60, -1, -1, 60, 1, MemoryVerdict.HEALTHY, 4);
        assertEquals(BottleneckType.MAIN_THREAD, unknown.type());
        assertTrue(unknown.evidence().contains("system CPU unknown / 4 cores"));
    }

    @Test
    void overBudgetInTheGreyZoneIsUnknown() {
        assertEquals(BottleneckType.UNKNOWN, type(60, 70, 1, MemoryVerdict.HEALTHY));
        // 70 and 85 are both grey; 69 was main thread and 86 is CPU, so the zone is inclusive at
        // both ends.
        assertEquals(BottleneckType.UNKNOWN, type(60, 85, 1, MemoryVerdict.HEALTHY));
    }

    @Test
    void underBudgetIsNone() {
        // mspt 45 is under budget while 46 in the main-thread case is over.
        assertEquals(BottleneckType.NONE, type(45, 80, 1, MemoryVerdict.HEALTHY));
    }
}
