package com.cyleno.report;

import java.util.ArrayList;
import java.util.List;

/** Builds stress samples for the report tests; heap 25%, CPU 20% process / 30% system. */
public final class Samples {
    private Samples() {}

    public static StressSample at(int sec, double tps, double mspt, int chunks, int bots) {
        return new StressSample(sec * 1000L, tps, mspt, mspt, mspt, 1L << 30, 4L << 30, 25, 20, 30,
                chunks, bots, 0, 0, 0);
    }

    /** One sample every 10 s with the given TPS, 100 chunks and 10 bots. */
    public static List<StressSample> tps(double... values) {
        List<StressSample> out = new ArrayList<>();
        for (int i = 0; i < values.length; i++) out.add(at(10 * (i + 1), values[i], 1000 / values[i], 100, 10));
        return out;
    }
}
