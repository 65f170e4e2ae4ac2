/*
 * Tests GcMonitor's ring of recorded collection events and its static summarize over a list of
 * events. The constructor and recordEvent are reached through reflection.
 */
package com.cyleno.metrics;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.metrics.GcMonitor.GcEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.Test;

class GcMonitorTest {

    static GcEvent event(boolean major, long ms, long freed, long timestamp) {
        // The two memory figures are 1000 and 1000 - freed, so a negative freed means usage grew.
        // The action text marks the event as major or minor.
        return new GcEvent("G1", major ? "end of major GC" : "end of minor GC", "test", ms, 1000, 1000 - freed, timestamp);
    }

    @Test
    void recentEventsAreNewestFirstAndTheRingKeepsTheLast200() throws Exception {
        Constructor<GcMonitor> ctor = GcMonitor.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        GcMonitor monitor = ctor.newInstance();
        Method record = GcMonitor.class.getDeclaredMethod("recordEvent", GcEvent.class);
        record.setAccessible(true);
        // 205 events with timestamps 0..204 overflow a 200-slot ring by five, so 0..4 are dropped.
        for (int i = 0; i < 205; i++) record.invoke(monitor, event(false, 1, 0, i));
        List<GcEvent> recent = monitor.getRecentEvents(300);
        assertEquals(200, recent.size());
        assertEquals(204, recent.get(0).timestamp());
        assertEquals(5, recent.get(199).timestamp());
        // A limit below the number held returns just the newest events.
        assertEquals(List.of(204L, 203L), monitor.getRecentEvents(2).stream().map(GcEvent::timestamp).toList());
    }

    @Test
    void summarizeCountsFromTheTimestampOnAndOnlyPositiveFrees() {
        // Timestamp 4 is before the from-timestamp 5 and is skipped. The rest are two minor events
        // (10 + 20 ms) and one major (30 ms): 60 ms in total, 20 ms on average, 30 ms young and 30
        // ms longest. Only the 100-byte free counts, since -50 and 0 are not positive.
        GcMonitor.GcSummary s = GcMonitor.summarize(List.of(
                event(false, 10, 100, 5), event(true, 30, -50, 10), event(false, 20, 0, 10), event(true, 99, 500, 4)), 5);
        assertEquals(2, s.youngCount());
        assertEquals(1, s.oldCount());
        assertEquals(60, s.totalPauseMs());
        assertEquals(100, s.totalFreedBytes());
        assertEquals(30, s.longestPauseMs());
        assertEquals(20.0, s.avgPauseMs());
        assertEquals(30, s.youngPauseMs());
        // An empty list gives a 0.0 mean rather than a division by zero.
        assertEquals(0.0, GcMonitor.summarize(List.of(), 0).avgPauseMs());
    }
}
