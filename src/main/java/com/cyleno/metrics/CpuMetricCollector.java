package com.cyleno.metrics;

import com.cyleno.data.CpuSnapshot;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public class CpuMetricCollector {

    public CpuSnapshot collect() {
        return collect(ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class));
    }

    static CpuSnapshot collect(OperatingSystemMXBean os) {
        return new CpuSnapshot(percent(os.getProcessCpuLoad()), percent(os.getCpuLoad()),
                os.getSystemLoadAverage(), os.getAvailableProcessors());
    }

    /** The bean reports a fraction 0..1, or a negative value when it cannot measure; that stays negative. */
    private static double percent(double load) {
        return load < 0 ? -1.0 : load * 100.0;
    }
}
