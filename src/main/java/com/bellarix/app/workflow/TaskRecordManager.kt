/*
 * Maps each task name to its declared UI-thread flag.
 */
package com.bellarix.app.workflow

object TaskRecordManager {
    var taskToTread = mutableMapOf<String?, Boolean?>()
}
