/*
 * Builds the full Markdown report as one string in a fixed section order: title and verdict,
 * executive summary, configuration table, TPS and MSPT sparklines, memory, marginal cost and
 * capacity, every recommendation, and a per-sample appendix table. All figures come from the
 * report, and the caller supplies only the timestamp for the heading. Durations go through
 * ConsoleReportRenderer.formatDuration, and heap size uses the same byte-to-G division as the
 * console output, so the two agree. The helper arr pulls one metric per sample to feed the
 * sparklines.
 */
package com.cyleno.report.render;

import com.cyleno.report.Recommendation;
import com.cyleno.report.Severity;
import com.cyleno.report.Stats;
import com.cyleno.report.StressSample;
import com.cyleno.report.StressTestReport;

/**
 * Renders the full Markdown report from a finished {@link StressTestReport}.
 * Pure string building.
 */
public final class MarkdownReportRenderer {

    private MarkdownReportRenderer() { }

    public static String render(StressTestReport report, String timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("# Stress Test Report — ").append(timestamp).append("\n");
        sb.append(String.format("**Verdict: %s** · %d/100 (%s)\n\n",
                report.grade().verdict(), report.grade().score(), report.grade().grade().getDisplayName()));

        // Executive summary
        sb.append("## Executive Summary\n");
        sb.append(String.format("- Estimated capacity: **~%d-%d real players** (chunk load only). %s\n",
                report.capacity().playersLow(), report.capacity().playersHigh(), report.capacity().caveat()));
        sb.append(String.format("- Bottleneck: **%s** — %s\n", report.bottleneck().type(), report.bottleneck().evidence()));
        sb.append(String.format("- Trend: **%s** — %s\n", report.trend().verdict(), report.trend().summary()));
        sb.append(String.format("- Memory: **%s**\n\n", report.memory().verdict()));

        // Configuration & environment
        sb.append("## Configuration & Environment\n");
        // The header row and its separator row must come before the data rows for Markdown to
        // render a table.
        sb.append("| Field | Value |\n|---|---|\n");
        sb.append(String.format("| Bots | %d requested / %d spawned |\n", report.config().requestedBots(), report.config().spawnedBots()));
        sb.append(String.format("| Speed | %.1f blocks/s |\n", report.config().speed()));
        sb.append(String.format("| View distance | %d |\n", report.config().viewDistance()));
        sb.append(String.format("| Duration | %s |\n", ConsoleReportRenderer.formatDuration(report.config().durationMs())));
        sb.append(String.format("| Cores | %d |\n", report.environment().cores()));
        // heapMax is divided by 1024³, e.g. 8589934592 prints as 8.0 G.
        sb.append(String.format("| Max heap | %.1f G |\n", report.environment().heapMax() / (1024.0 * 1024.0 * 1024.0)));
        sb.append(String.format("| GC | %s |\n", report.environment().gcType()));
        sb.append(String.format("| Platform | MC %s %s |\n\n", report.environment().mcVersion(), report.environment().loader()));

        // Performance over time
        sb.append("## Performance over time\n");
        // Both sparklines sit inside a fenced code block so they render in monospace and line up;
        // each has one point per sample.
        sb.append("```\nTPS  ").append(Stats.sparkline(arr(report, true))).append("\nMSPT ").append(Stats.sparkline(arr(report, false))).append("\n```\n");
        sb.append(String.format("TPS idle %.1f → load %.1f (min %.1f). MSPT idle %.0fms → load %.0fms (x%.1f).\n\n",
                report.idle().tps(), report.medLoadedTps(), report.minTps(),
                report.idle().mspt(), report.medLoadedMspt(), report.cost().loadMultiplier()));

        // Memory
        sb.append("## Memory\n").append(report.memory().summary()).append("\n\n");

        // Marginal cost & capacity
        sb.append("## Marginal cost & capacity\n");
        sb.append(String.format("- ~%.2f ms/bot · ~%.1f ms/100 chunks · generation ~%.0f chunks/s · peak %d chunks\n",
                report.cost().msPerBot(), report.cost().msPer100Chunks(), report.cost().chunkGenRate(), report.peakChunks()));
        // The 50ms in the text is a literal, while the bot-equivalent count and the player range
        // come from the capacity object.
        sb.append(String.format("- Max bot-equivalents at 50ms budget: ~%d → ~%d-%d real players (constraint: %s)\n\n",
                report.capacity().maxBotEquivalents(), report.capacity().playersLow(), report.capacity().playersHigh(),
                report.capacity().constraint()));

        // Recommendations
        sb.append("## Recommendations\n");
        int n = 1;
        // Unlike the six-entry console list, every recommendation is written here, numbered from
        // 1.
        for (Recommendation rec : report.recommendations()) {
            sb.append(String.format("### %d. [%s] %s\n", n++, rec.severity(), rec.title()));
            sb.append(rec.detail()).append("\n\n");
            // OK entries get only title and detail; cause, remedy and command are added for every
            // other severity.
            if (rec.severity() != Severity.OK) {
                sb.append(String.format("- **Probable cause:** %s\n", rec.cause()));
                sb.append(String.format("- **Remedy:** %s\n", rec.remedy()));
                sb.append(String.format("- **Flag/command:** `%s`\n", rec.command()));
                // The reference line is written only when the reference is non-null and non-empty.
                if (rec.reference() != null && !rec.reference().isEmpty()) {
                    sb.append(String.format("- **Reference:** %s\n", rec.reference()));
                }
            }
            sb.append("\n");
        }

        // Appendix — full time-series
        sb.append("## Appendix — full time-series\n");
        sb.append("| t (s) | TPS | MSPT | heap% | CPU% | chunks | bots |\n|---|---|---|---|---|---|---|\n");
        for (StressSample r : report.samples()) {
            // Elapsed time is integer-divided, so 1500 ms shows as 1; one row is written per
            // sample, in list order.
            sb.append(String.format("| %d | %.1f | %.0f | %.0f | %.0f | %d | %d |\n",
                    r.elapsedMs() / 1000, r.tps(), r.avgMspt(), r.heapPct(), r.processCpu(), r.serverChunks(), r.activeBots()));
        }
        return sb.toString();
    }

    /**
     * When tps is true each slot takes the sample's TPS, otherwise its average MSPT, read by index
     * in list order.
     */
    private static double[] arr(StressTestReport report, boolean tps) {
        double[] values = new double[report.samples().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = tps ? report.samples().get(i).tps() : report.samples().get(i).avgMspt();
        }
        return values;
    }
}
