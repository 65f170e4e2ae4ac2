package com.cyleno.report.render;

/** Colour tag for a single in-game chat line. */
public enum LineStyle {
    HEADER,
    NORMAL,
    GOOD,
    WARN,
    CRITICAL
}
