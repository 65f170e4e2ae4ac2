/*
 * Holds the loader name, written by the loader entrypoint and read by reports.
 */
package com.cyleno.report;

public final class LoaderInfo {
    private LoaderInfo() {}
    public static volatile String NAME = "Unknown";
    public static void set(String name) { NAME = name; }
}
