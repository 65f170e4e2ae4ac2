/*
 * Checks TpsMetricCollector against a server's tick-time history that the test writes directly.
 * Checks CpuMetricCollector's package-private overload against a dynamic proxy of
 * OperatingSystemMXBean that returns chosen loads.
 */
package com.cyleno.metrics;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.data.CpuSnapshot;
import com.cyleno.data.TpsSnapshot;
import com.sun.management.OperatingSystemMXBean;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetricCollectorsTest {

    @Test
    void tpsCollectorReadsOnlyTheFilledSlotsOfTheTickHistory(@TempDir Path world) throws Exception {
        MinecraftServer server = new MinecraftServer(world, 2, new class_2338(0, 64, 0), List.of());
        // The test relies on this being the server's live array, so the writes below are what the
        // collector reads.
        long[] history = server.method_54835();
        history[0] = 100_000_000L;
        history[1] = 150_000_000L;
        TpsSnapshot tps = new TpsMetricCollector().collect(server);
        assertEquals(125.0, tps.avgMspt(), 1e-9);
        assertEquals(100.0, tps.minMspt(), 1e-9);
        assertEquals(150.0, tps.maxMspt(), 1e-9);
        // The mean of 100 and 150 ms is 125 ms, and 1000 / 125 = 8 TPS.
        assertEquals(8.0, tps.tps(), 1e-9);
        // A lone 1 ms tick would give 1000 TPS, which is capped to 20. The zeroed slot is filtered
        // out, not averaged in.
        history[0] = 1_000_000L;
        history[1] = 0;
        assertEquals(20.0, new TpsMetricCollector().collect(server).tps());
    }

    static OperatingSystemMXBean os(double processLoad, double systemLoad) {
        // Any other bean method throws, so the test fails if the collector reads anything beyond
        // these four.
        return (OperatingSystemMXBean) Proxy.newProxyInstance(OperatingSystemMXBean.class.getClassLoader(),
                new Class<?>[] {OperatingSystemMXBean.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "getProcessCpuLoad" -> processLoad;
                    case "getCpuLoad" -> systemLoad;
                    case "getSystemLoadAverage" -> 1.5;
                    case "getAvailableProcessors" -> 4;
                    default -> throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    void cpuLoadsArePercentsAndAnUnmeasuredLoadStaysNegative() {
        // Fractions 0.25 and 0.5 become 25 and 50 percent.
        CpuSnapshot known = CpuMetricCollector.collect(os(0.25, 0.5));
        assertEquals(25.0, known.processCpuLoad(), 1e-9);
        assertEquals(50.0, known.systemCpuLoad(), 1e-9);
        // -1 means unmeasured and must stay below zero rather than being scaled to -100.
        CpuSnapshot unknown = CpuMetricCollector.collect(os(-1.0, -1.0));
        assertTrue(unknown.processCpuLoad() < 0);
        assertTrue(unknown.systemCpuLoad() < 0);
    }
}
