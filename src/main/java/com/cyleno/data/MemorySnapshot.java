package com.cyleno.data;

/**
 * Heap and non-heap figures in bytes, GC count and time summed over all collectors.
 */
public record MemorySnapshot(long heapUsed, long heapMax, long heapCommitted, long nonHeapUsed,
                             long gcCount, long gcTimeMs) {

    /** heapUsed × 100 / heapMax; 0 when the JVM defines no heap limit. */
    public double getHeapUsagePercent() {
        return heapMax > 0 ? heapUsed * 100.0 / heapMax : 0.0;
    }
}
