package com.wp.apmCommon.data.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload batch: app, run and device header plus the records of each type.
 */
public class UploadData {
    public String appId;
    public String appType;
    public String appChannel;
    public String appVersion;
    public String sdkVersion;
    public String userId;
    public Run run;
    public Device device;
    public List<Uploadable> launch = new ArrayList<>();
    public List<Uploadable> fps = new ArrayList<>();
    public List<Uploadable> slowMethod = new ArrayList<>();
    public List<Uploadable> memory = new ArrayList<>();
    public List<Uploadable> cpu = new ArrayList<>();
    public List<Uploadable> thread = new ArrayList<>();
    public List<Uploadable> traffic = new ArrayList<>();
    public List<Uploadable> memoryDump = new ArrayList<>();

    public boolean hasValidData() {
        return !launch.isEmpty() || !fps.isEmpty() || !slowMethod.isEmpty() || !memory.isEmpty()
                || !cpu.isEmpty() || !thread.isEmpty() || !traffic.isEmpty() || !memoryDump.isEmpty();
    }

    public static class Run {
        public String network;
        public long launchTime;
        public String power;
        public String powerTemperature;
        public String slownessSymbolUuid;
    }

    public static class Device {
        public String deviceId;
        public String model;
        public String systemVersion;
        public int systemCode;
        public String brand;
        public String rom;
        public int rootStatus;
        public String cpu;
        public int cpuCores;
        public long cpuFreq;
        public long ram;
    }
}
