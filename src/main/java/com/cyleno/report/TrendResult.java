/*
 * Carries a trend verdict, start/end TPS and MSPT, TPS slope per minute, and a summary.
 */
package com.cyleno.report;

public record TrendResult(
        TrendVerdict verdict,
        double startTps,
        double endTps,
        double tpsSlopePerMin,   // negative = degrading over time
        double startMspt,
        double endMspt,
        String summary
) {}
