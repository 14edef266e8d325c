/*
 * Gives shared code timestamps in seconds, both for the current clock time and for a string parsed
 * with the "yyyy-MM-dd HH:mm:ss" pattern.
 */
package com.bellelor.kmp.common.delagate

import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeDelegate
import com.wellaria.zenverex.map.common.LogManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class KMPTimeDelegateImpl : KMPTimeDelegate() {

    private var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 秒级时间戳
     */
    override fun localSecondTime(): Int {
        return (System.currentTimeMillis() / 1000).toInt()
    }

    /**
     * 转秒级时间戳
     */
    override fun string2Second(dateStr: String): Int {
        // Stays 0 when parsing throws or yields null, so bad input returns 0 after the error is
        // logged.
        var date = 0L;
        try {
            val timeDate: Date? = dateFormat.parse(dateStr);
            if (timeDate != null) {
                date = timeDate.time
            }
        } catch (e: Exception) {
            LogManager.getLogManager().log(
                "KMPTimeDelegateImpl",
                "string2Second=$e"
            )
        }
        // Milliseconds are divided by 1000 and truncated, so 2500 ms gives 2.
        return (date / 1000).toInt()
    }
}
