/*
 * Serializable, mutable holder of settings, where every property starts with a built-in default
 * until reassigned.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

class MetaMonitorListVo : Serializable {
    var day = 360
    var night = 1200
    var yaw_angle = 170
    var yaw_s_radius = 200
    var yaw_e_radius = 200
    /**
     * Holds two comma-separated numbers in one string, as stay_time does.
     */
    var yaw_time = "4,10"
    var stay_s_radius = 300
    var stay_e_radius = 300
    var stay_speed: Float = 0.3f
    var stay_time = "10,20"
    var stay_max_p = 95
    var stay_min_gps_num = 50
}
