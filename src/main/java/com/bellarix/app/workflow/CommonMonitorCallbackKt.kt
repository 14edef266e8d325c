/*
 * Defines the startup event names and an inline helper that evaluates both lambdas and tracks the
 * event through XLSensors.
 */
@file:JvmName("CommonMonitorCallbackKt")

package com.bellarix.app.workflow

import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

const val APP_STARTUP_FERRARI_TASK = "app_startup_ferrari_task"
const val APP_STARTUP_FERRARI_PROJECT = "app_startup_ferrari_project"

inline fun traceSensor(name: () -> String, json: () -> JSONObject) {
    XLSensors.collector().track(name(), json())
}
