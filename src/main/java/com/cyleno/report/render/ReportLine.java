package com.cyleno.report.render;

/** A styled in-game chat line (text + severity style). */
public record ReportLine(String text, LineStyle style) {
}
