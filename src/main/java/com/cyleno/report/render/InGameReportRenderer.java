/*
 * Builds the short chat summary as a list of lines, each pairing its text with a LineStyle so the
 * caller decides how to colour it. The verdict line takes its style from the run verdict, and the
 * trend line turns CRITICAL only when the trend is COLLAPSED. The top-fix line takes its style
 * from the severity of the first recommendation, while the header lines use HEADER and the rest
 * NORMAL.
 */
package com.cyleno.report.render;

import com.cyleno.report.Recommendation;
import com.cyleno.report.RunVerdict;
import com.cyleno.report.Severity;
import com.cyleno.report.StressTestReport;
import com.cyleno.report.TrendVerdict;

import java.util.ArrayList;
import java.util.List;

/**
 * The short in-game chat summary with section and severity colours.
 * Styling is expressed as an enum so this renderer stays free of Minecraft chat APIs.
 */
public final class InGameReportRenderer {

    private InGameReportRenderer() { }

    public static List<ReportLine> render(StressTestReport report) {
        List<ReportLine> out = new ArrayList<>();
        out.add(new ReportLine("===== STRESS TEST — SUMMARY =====", LineStyle.HEADER));
        out.add(new ReportLine(String.format("Verdict: %s · %d/100 · %d bots / %s",
                report.grade().verdict(), report.grade().score(), report.config().spawnedBots(),
                ConsoleReportRenderer.formatDuration(report.config().durationMs())), verdictStyle(report.grade().verdict())));
        out.add(new ReportLine(String.format("Capacity: ~%d-%d real players (chunk load)",
                report.capacity().playersLow(), report.capacity().playersHigh()), LineStyle.NORMAL));
        out.add(new ReportLine(String.format("Bottleneck: %s", report.bottleneck().type()), LineStyle.NORMAL));
        // Start and end TPS are rounded to whole numbers here, so 19.6 shows as 20.
        out.add(new ReportLine(String.format("Trend: %s (TPS %.0f→%.0f) · Mem: %s",
                report.trend().verdict(), report.trend().startTps(), report.trend().endTps(),
                report.memory().verdict()), report.trend().verdict() == TrendVerdict.COLLAPSED ? LineStyle.CRITICAL : LineStyle.NORMAL));
        // Expects at least one recommendation; the first in the list is taken as the top fix, and
        // an empty list makes get(0) throw IndexOutOfBoundsException.
        Recommendation top = report.recommendations().get(0);
        out.add(new ReportLine("Top fix: " + top.title(), severityStyle(top.severity())));
        out.add(new ReportLine("(full report in console + .md file)", LineStyle.NORMAL));
        out.add(new ReportLine("=================================", LineStyle.HEADER));
        return out;
    }

    /**
     * A switch expression with no default branch: adding a RunVerdict constant needs a matching
     * case here before the code compiles, and severityStyle has the same rule for Severity.
     */
    private static LineStyle verdictStyle(RunVerdict verdict) {
        return switch (verdict) {
            case PASS -> LineStyle.GOOD;
            case WARN -> LineStyle.WARN;
            case FAIL -> LineStyle.CRITICAL;
        };
    }

    private static LineStyle severityStyle(Severity severity) {
        return switch (severity) {
            case CRITICAL -> LineStyle.CRITICAL;
            case WARNING -> LineStyle.WARN;
            case INFO -> LineStyle.NORMAL;
            case OK -> LineStyle.GOOD;
        };
    }
}
