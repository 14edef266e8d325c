package com.ellenia.wp.argus.android.utilities

import android.content.Context
import android.telephony.TelephonyManager
import com.ellenia.wp.argus.base.BaseUtilities
import java.nio.charset.Charset
import okio.BufferedSource
import okio.ByteString

/**
 * Argus 内部工具：采样、运营商名、可读大小。
 */
object ArgusUtilities {

    /**
     * Sampling by device: the same device always falls in the same bucket of 0..99, and it is hit
     * when its bucket is below [sampleRate] (a percentage; null or 0 hits nothing).
     */
    fun isHitSample(deviceId: String, sampleRate: Int?): Boolean {
        val rate = sampleRate ?: return false
        return Math.floorMod(deviceId.hashCode(), 100) < rate
    }

    /**
     * The SIM operator name, "Unknown" when there is none.
     */
    fun networkOperatorName(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return manager?.networkOperatorName?.takeIf { it.isNotEmpty() } ?: "Unknown"
    }

    /**
     * 1536 gives "1.5 KB".
     */
    fun toReadableSize(bytes: Long): String = with(BaseUtilities) { bytes.toReadableSize() }

    val UTF_8: Charset = Charsets.UTF_8

    /**
     * The charset a byte-order mark at the start of [source] names (the mark is skipped), else
     * [default].
     */
    fun bomAwareCharset(source: BufferedSource, default: Charset): Charset {
        return when {
            source.rangeEquals(0, ByteString.decodeHex("efbbbf")) -> { source.skip(3); Charsets.UTF_8 }
            source.rangeEquals(0, ByteString.decodeHex("feff")) -> { source.skip(2); Charsets.UTF_16BE }
            source.rangeEquals(0, ByteString.decodeHex("fffe")) -> { source.skip(2); Charsets.UTF_16LE }
            else -> default
        }
    }
}
