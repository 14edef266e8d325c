/*
 * Carries a task id, a log time and a log-type text like App.
 */
package com.ellenia.wp.argus.base

data class LogInfoDto(
    val taskId:Long,
    val logTime:Long,
    val logType:String
)
