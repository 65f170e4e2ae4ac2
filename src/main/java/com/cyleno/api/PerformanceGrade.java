/*
 * Five grade constants, each holding the display name that getDisplayName returns, so callers need
 * not format the constant name.
 */
package com.cyleno.api;

/**
 * Score bands from best to worst.
 */
public enum PerformanceGrade {
    EXCEPTIONAL("Exceptional"),
    GOOD("Good"),
    FAIR("Fair"),
    POOR("Poor"),
    CRITICAL("Critical");

    private final String displayName;

    PerformanceGrade(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
