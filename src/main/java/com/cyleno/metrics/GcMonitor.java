/*
 * Collects JVM garbage-collection notifications into a fixed 200-slot ring buffer and aggregates
 * them into young/old pause and freed-memory summaries. start registers one listener per
 * notification-emitting GC bean. Each listener turns a notification into a GcEvent and records it
 * under the instance lock. For major collections or pauses over 50 ms, it also passes the event to
 * the optional alert callback. Readers copy the buffer under the same lock, newest first, and the
 * static summarize does the aggregation, so any event list can be summarized. stop removes
 * listeners by position, so it has to follow a matching start.
 */
package com.cyleno.metrics;

import com.sun.management.GarbageCollectionNotificationInfo;
import com.sun.management.GcInfo;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;

/**
 * Monitors JVM garbage collection events via GC MBean notifications.
 * Stores events in a ring buffer.
 */
public class GcMonitor {

    private static GcMonitor instance;
    /**
     * Capacity of the ring; once it holds 200 events, each new event overwrites the oldest.
     */
    private static final int BUFFER_SIZE = 200;

    public static GcMonitor getInstance() {
        if (instance == null) {
            instance = new GcMonitor();
        }
        return instance;
    }

    public record GcEvent(
            String collectorName,
            String gcAction,
            String gcCause,
            long durationMs,
            long memoryBefore,
            long memoryAfter,
            long timestamp
    ) {
        /** Memory freed in bytes (memoryBefore - memoryAfter) */
        public long memoryFreed() {
            // Negative when used memory rose across the collection; summarize leaves such values
            // out of the freed total.
            return memoryBefore - memoryAfter;
        }

        /** True if this is a major/old gen collection */
        public boolean isMajor() {
            // Only actions containing lowercase "major" count as old-gen; a null or any other
            // action is counted as young by summarize.
            return gcAction != null && gcAction.contains("major");
        }
    }

    public record GcSummary(
            int youngCount,
            int oldCount,
            long totalPauseMs,
            long totalFreedBytes,
            long longestPauseMs,
            double avgPauseMs,
            long youngPauseMs,
            long oldPauseMs
    ) {}

    /**
     * head is the next slot to write, so the newest event is at head-1; count stops growing at
     * BUFFER_SIZE.
     */
    private final GcEvent[] events = new GcEvent[BUFFER_SIZE];
    private int head = 0;
    private int count = 0;

    /**
     * Kept in registration order, because stop pairs each entry with a bean by index.
     */
    private final List<NotificationListener> listeners = new ArrayList<>();
    /**
     * volatile so a callback set from another thread is visible to the notification threads, which
     * read it once into a local.
     */
    private volatile Consumer<GcEvent> alertCallback;

    private GcMonitor() {}

    /**
     * Start listening to GC notifications from all GarbageCollectorMXBeans.
     */
    public void start() {
        for (GarbageCollectorMXBean gcBean : ManagementFactory.getGarbageCollectorMXBeans()) {
            if (gcBean instanceof NotificationEmitter emitter) {
                NotificationListener listener = (notification, handback) -> {
                    if (GarbageCollectionNotificationInfo.GARBAGE_COLLECTION_NOTIFICATION
                            .equals(notification.getType())) {
                        try {
                            CompositeData cd = (CompositeData) notification.getUserData();
                            GarbageCollectionNotificationInfo info =
                                    GarbageCollectionNotificationInfo.from(cd);
                            GcInfo gcInfo = info.getGcInfo();

                            // Sums used bytes over every pool in the map, so before and after are
                            // whole-collector totals rather than per-pool figures.
                            long memBefore = totalMemory(gcInfo.getMemoryUsageBeforeGc());
                            long memAfter = totalMemory(gcInfo.getMemoryUsageAfterGc());

                            GcEvent event = new GcEvent(
                                    info.getGcName(),
                                    info.getGcAction(),
                                    info.getGcCause(),
                                    gcInfo.getDuration(),
                                    memBefore,
                                    memAfter,
                                    System.currentTimeMillis()
                            );

                            // Recorded before the alert check, so the event stays in the buffer
                            // even if the callback throws and the catch below swallows it.
                            recordEvent(event);

                            Consumer<GcEvent> cb = alertCallback;
                            // A pause of exactly 50 ms does not alert; a 51 ms minor pause or a
                            // major pause of any length does.
                            if (cb != null && (event.isMajor() || event.durationMs() > 50)) {
                                cb.accept(event);
                            }
                        } catch (Exception ignored) {
                            // Don't crash on malformed GC notifications
                        }
                    }
                };
                // With no filter, every notification from this bean reaches the lambda, which does
                // its own type check.
                emitter.addNotificationListener(listener, null, null);
                listeners.add(listener);
            }
        }
    }

    /**
     * Stop listening to GC notifications.
     */
    public void stop() {
        int i = 0;
        for (GarbageCollectorMXBean gcBean : ManagementFactory.getGarbageCollectorMXBeans()) {
            // i advances only for emitters, as in start, so pairing relies on the bean list coming
            // back in the same order.
            if (gcBean instanceof NotificationEmitter emitter && i < listeners.size()) {
                try {
                    emitter.removeNotificationListener(listeners.get(i));
                } catch (Exception ignored) {}
                i++;
            }
        }
        // Cleared so a later start builds a fresh index-aligned list.
        listeners.clear();
    }

    private synchronized void recordEvent(GcEvent event) {
        events[head] = event;
        // Example: with 200 slots and 203 events, head is 3, count is 200 and the newest event is
        // at index 2.
        head = (head + 1) % BUFFER_SIZE;
        if (count < BUFFER_SIZE) count++;
    }

    /**
     * Set callback for alerts (major GC or pause > 50ms).
     */
    public void setAlertCallback(Consumer<GcEvent> callback) {
        this.alertCallback = callback;
    }

    /**
     * Get the most recent N events (newest first).
     */
    public synchronized List<GcEvent> getRecentEvents(int maxCount) {
        List<GcEvent> result = new ArrayList<>();
        // A zero or negative maxCount gives an empty list.
        int toRead = Math.min(maxCount, count);
        for (int i = 0; i < toRead; i++) {
            // Adding BUFFER_SIZE keeps the left operand non-negative, because Java's % keeps the
            // sign; head 3, i 5 gives (3-1-5+200)%200 = 197.
            int idx = (head - 1 - i + BUFFER_SIZE) % BUFFER_SIZE;
            if (events[idx] != null) {
                result.add(events[idx]);
            }
        }
        return result;
    }

    /**
     * Get a summary of all GC events since the given timestamp.
     */
    public synchronized GcSummary getSummary(long sinceTimestamp) {
        // Copies the events under the lock so summarize can aggregate without touching shared
        // state.
        List<GcEvent> snapshot = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int idx = (head - 1 - i + BUFFER_SIZE) % BUFFER_SIZE;
            if (events[idx] != null) {
                snapshot.add(events[idx]);
            }
        }
        return summarize(snapshot, sinceTimestamp);
    }

    /**
     * Pure, stateless GC aggregation over an event snapshot.
     */
    public static GcSummary summarize(List<GcEvent> events, long sinceTimestamp) {
        int youngCount = 0, oldCount = 0;
        long totalPauseMs = 0, totalFreedBytes = 0, longestPauseMs = 0;
        long youngPauseMs = 0, oldPauseMs = 0;

        for (GcEvent event : events) {
            if (event == null) continue;
            // The bound is inclusive; passing 0 includes every event.
            if (event.timestamp() < sinceTimestamp) continue;

            if (event.isMajor()) {
                oldCount++;
                oldPauseMs += event.durationMs();
            } else {
                youngCount++;
                youngPauseMs += event.durationMs();
            }

            totalPauseMs += event.durationMs();

            long freed = event.memoryFreed();
            // Only positive reclaim counts, so a collection after which more memory is in use does
            // not lower the total.
            if (freed > 0) totalFreedBytes += freed;

            if (event.durationMs() > longestPauseMs) {
                longestPauseMs = event.durationMs();
            }
        }

        int totalCount = youngCount + oldCount;
        // With no events in range the average is 0 instead of a division by zero; e.g. 3 events
        // totalling 45 ms give 15.0.
        double avgPauseMs = totalCount > 0 ? (double) totalPauseMs / totalCount : 0;

        return new GcSummary(youngCount, oldCount, totalPauseMs, totalFreedBytes,
                longestPauseMs, avgPauseMs, youngPauseMs, oldPauseMs);
    }

    private static long totalMemory(Map<String, MemoryUsage> memoryUsage) {
        long total = 0;
        for (MemoryUsage usage : memoryUsage.values()) {
            total += usage.getUsed();
        }
        return total;
    }
}
