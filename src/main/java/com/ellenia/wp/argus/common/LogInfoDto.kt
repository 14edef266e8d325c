/*
 * Carries one task's id, time and log type.
 */
package com.ellenia.wp.argus.common

internal data class LogInfoDto(
    val taskId: Long,
    val logTime: Long,
    val logType: String
)
