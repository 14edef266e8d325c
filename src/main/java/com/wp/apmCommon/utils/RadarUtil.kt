/*
 * Each method sends one fixed event name and message to the radar channel of Foundation's unified
 * logger. None takes arguments or limits how often it reports, so callers decide when a condition
 * has occurred.
 */
package com.wp.apmCommon.utils

import com.ellenia.wp.foundation.Foundation

object RadarUtil {

    /**
     * Reports a failed HTTP request for the APM config.
     */
    fun reportApmConfigHttpError2Radar() {
        Foundation.getUniLog().radar("hadesapm_get_config_http_error", "get Apm config http error")
    }

    /**
     * The event and message both describe a failure to parse the config data.
     */
    fun reportApmConfigServerError2Radar() {
        Foundation.getUniLog().radar("hadesapm_parse_config_data_error", "parse Apm config data error")
    }

    /**
     * The message is identical to the event name.
     */
    fun reportCpuThreshold2Radar() {
        Foundation.getUniLog().radar("hadesapm_cpu_threshold", "hadesapm_cpu_threshold")
    }

    fun reportThreadThreshold2Radar() {
        Foundation.getUniLog().radar("hadesapm_thread_threshold", "Frequent thread overshold")
    }

    fun reportMemoryThreshold2Radar() {
        Foundation.getUniLog().radar("hadesapm_memory_threshold", "Frequent memory overshold")
    }

    fun reportLowMemory2Radar() {
        Foundation.getUniLog().radar("hadesapm_memory_low", "Frequent low memory")
    }

    fun reportFpsFreeze2Radar() {
        Foundation.getUniLog().radar("hadesapm_fps_freeze", "Frequent fps freeze")
    }

    fun reportEvilMethod2Radar() {
        Foundation.getUniLog().radar("hadesapm_evil_method", "Frequent evil method")
    }

    /**
     * The message refers to slow ttid for launch.
     */
    fun reportSlowLaunch2Radar() {
        Foundation.getUniLog().radar("hadesapm_launch_slow", "Frequent slow ttid")
    }

}
