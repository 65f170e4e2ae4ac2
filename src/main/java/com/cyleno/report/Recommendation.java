package com.cyleno.report;

/** Sorted by severity, then impactScore descending. */
public record Recommendation(
        Severity severity,
        String title,
        String detail,          // specific, quantified (includes pre-computed numbers)
        int impactScore,        // 0-100
        String cause,
        String remedy,
        String command,         // exact command/flag, or "n/a"
        String reference        // further reading, or ""
) {}
