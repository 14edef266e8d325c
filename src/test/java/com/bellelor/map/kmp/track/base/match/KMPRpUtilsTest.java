package com.bellelor.map.kmp.track.base.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellelor.map.kmp.common.core.model.KMPLatLng;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class KMPRpUtilsTest {

    private static List<KMPLatLng> eastwardStreet() {
        return Arrays.asList(KMPLatLng.Companion.create(39.9, 116.400), KMPLatLng.Companion.create(39.9, 116.401),
                KMPLatLng.Companion.create(39.9, 116.402), KMPLatLng.Companion.create(39.9, 116.403));
    }

    /** A driver fix as the smoother builds it: position plus the server's remaining distance. */
    private static Position at(double lat, double lon, String pathId, double dist2e) {
        Position p = new Position();
        p.setLat(lat);
        p.setLon(lon);
        p.setPathId(pathId);
        p.setDist2e(dist2e);
        return p;
    }

    @Test
    public void snapsAFixBesideTheRouteOntoItsLink() {
        KMPRpUtils rp = new KMPRpUtils();
        rp.setPath(new Path("p1", eastwardStreet(), 256.0, 60.0));

        // ~5 m north of the middle of the second link
        Position result = rp.getMmResult(at(39.90005, 116.4015, "p1", 128.0));

        assertEquals(1, result.getMmIdx());
        assertEquals(Position.Status.Matched, result.getStatus());
        assertEquals(39.9, result.getLat(), 1e-5);
        assertEquals(116.4015, result.getLon(), 1e-5);
        // 1.5 of 3 links left
        assertTrue(result.getDist2e() > 100 && result.getDist2e() < 160);
    }

    @Test
    public void aFixThatWouldMoveTheCarBackIsMarkedRollback() {
        KMPRpUtils rp = new KMPRpUtils();
        rp.setPath(new Path("p1", eastwardStreet(), 256.0, 60.0));
        assertEquals(2, rp.getMmResult(at(39.90005, 116.4028, "p1", 17.0)).getMmIdx());

        // a later fix further back on the same link: the remaining distance would grow
        Position back = rp.getMmResult(at(39.90005, 116.4021, "p1", 77.0));
        assertEquals(Position.Status.Rollback, back.getStatus());

        // and a fix on an earlier link is not matched at all
        assertEquals(-1, rp.getMmResult(at(39.90005, 116.4005, "p1", 214.0)).getMmIdx());
    }

    @Test
    public void leavesAFixFarFromTheRouteUnmatched() {
        KMPRpUtils rp = new KMPRpUtils();
        rp.setPath(new Path("p1", eastwardStreet(), 256.0, 60.0));

        // ~1 km north of the street
        Position result = rp.getMmResult(at(39.909, 116.4015, "p1", 128.0));

        assertEquals(-1, result.getMmIdx());
    }

    @Test
    public void geoDistanceIsTheMetresBetweenTwoPoints() {
        // 0.001 degrees of longitude at 39.9 N is about 85 m
        double d = KMPGeoCalculator.Companion.ll2Distance(116.400, 39.9, 116.401, 39.9);
        assertEquals(85.4, d, 0.5);
    }
}
