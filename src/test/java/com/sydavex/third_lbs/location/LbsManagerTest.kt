package com.sydavex.third_lbs.location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.amap.api.location.AMapLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A one-shot fix from the locator reaches its listener in GCJ-02 and is kept as the last WGS-84 fix. */
@RunWith(RobolectricTestRunner::class)
class LbsManagerTest {

    @Test
    fun aOneShotFixIsHandedOverAndKeptInWgs84() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val gps = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.543
            longitude = 114.057
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        val fixes = ArrayList<AMapLocation>()

        LbsManager.locator.locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(locationResult: AMapLocation) {
                fixes.add(locationResult)
            }
        })
        ShadowLooper.idleMainLooper()

        assertEquals(AMapLocation.COORD_TYPE_GCJ02, fixes.single().coordType)
        assertNotEquals(22.543, fixes.single().latitude, 1e-4)
        val last = LbsManager.locator.getLastWGS84Location()!!
        assertEquals(22.543, last.first, 1e-5)
        assertEquals(114.057, last.second, 1e-5)
    }
}
