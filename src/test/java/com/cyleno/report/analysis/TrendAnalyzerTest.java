/*
 * Checks TrendAnalyzer's verdict from a TPS series, and that its start, end and slope come from
 * the first and last thirds and elapsed time.
 */
package com.cyleno.report.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.cyleno.report.Samples;
import com.cyleno.report.TrendVerdict;

import org.junit.jupiter.api.Test;

class TrendAnalyzerTest {

    static TrendVerdict verdict(double... tps) {
        return TrendAnalyzer.analyze(Samples.tps(tps)).verdict();
    }

    @Test
    void verdicts() {
        // Five samples are too few; every other case here uses six.
        assertEquals(TrendVerdict.INSUFFICIENT_DATA, verdict(20, 20, 20, 20, 5));
        // The last third at 10 against a start of 20 is a collapse, while a dip to 15 ending at
        // 19.5 is recovery.
        assertEquals(TrendVerdict.COLLAPSED, verdict(20, 20, 15, 15, 10, 10));
        assertEquals(TrendVerdict.RECOVERING, verdict(20, 20, 15, 15, 19.5, 19.5));
        assertEquals(TrendVerdict.DEGRADING, verdict(20, 20, 19, 19, 18, 18));
        // Ending at 19.6 is stable and at 18 degrading.
        assertEquals(TrendVerdict.STABLE, verdict(20, 20, 19.8, 19.8, 19.6, 19.6));
    }

    @Test
    void startEndAndSlopeComeFromTheThirdsAndElapsedMinutes() {
        var r = TrendAnalyzer.analyze(Samples.tps(20, 20, 19, 19, 18, 18));
        // Six samples give thirds of two: start is the first two at 20, end the last two at 18.
        assertEquals(20.0, r.startTps());
        assertEquals(18.0, r.endTps());
        // Least squares over samples 10 s apart: -8 / 17.5 TPS a sample, six samples a minute.
        assertEquals(-8 / 17.5 * 6, r.tpsSlopePerMin(), 1e-9);
    }
}
