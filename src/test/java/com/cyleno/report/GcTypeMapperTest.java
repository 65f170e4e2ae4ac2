/*
 * Checks that GcTypeMapper.map turns the JVM collector bean names of each common collector into a
 * short family name.
 */
package com.cyleno.report;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class GcTypeMapperTest {

    @Test
    void mapsTheCollectorBeanNamesFirstMatchWins() {
        assertEquals("G1", GcTypeMapper.map(List.of("G1 Young Generation", "G1 Old Generation")));
        assertEquals("ZGC", GcTypeMapper.map(List.of("ZGC Cycles", "ZGC Pauses")));
        assertEquals("Shenandoah", GcTypeMapper.map(List.of("Shenandoah Pauses", "Shenandoah Cycles")));
        assertEquals("Parallel", GcTypeMapper.map(List.of("PS Scavenge", "PS MarkSweep")));
        assertEquals("Serial", GcTypeMapper.map(List.of("Copy", "MarkSweepCompact")));
        // A name matching no known family gives "unknown".
        assertEquals("unknown", GcTypeMapper.map(List.of("Epsilon")));
    }
}
