package com.sydavex.http.vo

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpVOTest {

    @Test
    fun successNeedsRetZeroAndStrictSuccessAlsoNeedsData() {
        val none: HttpVO<String>? = null
        assertFalse(none.isRetOk())

        val empty = HttpVO<String>().apply { ret = 0 }
        assertTrue(empty.isRetOk())
        assertFalse(empty.isSuccessWithData())

        val failed = HttpVO<String>().apply { ret = 10015; data = "x" }
        assertFalse(failed.isRetOk())
        assertFalse(failed.isSuccessWithData())

        val ok = HttpVO<String>().apply { ret = 0; data = "x" }
        assertTrue(ok.isSuccessWithData())
    }
}
