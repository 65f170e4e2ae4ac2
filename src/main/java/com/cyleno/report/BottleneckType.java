/*
 * Categories of limiting resource, including none detected and unknown.
 */
package com.cyleno.report;

public enum BottleneckType {
    MAIN_THREAD,
    CPU,
    MEMORY,
    NONE,
    UNKNOWN
}
