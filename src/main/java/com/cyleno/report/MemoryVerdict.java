/*
 * Memory health outcomes, including when there are too few samples to decide.
 */
package com.cyleno.report;

public enum MemoryVerdict {
    HEALTHY,
    PRESSURE,
    LEAK_SUSPECTED,
    INSUFFICIENT_DATA
}
