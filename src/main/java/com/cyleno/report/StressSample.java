package com.cyleno.report;

/**
 * One timestamped sample taken during the stress run.
 */
public record StressSample(
        long elapsedMs,
        double tps,
        double avgMspt,
        double maxMspt,
        double mspt95th,
        long heapUsed,
        long heapMax,
        double heapPct,
        double processCpu,   // percent, 0..100, or negative if unknown
        double systemCpu,    // percent, 0..100, or negative if unknown
        int serverChunks,
        int activeBots,
        long gcYoungCount,
        long gcOldCount,
        long gcTimeMs
) {}
