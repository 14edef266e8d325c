package com.wp.apmCpu.trace;

import android.os.SystemClock;

import com.wp.apmCommon.utils.DeviceInfoUtil;
import com.wp.apmCpu.data.CpuTraceInfo;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Cpu use of the device (/proc/stat) and of one process (/proc/pid/stat) between two reads.
 */
public class ProcessCpuTrace {
    private final int pid;
    private long lastTotal;
    private long lastIdle;
    private long lastProcess;
    private float totalRatio;
    private float processRatio;

    public ProcessCpuTrace(int pid) {
        this.pid = pid;
        refresh();
    }

    /**
     * Reads both counters and keeps the share used since the previous read, 0..1.
     */
    public synchronized void refresh() {
        long[] device = readDevice();
        long process = readProcess();
        if (device == null || process < 0) {
            return;
        }
        long totalDelta = device[0] - lastTotal;
        if (lastTotal > 0 && totalDelta > 0) {
            totalRatio = (float) (totalDelta - (device[1] - lastIdle)) / totalDelta;
            processRatio = (float) (process - lastProcess) / totalDelta;
        }
        lastTotal = device[0];
        lastIdle = device[1];
        lastProcess = process;
    }

    /**
     * Samples over sampleMs; blocks the calling thread that long.
     */
    public CpuTraceInfo collectCpuInfo(int sampleMs) {
        refresh();
        SystemClock.sleep(sampleMs);
        refresh();
        return new CpuTraceInfo(totalRatio, processRatio, freqLevel());
    }

    public String buildSnapshot(long uptimeMs) {
        return "{uptime=" + uptimeMs + ", totalCpuRatio=" + totalRatio + ", processCpuRatio=" + processRatio + "}\n";
    }

    /**
     * Current frequency of cpu0 over its highest, 0..1; 0 when the system does not tell.
     */
    private float freqLevel() {
        long max = DeviceInfoUtil.getCpuFreq();
        long cur = readLong("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        return max > 0 && cur > 0 ? (float) cur / max : 0f;
    }

    private long[] readDevice() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return null;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < parts.length; i++) {
            total += Long.parseLong(parts[i]);
        }
        long idle = parts.length > 5 ? Long.parseLong(parts[4]) + Long.parseLong(parts[5]) : 0;
        return new long[]{total, idle};
    }

    private long readProcess() {
        String line = readLine("/proc/" + pid + "/stat");
        if (line == null || line.lastIndexOf(')') < 0) {
            return -1;
        }
        // fields after the name: state is index 0, utime 11, stime 12
        String[] parts = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        return parts.length > 12 ? Long.parseLong(parts[11]) + Long.parseLong(parts[12]) : -1;
    }

    private static long readLong(String path) {
        try {
            String line = readLine(path);
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Throwable e) {
            return null;
        }
    }
}
