/*
 * Gathers a snapshot of the host and runtime for reports. It records the core count and maximum
 * heap, and maps the GC bean names to a collector family. It also reads the game version and the
 * loader name that the entrypoint stored in LoaderInfo.
 */
package com.cyleno.report;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_155;

public final class EnvironmentCollector {

    private EnvironmentCollector() {}

    public static EnvironmentInfo collect() {
        int cores = Runtime.getRuntime().availableProcessors();
        // MemoryUsage.getMax returns -1 when no maximum is defined, and that value is passed
        // through unchanged.
        long heapMax = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax();

        List<String> beanNames = new ArrayList<>();
        for (GarbageCollectorMXBean g : ManagementFactory.getGarbageCollectorMXBeans()) {
            beanNames.add(g.getName());
        }
        String gcType = GcTypeMapper.map(beanNames);

        String mcVersion;
        try {
            mcVersion = class_155.method_16673().comp_4025();
        } catch (Throwable t) {
            mcVersion = "unknown";
        }

        return new EnvironmentInfo(cores, heapMax, gcType, mcVersion, LoaderInfo.NAME);
    }
}
