package com.wellaria.zenverex.map.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bellelor.map.kmp.common.core.model.KMPLatLng;
import com.bellelor.map.kmp.common.core.utils.KMPCoordinateConverter;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;

import org.junit.Test;

public class CoordinateConverterTest {

    @Test
    public void wgs84InBeijingGetsTheGcj02Offset() {
        LatLng gcj = CoordinateConverter.convert(CoordinateType.WGS84, CoordinateType.GCJ02,
                new LatLng(39.908692, 116.397477));
        // about +0.0014 lat, +0.0062 lng around Beijing
        assertEquals(39.91009, gcj.latitude, 2e-4);
        assertEquals(116.40372, gcj.longitude, 2e-4);
        // the KMP converter of the first commit agrees
        KMPLatLng kmp = KMPCoordinateConverter.Companion.gps84_To_Gcj02(39.908692, 116.397477);
        assertEquals(kmp.getLatitude(), gcj.latitude, 1e-9);
        assertEquals(kmp.getLongitude(), gcj.longitude, 1e-9);
    }

    @Test
    public void conversionsRoundTrip() {
        LatLng p = new LatLng(31.230416, 121.473701);
        LatLng bd = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.BD09, p);
        LatLng back = CoordinateConverter.convert(CoordinateType.BD09, CoordinateType.GCJ02, bd);
        assertEquals(p.latitude, back.latitude, 1e-5);
        assertEquals(p.longitude, back.longitude, 1e-5);
        LatLng wgs = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.WGS84, p);
        LatLng gcj = CoordinateConverter.convert(CoordinateType.WGS84, CoordinateType.GCJ02, wgs);
        assertEquals(p.latitude, gcj.latitude, 1e-6);
        assertEquals(p.longitude, gcj.longitude, 1e-6);
    }

    @Test
    public void pointsOutsideChinaKeepTheirCoordinates() {
        LatLng paris = new LatLng(48.8566, 2.3522);
        assertSame(paris, CoordinateConverter.convert(CoordinateType.WGS84, CoordinateType.GCJ02, paris));
    }
}
