/*
 * Reports startup task and project timings from the ferrari monitor as sensor events through
 * traceSensor. Each task in the map becomes its own event carrying its cost and its UI-thread
 * flag.
 */
package com.bellarix.app.workflow

import cn.zenverex.wp.ferrari.OnGetMonitorRecordCallback
import org.json.JSONObject

class CommonMonitorCallback : OnGetMonitorRecordCallback {
    override fun onGetTaskExecuteRecord(taskMap: MutableMap<String, Long>?) {
        if (taskMap.isNullOrEmpty()) {
            return
        }
        for (taskName in taskMap.keys) {
            traceSensor({ APP_STARTUP_FERRARI_TASK }) {
                JSONObject().apply {
                    put("taskName", taskName)
                    put("costTime", taskMap[taskName] ?: 0L)
                    // This value is null for task names that XLTask never registered, and org.json
                    // then leaves the key out.
                    put("isInUiThread", TaskRecordManager.taskToTread[taskName])
                }
            }
        }
    }

    override fun onGetProjectExecuteTime(taskTag: String?, cost: Long) {
        traceSensor({ APP_STARTUP_FERRARI_PROJECT }) {
            JSONObject().apply {
                put("projectName", taskTag ?: "default_project")
                put("costTime", cost)
            }
        }
    }
}
