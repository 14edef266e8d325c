package com.sydavex.util

import java.security.MessageDigest

/**
 * MD5 of raw bytes as 32 lower-case hex digits.
 */
object MD5 {
    @JvmStatic
    fun getMessageDigest(buffer: ByteArray): String {
        val digest = MessageDigest.getInstance("MD5").digest(buffer)
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b))
        }
        return sb.toString()
    }

    // The names some callers use for getMessageDigest.
    @JvmStatic
    fun md5(buffer: ByteArray): String = getMessageDigest(buffer)

    @JvmStatic
    fun getMD5(buffer: ByteArray): String = getMessageDigest(buffer)
}
