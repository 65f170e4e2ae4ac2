/*
 * Recommendation levels, listed from most to least severe.
 */
package com.cyleno.report;

public enum Severity {
    CRITICAL,
    WARNING,
    INFO,
    OK
}
