/*
 * Records map initialisation steps: every call writes an offline log line "state|result|error",
 * and only a "failed" result is also tracked as an event.
 */
package com.bellarix.user.view.new_homepage

import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

object AMapInitRecord {

    private const val LOG_TAG = "AmapInitE6TAG"

    private const val EVENT_NAME = "AmapInitE6"

    private const val RESULT_FAILED = "failed"

    fun logUpload(state: String, result: String, error: String = "") {
        // The error text is kept only for a failed result with non-blank text. For example,
        // logUpload("init", "ok", "x") logs "init|ok|".
        val em = if (result != RESULT_FAILED) {
            ""
        } else {
            if (error.isNotBlank()) {
                error
            } else {
                ""
            }
        }
        XLSensors.logger().createOffline().i(LOG_TAG, "$state|$result|$em")
        if (result == RESULT_FAILED) {
            XLSensors.collector().track(EVENT_NAME, JSONObject().apply {
                put("state", state)
                put("result", result)
                put("error", em)
            })
        }
    }
}
