/*
 * Compares a media-type string with an OkHttp MediaType by the text before the first ";",
 * case-sensitively and without trimming.
 */
@file:JvmName("FilterNetWorkBodyKt")

package com.ellenia.wp.argus.android.utilities

import okhttp3.MediaType

fun String.isSameMediaType(mediaType: MediaType): Boolean {
    val part1 = this.split(";")
    val part2 = mediaType.toString().split(";")
    return part1[0] == part2[0]
}
