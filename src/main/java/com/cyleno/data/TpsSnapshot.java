package com.cyleno.data;

/**
 * Tick rate and tick times (ms) over a window of ticks.
 */
public record TpsSnapshot(double tps, double avgMspt, double minMspt, double maxMspt, double mspt95thPercentile) {}
