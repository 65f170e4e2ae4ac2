package com.cyleno.report;

/**
 * Marginal per-bot and per-chunk costs relative to the IdleBaseline.
 */
public record MarginalCost(
        double msPerBot,
        double msPer100Chunks,
        double chunkGenRate,
        double loadMultiplier,
        double idleMspt,
        double loadedMspt,
        int peakBots,
        int peakChunks,
        boolean reliable,
        String caveat
) {}
