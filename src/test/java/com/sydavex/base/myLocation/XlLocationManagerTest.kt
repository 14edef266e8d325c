package com.sydavex.base.myLocation

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class XlLocationManagerTest {

    @Test
    fun startLocationDeliversOneFixFromTheDeviceToTheCallback() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431
            longitude = 114.0579
            accuracy = 8f
            time = System.currentTimeMillis()
        }
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)

        val results = ArrayList<XlLocationManager.LocationResult>()
        XlLocationManager.startLocation(app, XlLocListener(myCallback = XlLocListener.MyCallback({ results.add(it) })))
        ShadowLooper.idleMainLooper()

        assertEquals(1, results.size)
        assertEquals(XlLocationManager.ResultCode.SUCCEED, results[0].code)
        val loc = results[0].locResult
        assertNotNull(loc)
        // the fix comes back near where the device put it (GCJ-02 shifts it by a few hundred metres)
        assertTrue(abs(loc!!.latitude - 22.5431) < 0.01 && abs(loc.longitude - 114.0579) < 0.01)
    }
}
