/*
 * Memory analysis outcome: verdict, post-GC live-set endpoints in bytes, allocation rate, GC
 * overhead and pause totals.
 */
package com.cyleno.report;

public record MemoryResult(
        MemoryVerdict verdict,
        long liveSetStart,        // bytes
        long liveSetEnd,          // bytes
        double allocationRateMBs, // MB/s
        double gcOverheadPct,
        long youngPauseMs,
        long oldPauseMs,
        long longestPauseMs,
        String summary
) {}
