/*
 * Runs a fresh TickTracker, not the singleton, through sleeps that set tick lengths and the gaps
 * between ticks. The timings are real, so the assertions use loose bounds.
 */
package com.cyleno.metrics;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TickTrackerTest {
    final TickTracker tracker = new TickTracker();

    /**
     * Sleeping inside a tick lengthens its duration. Sleeping after it only widens the spacing of
     * tick starts.
     */
    void ticks(int count, long sleepInsideMs, long sleepAfterMs) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            tracker.onTickStart();
            Thread.sleep(sleepInsideMs);
            tracker.onTickEnd();
            Thread.sleep(sleepAfterMs);
        }
    }

    @Test
    void tenSecondWindowHoldsTheLast200Ticks() throws InterruptedException {
        ticks(1, 30, 0);
        // 200 more ticks fill the window and overwrite the slot that held the 30 ms tick.
        ticks(200, 0, 0);
        assertEquals(201, tracker.getTickCount());
        assertTrue(tracker.get10s().maxMspt() < 30, "the slow first tick has left the window");
        assertEquals(20.0, tracker.get10s().tps(), "fast ticks are capped at 20 TPS");
    }

    @Test
    void tpsComesFromTheSpacingOfTickStarts() throws InterruptedException {
        // Three starts about 100 ms apart span about 200 ms over 2 intervals, which is about 10
        // TPS.
        ticks(3, 0, 100);
        assertEquals(10.0, tracker.get10s().tps(), 1.5);
        assertTrue(tracker.get10s().avgMspt() < 50, "the time between ticks is not tick time");
    }

    @Test
    void baselineIsReadyAfter100TicksAndRatesTheLastTick() throws InterruptedException {
        // These five 20 ms ticks would raise the baseline mean if the reset did not drop them.
        ticks(5, 20, 0);
        tracker.resetBaseline();
        ticks(99, 0, 0);
        assertFalse(tracker.isBaselineReady());
        ticks(1, 0, 0);
        assertTrue(tracker.isBaselineReady());
        assertTrue(tracker.getBaselineAvgMs() < 5, "ticks from before the reset are not in it");
        // A 20 ms tick over a baseline below 5 ms gives a ratio above 4.
        ticks(1, 20, 0);
        assertTrue(tracker.getBaselineAvgMs() < 5, "ticks after the first 100 are not in it");
        assertTrue(tracker.getLastTickRatio() > 4);
    }
}
