/*
 * Carries a run's bot counts, speed, view distance and duration.
 */
package com.cyleno.report;

public record TestConfig(
        int requestedBots,
        int spawnedBots,
        double speed,
        int viewDistance,
        long durationMs
) {}
