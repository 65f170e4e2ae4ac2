package com.cyleno.metrics;

import com.cyleno.data.TpsSnapshot;
import com.cyleno.report.Stats;

import java.util.Arrays;

import net.minecraft.server.MinecraftServer;

/**
 * Reads the server's own tick-time history (nanoseconds, 0 = slot not yet filled).
 */
public class TpsMetricCollector {

    public TpsSnapshot collect(MinecraftServer server) {
        // TPS = min(20, 1000 / mean MSPT); with no filled slot the mean is 0 and TPS is 20.
        double[] ms = Arrays.stream(server.method_54835()).filter(t -> t > 0).mapToDouble(t -> t / 1_000_000.0).toArray();
        return TickTracker.snapshot(ms, Math.min(20.0, 1000.0 / Stats.mean(ms)));
    }
}
