/*
 * Holds one memory sample for upload: a metric id and time, a nested MemoryInfo with the sampled
 * figures, and a free-form extra string. Because it extends Uploadable, the upload pipeline can
 * check isValid before sending. MemoryInfo's totalOverload flag is what the trace and upload code
 * read to decide on a threshold report and an automatic heap dump.
 */
package com.wp.apmMemory.info;

import android.text.TextUtils;

import com.wp.apmCommon.data.beans.Uploadable;

import java.io.File;
import java.util.Map;

public class MemoryUploadInfo extends Uploadable {

    /**
     * 指标上传时间
     */
    private String metricTime;
    /**
     * 指标上传id
     */
    private String metricId;
    /**
     * 内存监控数据
     */
    private MemoryInfo memory;
    /**
     * 其他内容
     */
    private String extra;

    public String getMetricTime() {
        return metricTime;
    }

    public void setMetricTime(String metricTime) {
        this.metricTime = metricTime;
    }

    public String getMetricId() {
        return metricId;
    }

    public void setMetricId(String metricId) {
        this.metricId = metricId;
    }

    public MemoryInfo getMemory() {
        return memory;
    }

    public void setMemory(MemoryInfo memory) {
        this.memory = memory;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * A record counts as valid only with a non-empty metricId and a non-null memory section;
     * metricTime and extra may be null or empty. For example, a record with metricId set but
     * memory never assigned is invalid.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(metricId) && memory != null;
    }

    /**
     * Nests MemoryInfo's own toString between the outer braces; null fields print as the text
     * null.
     */
    @Override
    public String toString() {
        return "MemoryUploadInfo{" +
                "metricTime='" + metricTime + '\'' +
                ", metricId='" + metricId + '\'' +
                ", memory=" + memory +
                ", extra='" + extra + '\'' +
                '}';
    }

    /**
     * Both OSS hooks return null, so this record supplies no OSS content or file map of its own.
     */
    @Override
    public Map<String, String> assembleOssContentMap() {
        return null;
    }

    @Override
    public Map<String, File> assembleOssFileMap() {
        return null;
    }

    /**
     * Snapshot of one memory reading. Every size and the ratio are kept as strings, so their units
     * and formatting are set by whoever fills them, and nothing here parses them.
     */
    public static class MemoryInfo {

        //当次内存是否超限
        private boolean totalOverload;
        //app运行状态
        private String runStatus = "0";
        //总pss
        private String totalPss;
        //虚拟内存
        private String vmSize;
        //Java内存
        private String dalvikPss;
        //native内存
        private String nativePss;
        //Java堆内存占比
        private String javaHeapRatio;
        //Java当前堆内存
        private String javaHeap;

        public String getJavaHeap() {
            return javaHeap;
        }

        public void setJavaHeap(String javaHeap) {
            this.javaHeap = javaHeap;
        }

        /**
         * Defaults to false; the upload strategy and the trace manager both read it to choose
         * between a plain upload and an extra threshold report plus heap dump.
         */
        public boolean isTotalOverload() {
            return totalOverload;
        }

        public void setTotalOverload(boolean totalOverload) {
            this.totalOverload = totalOverload;
        }

        /**
         * runStatus starts as "0" rather than null, so a record whose status was never set still
         * reports a value.
         */
        public String getRunStatus() {
            return runStatus;
        }

        public void setRunStatus(String runStatus) {
            this.runStatus = runStatus;
        }

        public String getTotalPss() {
            return totalPss;
        }

        public void setTotalPss(String totalPss) {
            this.totalPss = totalPss;
        }

        public String getVmSize() {
            return vmSize;
        }

        public void setVmSize(String vmSize) {
            this.vmSize = vmSize;
        }

        public String getDalvikPss() {
            return dalvikPss;
        }

        public void setDalvikPss(String dalvikPss) {
            this.dalvikPss = dalvikPss;
        }

        public String getNativePss() {
            return nativePss;
        }

        public void setNativePss(String nativePss) {
            this.nativePss = nativePss;
        }

        public String getJavaHeapRatio() {
            return javaHeapRatio;
        }

        public void setJavaHeapRatio(String javaHeapRatio) {
            this.javaHeapRatio = javaHeapRatio;
        }

        /**
         * Prints without a class name or braces because MemoryUploadInfo.toString supplies the
         * wrapping.
         */
        @Override
        public String toString() {
            return "totalOverload=" + totalOverload +
                    ", runStatus='" + runStatus + '\'' +
                    ", totalPss='" + totalPss + '\'' +
                    ", vmSize='" + vmSize + '\'' +
                    ", dalvikPss='" + dalvikPss + '\'' +
                    ", nativePss='" + nativePss + '\'' +
                    ", javaHeapRatio='" + javaHeapRatio + '\'' +
                    ", javaHeap='" + javaHeap + '\'';
        }
    }

}
