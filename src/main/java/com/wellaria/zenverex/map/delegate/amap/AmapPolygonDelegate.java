/*
 * Wraps one AMap SDK polygon behind PolygonDelegate, forwarding each property to the SDK object
 * and converting point lists with the two converter classes. When the polygon is null, setters are
 * ignored and getters return false, 0 or null. Alpha has no separate SDK property here; it is read
 * from and written into the top byte of the fill colour.
 */
package com.wellaria.zenverex.map.delegate.amap;

import com.amap.api.maps.model.Polygon;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.convert.AmapConvertHll;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.interfaces.PolygonDelegate;

import java.util.List;

public class AmapPolygonDelegate implements PolygonDelegate {

    private final Polygon polygon;

    public AmapPolygonDelegate(Polygon polygon) {
        this.polygon = polygon;
    }

    @Override
    public boolean isVisible() {
        return polygon != null && polygon.isVisible();
    }

    @Override
    public int getFillColor() {

        if(polygon != null) {
            return polygon.getFillColor();
        }
        return 0;
    }

    @Override
    public void clear() {

        // Removes the polygon from the map. The delegate keeps its reference afterwards.
        if(polygon != null) {
            polygon.remove();
        }
    }

    @Override
    public void setStrokeWidth(float paramFloat) {
        if(polygon != null) {
            polygon.setStrokeWidth(paramFloat);
        }


    }

    @Override
    public void setFillColor(int paramInt) {
        if(polygon != null) {
            polygon.setFillColor(paramInt);
        }
    }

    @Override
    public void setPoints(List<LatLng> paramList) {
        if(polygon != null) {

            polygon.setPoints(HllConvertAmap.convertLatLngList(paramList));
        }
    }

    @Override
    public void setVisible(boolean paramBoolean) {
        if(polygon != null) {
            polygon.setVisible(paramBoolean);
        }

    }

    @Override
    public boolean contains(LatLng paramLatLng) {

        // A null point answers false before the SDK is asked. The point is built as an SDK LatLng
        // directly from its latitude and longitude, rather than through the converter.
        if(paramLatLng == null) {
            return false;
        }
        if(polygon != null) {
            return polygon.contains(new com.amap.api.maps.model.LatLng(paramLatLng.getLatitude(), paramLatLng.getLongitude()));
        }

        return false;
    }

    @Override
    public float getStrokeWidth() {
        if(polygon != null) {
            return polygon.getStrokeWidth();
        }
        return 0;
    }

    @Override
    public void setZIndex(float paramFloat) {
        if(polygon != null) {
            polygon.setZIndex(paramFloat);
        }
    }

    @Override
    public void setStrokeColor(int paramInt) {
        if(polygon != null) {
            polygon.setStrokeColor(paramInt);
        }

    }

    @Override
    public List<LatLng> getPoints() {
        if(polygon != null) {

           return AmapConvertHll.convertLatLngList(polygon.getPoints()) ;
        }
        return null;
    }

    @Override
    public int getStrokeColor() {

        if(polygon != null) {
            return polygon.getStrokeColor();
        }
        return 0;
    }

    @Override
    public float getZIndex() {
        if(polygon != null) {
            return polygon.getZIndex();
        }

        return 0;
    }

    /**
     * The alpha is the fill colour's alpha channel, from 0 to 1.
     */
    @Override
    public void setAlpha(float alpha) {
        if(polygon != null) {
            // Example: alpha 0.5 gives round(127.5) = 128 (0x80). With a fill of 0xFF00FF00, the
            // mask keeps 0x0000FF00 and the result is 0x8000FF00. Out-of-range input is clamped
            // first, so 1.7 becomes 255 and -0.2 becomes 0.
            int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
            polygon.setFillColor((a << 24) | (polygon.getFillColor() & 0xFFFFFF));
        }
    }

    @Override
    public float getAlpha() {
        // The unsigned shift keeps the top byte positive, so 0x80000000 gives 128 / 255 ≈ 0.502
        // rather than a negative number. Rounding to a byte means a read-back can differ slightly
        // from the value set.
        return polygon != null ? (polygon.getFillColor() >>> 24) / 255f : 0f;
    }
}
