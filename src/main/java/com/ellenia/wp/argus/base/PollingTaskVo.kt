/*
 * Carries a polling task's OSS endpoint and bucket, an optional offline-day limit and its log
 * entries.
 */
package com.ellenia.wp.argus.base

data class PollingTaskVo(
        val endPoint: String,
        val bucket: String,
        val supportOfflineDays: Int?,
        val logInfoDtos: List<LogInfoDto>)
