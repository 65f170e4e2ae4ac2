/*
 * Builds the plain-text console summary of a finished stress-test report as a list of strings, one
 * per printed line. The single entry point reads grade, capacity, bottleneck, config, environment,
 * idle and load figures, memory, cost and recommendations from the report. It formats them as
 * fixed blocks in a set order, with empty strings separating the sections. The helper
 * formatDuration is package-visible, and the in-game and Markdown renderers call it so all three
 * outputs show durations the same way.
 */
package com.cyleno.report.render;

import com.cyleno.report.Recommendation;
import com.cyleno.report.Stats;
import com.cyleno.report.StressSample;
import com.cyleno.report.StressTestReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the six-block console summary from a finished {@link StressTestReport}.
 */
public final class ConsoleReportRenderer {

    private ConsoleReportRenderer() { }

    /** Returns the console block as a list of lines. */
    public static List<String> render(StressTestReport report, String markdownPath) {
        List<String> out = new ArrayList<>();
        out.add("========================================");
        out.add("       STRESS TEST — FINAL REPORT");
        out.add("========================================");
        out.add(String.format("VERDICT: %s · Score %d/100 (%s)",
                report.grade().verdict(), report.grade().score(), report.grade().grade().getDisplayName()));
        out.add(String.format("Estimated capacity: ~%d-%d real players (chunk load only; networking/entities not tested)",
                report.capacity().playersLow(), report.capacity().playersHigh()));
        out.add(String.format("Bottleneck: %s — %s", report.bottleneck().type(), report.bottleneck().evidence()));
        out.add("");
        out.add("--- Configuration & Environment ---");
        // When at least as many bots spawned as were requested, only the requested count is shown;
        // otherwise both are given, e.g. 50 requested and 42 spawned gives "50 requested, 42
        // spawned".
        out.add(String.format("Bots: %s | Speed %.1f b/s | View Distance %d | Duration %s",
                report.config().spawnedBots() >= report.config().requestedBots()
                        ? report.config().requestedBots() + ""
                        : report.config().requestedBots() + " requested, " + report.config().spawnedBots() + " spawned",
                report.config().speed(), report.config().viewDistance(), formatDuration(report.config().durationMs())));
        // Divides heapMax by 1024³, treating it as bytes, so 4294967296 prints as 4.0G.
        out.add(String.format("%d cores | Max heap %.1fG | GC: %s | MC %s %s",
                report.environment().cores(), report.environment().heapMax() / (1024.0 * 1024.0 * 1024.0),
                report.environment().gcType(), report.environment().mcVersion(), report.environment().loader()));
        out.add("");
        out.add("--- Performance (idle → load) ---");
        out.add(String.format("TPS:  idle %.1f → load %.1f (min %.1f)      trend: %s",
                report.idle().tps(), report.medLoadedTps(), report.minTps(), report.trend().verdict()));
        out.add(String.format("MSPT: idle %.0fms → load %.0fms (95th %.0f)   x%.1f vs idle",
                report.idle().mspt(), report.medLoadedMspt(), report.medLoadedMspt95(), report.cost().loadMultiplier()));
        // The sparkline gets one TPS point per sample, in sample-list order.
        out.add("TPS  " + Stats.sparkline(tpsArray(report.samples())));
        out.add("");
        out.add("--- Memory ---");
        out.add(report.memory().summary());
        out.add("");
        out.add("--- Measured cost ---");
        out.add(String.format("~%.2f ms/bot | ~%.1f ms/100 chunks | generation ~%.0f chunks/s | peak %d chunks",
                report.cost().msPerBot(), report.cost().msPer100Chunks(), report.cost().chunkGenRate(), report.peakChunks()));
        // The caveat line is added only when the cost figures are flagged as not reliable.
        if (!report.cost().reliable()) {
            out.add("Note: " + report.cost().caveat());
        }
        out.add("");
        out.add("--- Recommendations (prioritised) ---");
        int n = 1;
        for (Recommendation rec : report.recommendations()) {
            out.add(String.format("%d. [%s] %s. %s", n++, rec.severity(), rec.title(), rec.detail()));
            // n has already been incremented past the number just printed, so after the sixth
            // entry it is 7 and the loop stops; longer lists are cut to six lines.
            if (n > 6) {
                break;
            }
        }
        out.add("");
        out.add("Full report: " + markdownPath);
        out.add("========================================");
        return out;
    }

    /**
     * Copies each sample's TPS into an array of the same length and order, as input for
     * Stats.sparkline.
     */
    private static double[] tpsArray(List<StressSample> samples) {
        double[] values = new double[samples.size()];
        for (int i = 0; i < samples.size(); i++) {
            values[i] = samples.get(i).tps();
        }
        return values;
    }

    /**
     * Truncates to whole seconds and leaves out the minute part below one minute: 125900 ms gives
     * "2m5s", and 45000 ms gives "45s".
     */
    static String formatDuration(long ms) {
        long sec = ms / 1000;
        long min = sec / 60;
        sec = sec % 60;
        return min > 0 ? String.format("%dm%ds", min, sec) : String.format("%ds", sec);
    }
}
