/*
 * Groups the per-log results with the user, app and platform they belong to.
 */
package com.ellenia.wp.argus.base

data class RepostResultDto(
        val userId: String,
        val appId: String,
        val platform: String,
        val logResults: List<LogResultDto>
)
