/*
 * Overall run outcome: pass, warn or fail.
 */
package com.cyleno.report;

public enum RunVerdict {
    PASS,
    WARN,
    FAIL
}
