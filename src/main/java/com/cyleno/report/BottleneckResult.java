/*
 * Identifies the bottleneck type together with its supporting evidence text.
 */
package com.cyleno.report;

public record BottleneckResult(BottleneckType type, String evidence) {}
