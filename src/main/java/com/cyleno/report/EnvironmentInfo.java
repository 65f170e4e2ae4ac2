/*
 * Host cores, max heap bytes, GC family, game version and loader name.
 */
package com.cyleno.report;

public record EnvironmentInfo(
        int cores,
        long heapMax,
        String gcType,
        String mcVersion,
        String loader
) {}
