package com.wellaria.zenverex.map.delegate.hmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import com.wellaria.zenverex.map.CameraUpdateFactory;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.Polygon;
import com.wellaria.zenverex.map.model.PolygonOptions;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HmapViewDelegateTest {

    @Test
    public void markerAndProjectionFollowTheCamera() {
        HmapViewDelegate delegate = new HmapViewDelegate(RuntimeEnvironment.getApplication(), null);
        View mapView = delegate.getMapView();
        mapView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 400, 800);
        HLLMap map = delegate.getMap();

        LatLng target = new LatLng(22.54, 114.06);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 15f));
        assertEquals(15f, map.getCameraPosition().getZoom(), 1e-3);
        Marker marker = map.addMarker(new MarkerOptions().position(target));
        assertNotNull(marker);
        assertEquals(target.getLongitude(), marker.getPosition().getLongitude(), 1e-9);

        // the camera target is the view's centre; a point to its right lies east, on the same latitude
        Point centre = map.getProjection().toScreenLocation(target);
        assertEquals(200, centre.x, 1);
        assertEquals(400, centre.y, 1);
        LatLng east = map.getProjection().fromScreenLocation(new Point(300, 400));
        assertTrue(east.getLongitude() > target.getLongitude());
        assertEquals(target.getLatitude(), east.getLatitude(), 1e-4);
    }

    @Test
    public void polylineReadsBackZIndexWidthAndVisibility() {
        HmapViewDelegate delegate = new HmapViewDelegate(RuntimeEnvironment.getApplication(), null);
        HLLMap map = delegate.getMap();
        Polyline polyline = map.addPolyline(new PolylineOptions()
                .add(new LatLng(22.54, 114.06), new LatLng(22.55, 114.07))
                .color(Color.RED).width(18).zIndex(5));
        assertNotNull(polyline);
        assertEquals(5f, polyline.getZIndex(), 1e-3);
        assertEquals(18f, polyline.getWidth(), 1e-3);

        polyline.setWidth(36);
        assertEquals(36f, polyline.getWidth(), 1e-3);
        assertEquals(Color.RED, polyline.getColor());

        polyline.setVisible(false);
        assertFalse(polyline.isVisible());
    }

    @Test
    public void aPolygonsFillAndStrokeColoursChangeEachOnItsOwn() {
        HLLMap map = new HmapViewDelegate(RuntimeEnvironment.getApplication(), null).getMap();
        Polygon polygon = map.addPolygon(new PolygonOptions()
                .add(new LatLng(22.54, 114.06)).add(new LatLng(22.55, 114.07)).add(new LatLng(22.54, 114.08))
                .fillColor(Color.YELLOW).strokeColor(Color.BLUE));
        assertNotNull(polygon);

        polygon.setFillColor(Color.GREEN);
        assertEquals(Color.GREEN, polygon.getFillColor());
        assertEquals(Color.BLUE, polygon.getStrokeColor());
        polygon.setStrokeColor(Color.RED);
        assertEquals(Color.GREEN, polygon.getFillColor());
        assertEquals(Color.RED, polygon.getStrokeColor());
    }
}
