package com.bellarix.module_order.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class TimeUtilTest {

    @Test
    fun rideShareTimeLabelRulesAndDayRollover() {
        assertEquals("", getRideShareShowTime("UNKNOWN", 0L, 0L))

        val dec31 = Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 31, 23, 0, 0) }.timeInMillis
        val jan1 = Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 1, 8, 0, 0) }.timeInMillis
        val jan2 = Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 2, 8, 0, 0) }.timeInMillis
        assertTrue(isTomorrow(jan1, dec31))
        assertTrue(isDayAfterTomorrow(jan2, dec31))
        assertFalse(isSameDay(dec31, jan1))
        assertEquals("1月1日08:00", formatDate(jan1))
    }
}
