package com.cyleno.report.analysis;

import com.cyleno.report.BottleneckResult;
import com.cyleno.report.BottleneckType;
import com.cyleno.report.MemoryVerdict;

/**
 * Classifies the dominant constraint using both the server tick thread and the loaded-window
 * system CPU. The key discriminator between a serial main-thread bottleneck and a parallel
 * CPU bottleneck is whether system CPU stayed below saturation while the tick was over budget:
 * one core maxed with the box mostly idle = MAIN_THREAD; whole box saturated = CPU.
 * <p>A return of {@link BottleneckType#CPU} means system CPU reached the host saturation cut
 * (&gt;85% across the whole machine). The detail text is built only from the values passed in.
 */
public final class BottleneckAnalyzer {

    private static final double GC_OVERHEAD_HIGH = 10.0;   // % of wall time
    private static final double SYSTEM_CPU_SATURATED = 85.0;
    private static final double SYSTEM_CPU_RELAXED = 70.0;

    private BottleneckAnalyzer() {}

    /**
     * cores only appears in the detail text; it never affects the classification.
     */
    public static BottleneckResult analyze(
            final double loadedMspt,
            final double medProcessCpu,
            final double medSystemCpu,
            final double peakHeapPct,
            final double gcOverheadPct,
            final MemoryVerdict memVerdict,
            final int cores) {

        // A negative system CPU means the figure is unknown.
        final boolean cpuKnown = medSystemCpu >= 0.0;
        final boolean overBudget = loadedMspt > 45.0;   // approaching the 50ms tick budget
        // Memory is tested first, so GC thrash that also drives CPU up is reported as MEMORY, not
        // CPU.
        final boolean memBound = memVerdict == MemoryVerdict.LEAK_SUSPECTED
                || memVerdict == MemoryVerdict.PRESSURE
                || gcOverheadPct > GC_OVERHEAD_HIGH;

        // 1) Memory-bound takes precedence as the root cause if it's clearly the dominant signal.
        if (memBound) {
            return new BottleneckResult(BottleneckType.MEMORY,
                    String.format("memory %s, GC overhead %.1f%%, heap peak %.0f%%",
                            memVerdict, gcOverheadPct, peakHeapPct));
        }

        // 2) Host/CPU saturated across the whole machine — system CPU over the cut means
        //    capacity is CPU-limited.
        if (cpuKnown && medSystemCpu > SYSTEM_CPU_SATURATED) {
            return new BottleneckResult(BottleneckType.CPU,
                    String.format("system CPU %.0f%% across %d cores", medSystemCpu, cores));
        }

        // 3) Over budget but the host had headroom left -> serial main-thread bottleneck:
        //    one tick thread is pegged while the other cores idle.
        if (overBudget && (!cpuKnown || medSystemCpu < SYSTEM_CPU_RELAXED)) {
            return new BottleneckResult(BottleneckType.MAIN_THREAD,
                    String.format("MSPT %.0fms but system CPU %s / %d cores (serial per-tick work)",
                            loadedMspt,
                            cpuKnown ? String.format("%.0f%%", medSystemCpu) : "unknown",
                            cores));
        }

        // 4) Over budget, system CPU in the grey zone: not clearly one dominant resource.
        if (overBudget) {
            // Reached only when CPU is known and between 70 and 85 inclusive, since unknown CPU
            // was handled above, so formatting medSystemCpu is meaningful.
            return new BottleneckResult(BottleneckType.UNKNOWN,
                    String.format("MSPT %.0fms, system CPU %.0f%% (no single dominant resource)",
                            loadedMspt, medSystemCpu));
        }

        // Under budget with CPU at or below 85 gives NONE, even when system CPU sits in the 70–85
        // band.
        return new BottleneckResult(BottleneckType.NONE,
                String.format("MSPT %.0fms, heap %.0f%%, headroom available", loadedMspt, peakHeapPct));
    }
}
