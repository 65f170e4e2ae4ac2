/*
 * Takes one reading of JVM heap and non-heap use. It also sums the cumulative collection count and
 * time over every garbage collector bean into a single MemorySnapshot.
 */
package com.cyleno.metrics;

import com.cyleno.data.MemorySnapshot;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

public class MemoryMetricCollector {

    public MemorySnapshot collect() {
        MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
        MemoryUsage heap = memory.getHeapMemoryUsage();
        long gcCount = 0;
        long gcTimeMs = 0;
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            // A collector that does not report a figure returns -1; it adds nothing.
            gcCount += Math.max(0, gc.getCollectionCount());
            gcTimeMs += Math.max(0, gc.getCollectionTime());
        }
        // Heap max goes in as the bean reports it. An undefined limit (-1) therefore reaches the
        // snapshot, whose usage percent then reads 0.
        return new MemorySnapshot(heap.getUsed(), heap.getMax(), heap.getCommitted(),
                memory.getNonHeapMemoryUsage().getUsed(), gcCount, gcTimeMs);
    }
}
