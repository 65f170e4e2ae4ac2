package com.cyleno.data;

/**
 * Loads are percents 0..100, negative when the JVM cannot measure them.
 */
public record CpuSnapshot(double processCpuLoad, double systemCpuLoad, double systemLoadAverage,
                          int availableProcessors) {}
