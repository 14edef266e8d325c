/*
 * Records the outcome and reason for one task's log type.
 */
package com.ellenia.wp.argus.common

data class LogResultDto(
    val logType: String,
    val taskId: Long,
    var success: Boolean,
    var reason: String,
)
