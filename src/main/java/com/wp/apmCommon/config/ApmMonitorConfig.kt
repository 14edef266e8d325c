/*
 * Holds APM settings with built-in defaults: global switches, reporting limits and a start delay,
 * plus one nested group for each monitored area. Every nested group and the outer class implement
 * Serializable, because Java serialization of the outer object also writes each group it holds.
 * Integer flags use 1 for on, and isSwitchOpen treats any other value as off.
 * getAutoTraceDelayedMs turns the delay in seconds into milliseconds, and toString joins every
 * group's own toString into one line.
 */
package com.wp.apmCommon.config

import com.wp.apmCommon.utils.TmUtil
import java.io.Serializable

class ApmMonitorConfig : Serializable {

    var appVersion = "1.0.0"
    var deviceLevel = 20
    /**
     * isSwitchOpen checks for exactly 1, so a value such as 2 also counts as closed.
     */
    var apmSwitch = 0 /*0:关闭, 1:开启*/
    /**
     * 30 * 1000 = 30000 ms.
     */
    var reportTimerThreshold = 30 * 1000 /*每类数据的上报间隔，默认30秒*/
    var reportCountThreshold = 200 /*多少条数据提前上报，默认200条*/
    var ossSwitch = 0 /*0:关闭, 1:开启*/
    var ossUrl = String(TmUtil.ossHost)
    /**
     * Stored in seconds, and getAutoTraceDelayedMs converts it to milliseconds.
     */
    var initDelay = 60 /* 延迟初始化， 单位秒，默认60秒后开启apm */
    var trace = Trace()
    var evilMethod = EvilMethod()
    var memory = Memory()
    var cpu = Cpu()
    var thread = Thread()
    var traffic = Traffic()
    var memoryDump = MemoryDump()

    fun isSwitchOpen(): Boolean {
        return apmSwitch == 1
    }


    /**
     * With initDelay 60 this returns 60000. Zero or a negative value falls back to 60000 rather
     * than giving no delay or a negative one.
     */
    fun getAutoTraceDelayedMs(): Int {
        return if (initDelay > 0) {
            initDelay * 1000
        } else {
            60 * 1000
        }
    }

    override fun toString(): String {
        // Calls toString on each nested group, so a change to a group's fields shows up here too.
        return ("ApmMonitorConfig{" + "appVersion=" + appVersion + "deviceLevel=" + deviceLevel + ", apmSwitch=" + apmSwitch + ", reportTimerThreshold=" + reportTimerThreshold + ", reportCountThreshold=" + reportCountThreshold + ", ossSwitch=" + ossSwitch + ", ossUrl=" + ossUrl + ", initDelay=" + initDelay + ", cpu=" + cpu.toString() + ", memory=" + memory.toString() + ", trace=" + trace.toString() + ", thread=" + thread.toString()  + ", evilMethod=" + evilMethod.toString()  + ", traffic=" + traffic.toString()  + ", memoryDump=" + memoryDump?.toString() + '}')
    }


    /**
     * Frame-rate and freeze tracing settings, with times in milliseconds.
     */
    class Trace : Serializable {
        var traceSwitch = 0 /*0:关闭, 1:开启*/
        var fpsAutoTrace = true
        var fpsSampleTimeInterval = 736  /*单位：毫秒*/
        var freezeFrameThreadSwitch = 1  /*0:关闭, 1:开启*/
        var freezeDumpTimeInterval = 10 * 1000 /*单位：毫秒*/
        /**
         * 60 * 1000 = 60000 ms.
         */
        var fpsGroupTimeInterval = 60 * 1000

        override fun toString(): String {
            return ("traceSwitch:" + traceSwitch + ", fpsAutoTrace:" + fpsAutoTrace + ", fpsSampleTimeInterval:" + fpsSampleTimeInterval + "freezeFrameThreadSwitch:" + freezeFrameThreadSwitch + "freezeDumpTimeInterval:" + freezeDumpTimeInterval + "fpsGroupTimeInterval:" + fpsGroupTimeInterval)
        }
    }

    class Thread : Serializable {
        var threadSwitch = 0 /*0:关闭, 1:开启*/
        var threadThreshold = 300  /*单位：个*/
        var threadTraceSwitch = 1 /*0:关闭, 1:开启*/
        var threadInterval = 60 * 1000 /*单位：毫秒*/
        var threadAutoTrace = true
        override fun toString(): String {
            return ("threadThreshold:" + threadThreshold + ", threadSwitch:" + threadSwitch + ", threadTraceSwitch:" + threadTraceSwitch + "threadInterval:" + threadInterval + "threadAutoTrace:" + threadAutoTrace)
        }
    }

    /**
     * CPU tracing settings; both thresholds are floats, 0.8 for the device and 0.2 for the
     * process.
     */
    class Cpu : Serializable {
        var cpuSwitch = 0 /*0:关闭, 1:开启*/
        var cpuAutoTrace = true
        var cpuTraceInterval = 60 * 1000  /*单位：毫秒*/
        var cupDeviceThreshold = 0.8F
        var cupProcessThreshold = 0.2F
        override fun toString(): String {
            return ("cpuSwitch:" + cpuSwitch + ", cpuAutoTrace:" + cpuAutoTrace + ", cpuTraceInterval:" + cpuTraceInterval + "cupDeviceThreshold:" + cupDeviceThreshold + "cupProcessThreshold:" + cupProcessThreshold)
        }
    }

    class Memory : Serializable {
        var memorySwitch = 0 /*0:关闭, 1:开启*/
        var memoryAutoTrace = true
        var memoryTraceMinInterval = 60 * 1000 /*单位：毫秒*/
        /**
         * 60 * 1000 * 30 = 1800000 ms (30 minutes), against a 60000 ms minimum.
         */
        var memoryTraceMaxInterval = 60 * 1000 * 30
        var memoryThreshold = 0.8F
        override fun toString(): String {
            return ("memorySwitch:" + memorySwitch + ", memoryAutoTrace:" + memoryAutoTrace + ", memoryTraceMinInterval:" + memoryTraceMinInterval + "memoryTraceMaxInterval:" + memoryTraceMaxInterval + "memoryThreshold:" + memoryThreshold)
        }
    }

    /**
     * Traffic tracing settings; retention is kept in days but the interval is in milliseconds.
     */
    class Traffic : Serializable {
        var trafficSwitch = 0 /*0:关闭, 1:开启*/
        var trafficAutoTrace = true
        var trafficValidDays = 7  /*流量保留有效天数*/
        /**
         * 5 * 60 * 1000 = 300000 ms (5 minutes).
         */
        var trafficInterval = 5 * 60 * 1000  /*单位：毫秒*/
        override fun toString(): String {
            return ("trafficSwitch:" + trafficSwitch + ", trafficAutoTrace:" + trafficAutoTrace + ", trafficValidDays:" + trafficValidDays + ", trafficInterval:" + trafficInterval + " ")
        }
    }

    /**
     * Heap dump settings; unlike the other groups, its switch defaults to 1 (on).
     */
    class MemoryDump : Serializable {
        var dumpSwitch = 1  //是否开启java heap dump
        var dumpMax = 0   //最大dump 次数，默认 0
        /**
         * 200 * 1024 * 1024 = 209715200 bytes.
         */
        var aClientAnalysisSize = 200 * 1024 * 1024  //aclient analysis 大小，默认200M
        /**
         * 200 * 1024 = 204800 bytes.
         */
        var bigSizeThreshold = 200 * 1024   //单个对象大小阈值
        override fun toString(): String {
            return ("dumpSwitch:" + dumpSwitch + ", dumpMax:" + dumpMax + ", aClientAnalysisSize:" + aClientAnalysisSize + ", bigThresholdSize:" + bigSizeThreshold)
        }
    }

    /**
     * Settings for methods that run too long, with the threshold in milliseconds.
     */
    class EvilMethod : Serializable {
        var evilMethodSwitch = 0 /*0:关闭, 1:开启*/
        var evilMethodThreshold = 1000 /*单位：毫秒*/
        var evilMethodAutoTrace = true
        override fun toString(): String {
            return ("evilMethodSwitch:" + evilMethodSwitch + ", evilMethodThreshold:" + evilMethodThreshold + ", evilMethodAutoTrace:" + evilMethodAutoTrace)
        }
    }

}
