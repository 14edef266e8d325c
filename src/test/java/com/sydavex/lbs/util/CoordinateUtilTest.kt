package com.sydavex.lbs.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CoordinateUtilTest {

    @Test
    fun gcjToWgsUndoesTheOffsetInsideChinaAndLeavesOtherPointsAlone() {
        val gcj = CoordinateUtil.transformPoint(39.9087, 116.3975)
        assertNotEquals(39.9087, gcj.lat, 1e-4)
        val back = CoordinateUtil.gcj02ToWgs84(gcj.lat, gcj.lng)
        assertEquals(39.9087, back.lat, 1e-4)
        assertEquals(116.3975, back.lng, 1e-4)

        val paris = CoordinateUtil.gcj02ToWgs84(48.8566, 2.3522)
        assertEquals(48.8566, paris.lat, 0.0)
        assertEquals(2.3522, paris.lng, 0.0)
    }
}
