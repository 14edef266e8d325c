package com.wp.apmMemory.info;

/**
 * Memory figures handed to the app, in kB.
 */
public class MemoryResponseInfo {
    public long javaHeapUsed;
    public long javaHeapMax;
    public long totalPss;
    public long dalvikPss;
    public long nativePss;
    public long vmSize;

    @Override
    public String toString() {
        return "{javaHeapUsed=" + javaHeapUsed + ", javaHeapMax=" + javaHeapMax + ", totalPss=" + totalPss
                + ", dalvikPss=" + dalvikPss + ", nativePss=" + nativePss + ", vmSize=" + vmSize + "}";
    }
}
