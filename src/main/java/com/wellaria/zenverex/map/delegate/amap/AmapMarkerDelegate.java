/*
 * Adapts one AMap SDK marker to the library's MarkerDelegate interface. Each getter and setter is
 * forwarded to the wrapped Marker after a null check, and positions, animations, icons and options
 * are converted between library and SDK types by the two converter classes. When the marker is
 * null, setters do nothing and getters return neutral defaults: null, false, 0, or 1.0 for alpha.
 * The AMap reference serves two purposes: it scopes the marker's ID string, and it receives the
 * info-window adapters, which find the wrapper marker in OverlayCache by rebuilding that same ID.
 * A cached MarkerOptions and a toTop flag hold the only state kept outside the SDK marker.
 */
package com.wellaria.zenverex.map.delegate.amap;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.Animation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.convert.AmapConvertHll;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.core.OverlayCache;
import com.wellaria.zenverex.map.interfaces.MarkerDelegate;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.MarkerOptions;

import java.util.List;

public class AmapMarkerDelegate implements MarkerDelegate {

    private final Marker marker;
    private final AMap map;
    /**
     * Library-side options kept next to the SDK marker. getIcon reads the icon only from here, and
     * setIcon writes to it only after the SDK marker has accepted a converted icon.
     */
    private MarkerOptions options;
    /**
     * Last value passed to setToTop(boolean). It is only recorded here, so setting it to false
     * clears the flag without changing the marker's drawing order.
     */
    private boolean toTop;

    public AmapMarkerDelegate(Marker marker, AMap map, MarkerOptions options) {
        this.marker = marker;
        this.map = map;
        this.options = options;
    }

    @Override
    public LatLng getPosition() {
        if(marker != null) {
            return AmapConvertHll.convertLatLng(marker.getPosition());
        }

        return null;
    }

    @Override
    public boolean isRemoved() {
        // With no marker, this reports false (not removed) rather than true.
        if(marker != null) {
            return marker.isRemoved();
        }

        return false;
    }


    public boolean isInfoWindowEnable() {
        if(marker != null) {
            return marker.isInfoWindowEnable();
        }
        return false;
    }


    public boolean isClickable() {
        if(marker != null) {
            return marker.isClickable();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        if(marker != null) {
            return marker.isVisible();
        }

        return false;
    }

    @Override
    public boolean isDraggable() {
        if(marker != null) {
            return marker.isDraggable();
        }

        return false;
    }


    @Override
    public boolean isFlat() {
        if(marker != null) {
            return marker.isFlat();
        }

        return false;
    }

    @Override
    public boolean isInfoWindowShown() {
        if(marker != null) {

            return marker.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public String getSnippet() {
        if(marker != null) {

            return marker.getSnippet();
        }
        return null;
    }



    @Override
    public String getId() {
        if(marker != null && map != null) {
            // Prefixing with map.toString() scopes the SDK marker ID to this AMap instance. Both
            // info-window adapters below rebuild exactly this string to look the wrapper up in
            // OverlayCache, so a change to the format must be made in all three places.
            return map.toString()+"amap_marker_"+ marker.getId();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if(marker != null) {

            return marker.getTitle();
        }
        return null;
    }

    @Override
    public void setRotateAngle(float paramFloat) {
        if(marker != null) {
            marker.setRotateAngle(paramFloat);
        }
    }


    public void destroy() {
        if(marker != null) {
            marker.remove();
        }

    }

    @Override
    public float getZIndex() {
        if(marker != null) {
            return marker.getZIndex();
        }
        // Z-index and rotation fall back to 0 when there is no marker.
        return 0;
    }

    @Override
    public float getRotateAngle() {
        if(marker != null) {
            return marker.getRotateAngle();
        }
        return 0;
    }

    @Override
    public void setAlpha(float paramFloat) {
        if(marker != null) {
            marker.setAlpha(paramFloat);
        }

    }

    @Override
    public float getAlpha() {
        if(marker != null) {
            return marker.getAlpha();
        }
        // Alpha falls back to 1.0, fully opaque, rather than 0 when there is no marker.
        return 1.0F;
    }

    @Override
    public void setRotationCenter(LatLng paramLatLng) {

    }



    public void setInfoWindowEnable(boolean paramBoolean) {

        if(marker != null) {
            marker.setInfoWindowEnable(paramBoolean);
        }
    }

    /**
     * Reached through setAnchor. The anchor values go to the SDK unchanged.
     */
    public void setAnichor(float anchorU, float anchorV) {
        if(marker != null) {
            marker.setAnchor(anchorU, anchorV);
        }
    }

    @Override
    public void setScreenPosition(Point screenPosition) {
        // The position is given in screen pixels, not coordinates. A null point is ignored.
        if(marker != null && screenPosition != null) {
            marker.setPositionByPixels(screenPosition.x, screenPosition.y);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if(marker != null) {
            marker.setFlat(flat);
        }
    }

    @Override
    public void setAnimation(Animation animation) {
        if(marker != null) {
            marker.setAnimation(HllConvertAmap.convertAnimation(animation));
        }
    }

    @Override
    public void setPosition(LatLng position) {
        if(marker != null) {
            marker.setPosition(HllConvertAmap.convertLatLng(position));
        }
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        if(marker == null) {
            return ;
        }

        // Conversion happens before any change. A descriptor the converter cannot map, giving a
        // null result, therefore leaves both the SDK icon and the cached options untouched.
        com.amap.api.maps.model.BitmapDescriptor bitmapDescriptor = HllConvertAmap.convertBitmapDescriptor(icon);

        if(bitmapDescriptor == null) {
            return ;
        }

        marker.setIcon(bitmapDescriptor);
        // Keeping the cached options in step is what lets getIcon return this icon later.
        if(options != null) {
            options.icon(icon);
        }

    }

    @Override
    public void setSnippet(String snippet) {
        if(marker != null) {
            marker.setSnippet(snippet);
        }

    }

    @Override
    public void setTitle(String title) {
        if(marker != null) {
            marker.setTitle(title);
        }

    }

    @Override
    public void setDraggable(boolean draggable) {
        if(marker != null) {
            marker.setDraggable(draggable);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        if(marker != null) {
            marker.setVisible(visible);
        }

    }


    @Override
    public void startAnimation() {
        if(marker != null) {
            marker.startAnimation();
        }

    }

    /**
     * Raises the marker to the top without touching the toTop flag. setToTop(boolean) records the
     * flag and calls this only for true.
     */
    public void setToTop() {
        if(marker != null) {
            marker.setToTop();
        }

    }



    @Override
    public void moveAlongPath(List<LatLng> paramList, Animation paramAnimation) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setClickable(boolean clickable) {
        if(marker != null) {
            marker.setClickable(clickable);
        }

    }

    public void setZIndex(float paramFloat) {

        if(marker != null) {
            marker.setZIndex(paramFloat);
        }
    }

    @Override
    public Object getObject() {
        if(marker != null) {
            return marker.getObject();
        }
        return null;
    }

    @Override
    public void setObject(Object object) {
        if(marker != null) {
            marker.setObject(object);
        }

    }



    @Override
    public void hideInfoWindow() {

        if(marker != null) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public void showInfoWindow() {

        if(marker != null) {
            marker.showInfoWindow();
        }
    }

    /**
     * The adapter is installed on the AMap itself, not on this marker. It therefore serves info
     * windows for every marker of that map and replaces the adapter set before, including one set
     * through another marker or through setInfoWindowAdapter.
     */
    @Override
    public void setImageInfoWindowAdapter(final HLLMap.ImageInfoWindowAdapter adapter) {
        if(marker == null || map == null) {
            return;
        }
        // A null adapter removes the map's adapter altogether rather than leaving the old one in
        // place.
        if(adapter == null) {
            map.setInfoWindowAdapter(null);
            return ;
        }

        map.setInfoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker amapMarker) {
                if(adapter != null && amapMarker != null && map != null) {
                    // Turns the SDK marker back into the library marker by rebuilding the key that
                    // getId produces. The OverlayCache result is handed to the adapter as it comes
                    // back.
                    com.wellaria.zenverex.map.model.Marker hllMarker = OverlayCache.getInstance().getMarker(map.toString()+"amap_marker_"+amapMarker.getId());

                    return adapter.getInfoWindow(hllMarker);
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker amapMarker) {
                // Returning null here leaves the whole window to getInfoWindow.
                return null;
            }

            @Override
            public long getInfoWindowUpdateTime() {

                    // adapter cannot be null here, because a null adapter returns before this
                    // anonymous class is built.
                    return adapter.getInfoWindowUpdateTime();


            }
        });
    }

    @Override
    public void setInfoWindowAdapter(final HLLMap.InfoWindowAdapter infoWindowAdapter) {

        if(marker == null || map == null) {
            return;
        }
        if(infoWindowAdapter == null) {
            map.setInfoWindowAdapter(null);
            return ;
        }

        // This is the same map-wide installation as the image variant, but with no update time.
        map.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker amapMarker) {
                if(infoWindowAdapter != null && amapMarker != null && map != null) {
                    com.wellaria.zenverex.map.model.Marker hllMarker = OverlayCache.getInstance().getMarker(map.toString()+"amap_marker_"+amapMarker.getId());

                    return infoWindowAdapter.getInfoWindow(hllMarker);
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker amapMarker) {
                return null;
            }
        });
    }



    @Override
    public MarkerOptions getOptions() {
        if(marker != null) {
            // Read fresh from the SDK marker and converted. setOptions changes only the SDK side
            // and leaves the cached options field untouched.
            return AmapConvertHll.convertMarkerOptions(marker.getOptions());
        }
        return null;
    }

    @Override
    public void setOptions(MarkerOptions paramMarkerOptions) {
        if(marker != null) {
            marker.setMarkerOptions(HllConvertAmap.convertMarkerOptions(paramMarkerOptions));
        }
    }

    @Override
    public BitmapDescriptor getIcon() {
        // The icon comes from the cached options, so it reflects the constructor or setIcon but
        // not setOptions.
        if(options != null) {
            return  options.getIcon();
        }
        return null;
    }

    @Override
    public void setAnchor(float pAnchorU, float pAnchorV) {
        setAnichor(pAnchorU, pAnchorV);
    }

    @Override
    public void setToTop(boolean pIsToTop) {
        // The flag is stored even when false, but only true triggers the SDK call. Passing false
        // never lowers the marker again.
        toTop = pIsToTop;
        if (pIsToTop) {
            setToTop();
        }
    }

    @Override
    public boolean isToTop() {
        return toTop;
    }

    @Override
    public boolean isAnimating() {
        return marker != null && marker.isAnimating();
    }

    @Override
    public void recycle() {
        // Has the same effect as remove(): both end in Marker.remove().
        destroy();
    }

    @Override
    public void setInfoWindowShown(boolean flag) {
        // Nothing is recorded locally, so isInfoWindowShown still asks the SDK for the current
        // state.
        if (flag) {
            showInfoWindow();
        } else {
            hideInfoWindow();
        }
    }

    @Override
    public void setScale(float pScale) {
        if (marker != null) {
            marker.setScale(pScale);
        }
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }
}
