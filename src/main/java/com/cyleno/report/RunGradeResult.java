/*
 * Graded run outcome: overall 0-100 score, grade, per-area subscores and verdict.
 */
package com.cyleno.report;

import com.cyleno.api.PerformanceGrade;

public record RunGradeResult(
        int score,               // 0-100
        PerformanceGrade grade,
        int tpsScore,
        int memoryScore,
        int cpuScore,
        int stabilityScore,
        RunVerdict verdict
) {}
