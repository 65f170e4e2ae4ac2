/*
 * Estimated bot-equivalent capacity, player range, limiting constraint and caveat text.
 */
package com.cyleno.report;

public record CapacityResult(
        int maxBotEquivalents,
        int playersLow,
        int playersHigh,
        BottleneckType constraint,
        String caveat
) {}
