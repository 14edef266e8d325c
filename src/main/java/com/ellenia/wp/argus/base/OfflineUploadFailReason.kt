/*
 * Per-task failure messages; the size message embeds the readable upload limit.
 */
package com.ellenia.wp.argus.base

enum class OfflineUploadFailReason(val message: String) {
    FILE_NOT_EXISTS("File not exists"),
    EXCEED_SIZE_LIMIT("File size exceed max value: ${BaseUtilities.toReadableSize(SINGLE_LOG_FILE_SIZE_LIMIT)}")
}
