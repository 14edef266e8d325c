package com.wellaria.zenverex.location.fence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.map.common.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FenceControllerTest {

    private static HLLLocation at(double lat, double lng) {
        HLLLocation location = new HLLLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void pointInsideOnEdgeAndOutsideOfAFence() {
        FenceController controller = new FenceController(RuntimeEnvironment.getApplication());
        // a square pickup area around (22.54, 113.95)
        LatLng[] square = {
                new LatLng(22.53, 113.94), new LatLng(22.53, 113.96),
                new LatLng(22.55, 113.96), new LatLng(22.55, 113.94)};
        assertTrue(controller.isInPolygon(square, at(22.54, 113.95)));
        // on the southern edge counts as inside
        assertTrue(controller.isInPolygon(square, at(22.53, 113.95)));
        assertFalse(controller.isInPolygon(square, at(22.56, 113.95)));
        assertFalse(controller.isInPolygon(square, at(22.54, 113.97)));
    }
}
