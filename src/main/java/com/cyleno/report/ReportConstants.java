package com.cyleno.report;

/**
 * Report/analysis thresholds.
 */
public final class ReportConstants {

    /** Sampling cadence in server ticks (10 s @ 20 TPS). */
    public static final int SAMPLE_INTERVAL_TICKS = 200;

    /** Sample count cap. */
    public static final int SAMPLE_CAP = 4096;

    /** Minecraft per-tick budget in ms. */
    public static final double MSPT_BUDGET = 50.0;

    /** Minimum samples required before trend/leak verdicts are trusted. */
    public static final int MIN_SAMPLES_FOR_TREND = 6;

    /** Low and high count of bot-equivalents that one real player is assumed to cost. */
    public static final double BOTS_PER_PLAYER_LOW = 1.5;
    public static final double BOTS_PER_PLAYER_HIGH = 3.0;

    /** Assumed RAM per player, in megabytes. */
    public static final long RAM_PER_PLAYER_MB = 100L;

    /**
     * Constants holder only; never instantiated.
     */
    private ReportConstants() {}
}
