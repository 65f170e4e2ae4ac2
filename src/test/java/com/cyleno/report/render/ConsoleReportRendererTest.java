/*
 * Checks that the console output caps recommendations at six while the Markdown report lists them
 * all.
 */
package com.cyleno.report.render;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.report.EnvironmentInfo;
import com.cyleno.report.IdleBaseline;
import com.cyleno.report.Recommendation;
import com.cyleno.report.ReportBuilder;
import com.cyleno.report.Samples;
import com.cyleno.report.Severity;
import com.cyleno.report.StressTestReport;
import com.cyleno.report.TestConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConsoleReportRendererTest {

    @Test
    void consoleListsSixRecommendationsAndMarkdownListsAll() {
        // Builds a real report from three 20-TPS samples to borrow every field but the
        // recommendations.
        StressTestReport r = ReportBuilder.build(new TestConfig(10, 10, 8, 10, 120_000),
                new EnvironmentInfo(4, 8L << 30, "G1", "1.21.9", "Fabric"), new IdleBaseline(20, 5, 10, 5),
                Samples.tps(20, 20, 20), List.of());
        List<Recommendation> seven = new ArrayList<>();
        for (int i = 1; i <= 7; i++) seven.add(new Recommendation(Severity.INFO, "Fix " + i, "d", 10, "c", "r", "n/a", ""));
        // Rebuilds the record in its component order with seven recommendations in place of the
        // built list.
        StressTestReport report = new StressTestReport(r.config(), r.environment(), r.idle(), r.samples(), r.trend(),
                r.memory(), r.bottleneck(), r.cost(), r.capacity(), r.grade(), seven, r.minTps(), r.peakHeapPct(),
                r.peakChunks(), r.medLoadedTps(), r.medLoadedMspt(), r.medLoadedMspt95(), r.medLoadedProcessCpu(),
                r.medLoadedSystemCpu());

        List<String> console = ConsoleReportRenderer.render(report, "report.md");
        // Each console line reads "n. [SEVERITY] title. description"; the single-digit pattern
        // matches Fix 1 to Fix 6, so seven would fail the count of 6.
        assertEquals(6, console.stream().filter(l -> l.matches("\\d\\. \\[INFO\\] Fix \\d\\. d")).count());
        assertTrue(console.contains("6. [INFO] Fix 6. d"));
        String md = MarkdownReportRenderer.render(report, "now");
        // Markdown gives each recommendation a "### n. [SEVERITY] title" heading without the
        // description, so all seven appear.
        assertEquals(7, md.lines().filter(l -> l.startsWith("### ")).count());
        assertTrue(md.contains("### 7. [INFO] Fix 7\n"));
    }
}
