/*
 * Represents one CPU sample as an Uploadable record. Its time and id are fixed when the object is
 * created. The nested Cpu stores the three readings and sets 0/1 overload flags against the
 * CpuConstant thresholds at construction. extra is filled in later by the module's observer.
 * isValid accepts a record only with a non-empty id and both ratios within 0 to 100.
 */
package com.wp.apmCpu.data;

import android.text.TextUtils;

import com.wp.apmCommon.data.beans.Uploadable;
import com.wp.apmCommon.utils.IdUtil;
import com.wp.apmCommon.utils.TimeUtil;
import com.wp.apmCpu.constant.CpuConstant;

import java.io.File;
import java.util.Map;

/**
 * desc   : Cpu监控数据
 */
public class CpuTraceInfo extends Uploadable {

    /**
     * Field initializers run before the constructor body, so each record gets its timestamp and id
     * at creation.
     */
    private final long metricTime = TimeUtil.currentTimeMillis();
    private final String metricId = IdUtil.generateId();
    private final Cpu cpu;
    private String extra;

    public CpuTraceInfo(float totalRatio, float processRatio, float freqLevel) {
        this.cpu = new Cpu(totalRatio, processRatio, freqLevel);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(metricId) && null != cpu && cpu.isValidData();
    }

    @Override
    public Map<String, String> assembleOssContentMap() {
        return null;
    }

    @Override
    public Map<String, File> assembleOssFileMap() {
        return null;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getMetricTime() {
        return metricTime;
    }

    public String getMetricId() {
        return metricId;
    }

    public Cpu getCpu() {
        return cpu;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Stores the overload flags as the ints 1 or 0, not booleans.
     */
    public static class Cpu {
        float totalCpuRatio;
        float processCpuRatio;
        float cpuFreqLevel;
        int totalOverload;
        int processOverload;

        public Cpu(float totalCpuRatio, float processCpuRatio, float cpuFreqLevel) {
            this.totalCpuRatio = totalCpuRatio;
            this.processCpuRatio = processCpuRatio;
            this.cpuFreqLevel = cpuFreqLevel;

            // The flags use >=, so with a threshold of 80 a ratio of 80 gives 1 and 79.9 gives 0.
            // Later changes to CpuConstant do not update Cpu objects already built.
            this.totalOverload = totalCpuRatio >= CpuConstant.totalCpuThreshold ? 1 : 0;
            this.processOverload = processCpuRatio >= CpuConstant.processCpuThreshold ? 1 : 0;
        }
        public boolean isValidData() {
            // The bounds are inclusive: 0 and 100 pass, -0.1 and 100.5 fail. A NaN ratio makes
            // every comparison false, so it passes.
            return !(processCpuRatio < 0 || totalCpuRatio < 0 || processCpuRatio > 100f || totalCpuRatio > 100f);
        }

        public boolean isProcessOverload() {
            return processOverload == 1;
        }

        public float getTotalCpuRatio() {
            return totalCpuRatio;
        }

        public float getProcessCpuRatio() {
            return processCpuRatio;
        }

        public float getCpuFreqLevel() {
            return cpuFreqLevel;
        }

        public int getTotalOverload() {
            return totalOverload;
        }

        public int getProcessOverload() {
            return processOverload;
        }

        /**
         * The snapshot form leaves out the overload flags, for example {totalCpuRatio=42.0,
         * processCpuRatio=7.5, cpuFreqLevel=0.6}.
         */
        public String toStringForSnapshot() {
            StringBuilder builder = new StringBuilder();
            builder.append("{totalCpuRatio=").append(this.totalCpuRatio)
                    .append(", processCpuRatio=").append(this.processCpuRatio)
                    .append(", cpuFreqLevel=").append(this.cpuFreqLevel).append("}");
            return builder.toString();
        }
    }
}
