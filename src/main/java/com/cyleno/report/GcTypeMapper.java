/*
 * Maps GC bean names to a collector family by substring tests on the space-joined names.
 */
package com.cyleno.report;

import java.util.List;

public final class GcTypeMapper {
    private GcTypeMapper() {}

    public static String map(List<String> beanNames) {
        String joined = String.join(" ", beanNames);
        if (joined.contains("G1")) return "G1";
        if (joined.contains("ZGC") || joined.contains("Z ")) return "ZGC";
        if (joined.contains("Shenandoah")) return "Shenandoah";
        // The first match wins; "PS Scavenge PS MarkSweep" returns Parallel before the MarkSweep
        // test could report Serial.
        if (joined.contains("PS ")) return "Parallel";
        if (joined.contains("Copy") || joined.contains("MarkSweep")) return "Serial";
        return "unknown";
    }
}
