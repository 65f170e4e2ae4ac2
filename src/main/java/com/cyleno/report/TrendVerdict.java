package com.cyleno.report;

/** Whether throughput held up, degraded, collapsed, or recovered over the run. */
public enum TrendVerdict {
    STABLE,
    DEGRADING,
    /**
     * Mean TPS of the final third fell to 10 or below.
     */
    COLLAPSED,
    RECOVERING,
    INSUFFICIENT_DATA
}
