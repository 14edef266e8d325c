package com.sydavex.base.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CleanCacheSizeTest {

    @Test
    fun cacheSizeShownInMegabytesBelowOneGigabyte() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            assertEquals("0M", CleanCacheUtil.formatFileSize(0))
            assertEquals("1.50M", CleanCacheUtil.formatFileSize(1_572_864))
            assertEquals("2.00G", CleanCacheUtil.formatFileSize(2L * 1024 * 1024 * 1024))
        } finally {
            Locale.setDefault(saved)
        }
    }
}
