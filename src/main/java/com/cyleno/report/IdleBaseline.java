/*
 * Idle server readings: TPS, MSPT, heap percentage and process CPU.
 */
package com.cyleno.report;

public record IdleBaseline(double tps, double mspt, double heapPct, double processCpu) {}
