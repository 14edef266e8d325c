package com.wellaria.zenverex.route.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.route.delegate.model.XLLatLon;
import com.wellaria.zenverex.route.delegate.model.XLMapRouteLine;
import com.wellaria.zenverex.route.model.RouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XLMapRouteConverterTest {

    @Test
    public void routeLineBecomesOneRouteWithItsPoints() {
        XLMapRouteLine line = new XLMapRouteLine();
        line.setPolyline(Arrays.asList(new XLLatLon(22.54, 113.95), null, new XLLatLon(22.55, 113.96)));
        line.setMeters(1520);
        line.setDuration(300);

        RouteResult result = XLMapRouteConverter.convert(line);
        assertEquals(1, result.getRoutes().size());
        NaviRoute route = result.getRoutes().get(0);
        // null points are dropped, lat/lon keep their order
        assertEquals(2, route.getPolyline().size());
        assertEquals(22.55, route.getPolyline().get(1).getLatitude(), 0);
        assertEquals(113.96, route.getPolyline().get(1).getLongitude(), 0);
        assertEquals(1520f, route.getDistance(), 0);
        assertEquals(300, route.getDuration());

        assertNull(XLMapRouteConverter.convert(new XLMapRouteLine()));
    }
}
