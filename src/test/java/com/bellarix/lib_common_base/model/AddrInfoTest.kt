package com.bellarix.lib_common_base.model

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** An order's address, with its POI info, goes through Java serialization (a Serializable extra) whole. */
class AddrInfoTest {

    @Test
    fun anAddressWithPoiInfoSurvivesJavaSerialization() {
        val poi = AddrInfoPoiInfo("SUG", "深圳", 1001, "福田区", "22.54", "114.05", "福田区福华路", "p1",
            "22.54", "114.05", "会展中心", "amap", "1", "广东", null, null)
        val addr = AddrInfo("福田区福华路", "1001", Latlon(22.54, 114.05), "会展中心", poi)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(addr) } }.toByteArray()
        assertEquals(addr, ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() })
    }
}
