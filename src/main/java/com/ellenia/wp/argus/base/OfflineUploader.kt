/*
 * Shared upload constants: the platform tag, a per-file limit of 104857600 bytes, a 15-day cap,
 * one retry after 10 seconds, and the JSON media type.
 */
package com.ellenia.wp.argus.base

import gnet.android.http.MediaType

const val PLATFORM = "Android"
const val SINGLE_LOG_FILE_SIZE_LIMIT = 100 * 1024 * 1024L // 100M
/**
 * 默认最多上传 15 天内的离线日志
 */
const val DEFAULT_MAX_EXPIRE_DAYS = 15
const val DEFAULT_RETRY_COUNT = 1
const val DEFAULT_RETRY_INTERVAL_MILLIS = 10_000L
val APPLICATION_JSON: MediaType = MediaType.get("application/json")
