package com.wellaria.zenverex.location.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HllLocationConvertUtilsTest {

    private static HLLLocation systemFix(double lat, double lon) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        return HllLocationConvertUtils.convertSystemLoc2HllLoc(fix);
    }

    @Test
    public void systemFixInChinaIsShiftedToGcj02() {
        HLLLocation loc = systemFix(31.2304, 121.4737);
        assertEquals("wgs84", loc.getCoordType());

        LocationCoordinateConverter.convertHllLocationType(CoordinateType.GCJ02, loc);

        assertEquals("gcj02", loc.getCoordType());
        double dLat = Math.abs(loc.getLatitude() - 31.2304);
        double dLon = Math.abs(loc.getLongitude() - 121.4737);
        // The GCJ-02 offset is some hundred metres in China.
        assertTrue(dLat > 0.001 && dLat < 0.01);
        assertTrue(dLon > 0.001 && dLon < 0.01);
    }

    @Test
    public void systemFixOutsideChinaKeepsItsPlace() {
        HLLLocation loc = systemFix(51.5072, -0.1276);

        LocationCoordinateConverter.convertHllLocationType(CoordinateType.GCJ02, loc);

        assertEquals(51.5072, loc.getLatitude(), 1e-6);
        assertEquals(-0.1276, loc.getLongitude(), 1e-6);
    }

    @Test
    public void outdoorUserGivesNegativeAmapScenario() {
        com.wellaria.zenverex.location.HLLLocation outdoor = new com.wellaria.zenverex.location.HLLLocation()
                .setUserIndoorState(com.wellaria.zenverex.location.HLLLocation.USER_INDOOR_FALSE);

        assertEquals(-1, ConvertAmapUtils.convertHllLocation(outdoor).getConScenario());
    }
}
