package com.sydavex.util.tesla

import com.sydavex.util.MD5

/**
 * MD5 of text (UTF-8) as 32 lower-case hex digits.
 */
object MD5Util {
    @JvmStatic
    fun md5(text: String): String = MD5.getMessageDigest(text.toByteArray(Charsets.UTF_8))
}
