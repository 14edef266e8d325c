/*
 * Reads and writes debug switches in the common key-value store. For the environment view and
 * sensor logging, EnvUtil.isRelease2() takes precedence: when it returns true the view is hidden
 * and logging is off, whatever is stored. Otherwise the stored flag applies, and a null read falls
 * back to false. The two startup-optimisation flags have no such release check.
 */
package com.sydavex.base.appmock

import com.sydavex.util.EnvUtil
import com.sydavex.util.XlNewKv

object CommonMockSettingManager {

    fun hideEnvView(): Boolean {
        return if (EnvUtil.isRelease2()) {
            true
        } else {
            XlNewKv.getCommon("xl.common_mock_hide_env", false) ?: false
        }
    }

    fun setHideEnvView(hide: Boolean) {
        XlNewKv.putCommon("xl.common_mock_hide_env", hide)
    }

    fun setOptimizeStartup(isEnable: Boolean) {
        XlNewKv.putCommon("xl.common_mock_optimize_startup", isEnable)
    }

    fun isEnableOptimizeStartup(): Boolean {
        return XlNewKv.getBooleanCommon("xl.common_mock_optimize_startup")
    }

    fun setOptimizeStartupForMainCommonStrategy(isEnable: Boolean) {
        XlNewKv.putCommon("xl.common_mock_optimize_startup_for_main_common", isEnable)
    }

    fun isEnableOptimizeStartupFromMainCommonStrategy(): Boolean {
        return XlNewKv.getBooleanCommon("xl.common_mock_optimize_startup_for_main_common")
    }

    fun enableSensorLog(): Boolean {
        return if (EnvUtil.isRelease2()) {
            false
        } else {
            XlNewKv.getCommon("xl.common_mock_sensor_log", false) ?: false
        }
    }

    fun setSensorLog(enable: Boolean) {
        XlNewKv.putCommon("xl.common_mock_sensor_log", enable)
    }

}
