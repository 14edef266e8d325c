// Stand-in for AMap pickup-spot SDK RecommendSpotManager: when the map stops moving it asks the app's
// provider for spots around the centre (off the main thread), draws them as markers, reports the area
// and attaches to the nearest spot within the attach distance.
package com.amap.pickupspot;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecommendSpotManager {

    public interface OnRecommendSpotClickListener {
        boolean onRecommendSpotClick(RecommendSpotInfo spotInfo);
    }

    public interface OnRecommendSpotSelectListener {
        void onRecommendSpotSelected(RecommendSpotInfo spotInfo);
    }

    public interface AttachRecommendSpotCallback {
        void attachedRecommendSpot(RecommendSpotInfo spotInfo);

        void attachedRecommendSpotFailed(RegeocodeAddress regeocodeAddress);
    }

    public interface OnAreaChangedListener {
        void onAreaChanged(List<AreaInfo> list);

        void onSelectedArea(AreaInfo areaInfo);
    }

    private final AMap aMap;
    private final RecommendSpotOptions options;
    private final OnRecommendSpotSelectListener selectListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<Marker, RecommendSpotInfo> spotMarkers = new HashMap<>();
    private CustomRecommendSpotProvider provider;
    private RequestRecommendSpotListener requestListener;
    private AttachRecommendSpotCallback attachCallback;
    private OnAreaChangedListener areaListener;
    private OnRecommendSpotClickListener clickListener;
    private boolean autoAttachEnable = true;
    private int attachDistance;
    private int spotCount = 3;
    private volatile boolean destroyed;

    private final AMap.OnCameraChangeListener cameraListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            if (position != null) requestRecommendSport(position.target);
        }
    };

    private final AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            RecommendSpotInfo info = spotMarkers.get(marker);
            if (info == null) return false;
            if (clickListener != null && clickListener.onRecommendSpotClick(info)) return true;
            if (selectListener != null) selectListener.onRecommendSpotSelected(info);
            aMap.animateCamera(CameraUpdateFactory.newLatLng(info.location));
            return true;
        }
    };

    public RecommendSpotManager(Context context, AMap aMap, RecommendSpotOptions options, OnRecommendSpotSelectListener listener) {
        this.aMap = aMap;
        this.options = options;
        this.selectListener = listener;
        if (aMap != null) {
            aMap.addOnCameraChangeListener(cameraListener);
            aMap.addOnMarkerClickListener(markerClickListener);
        }
    }

    public synchronized void requestRecommendSport(final LatLng latLng) {
        if (destroyed || latLng == null || provider == null) return;
        worker.execute(() -> {
            CustomRecommendSpotEntity entity;
            try {
                entity = provider.getRecommendSpotEntity(latLng);
            } catch (RuntimeException e) {
                handler.post(() -> {
                    if (!destroyed && requestListener != null) requestListener.onError(-1, String.valueOf(e.getMessage()));
                });
                return;
            }
            handler.post(() -> {
                // the answer for a centre the map has since left is dropped (the new centre asks again)
                CameraPosition now = aMap == null ? null : aMap.getCameraPosition();
                if (!destroyed && (now == null || latLng.equals(now.target))) showSpots(entity, latLng);
            });
        });
    }

    private void showSpots(CustomRecommendSpotEntity entity, LatLng center) {
        clearRecommendSpots();
        List<RecommendSpotInfo> spots = entity == null ? null : entity.getRecommendSpotInfos();
        if (spots != null && aMap != null) {
            for (int i = 0; i < spots.size() && i < spotCount; i++) {
                RecommendSpotInfo info = spots.get(i);
                if (info == null || info.location == null) continue;
                MarkerOptions mo = new MarkerOptions().position(info.location).title(info.title);
                if (options != null && options.dotIcon != null) mo.icon(options.dotIcon);
                spotMarkers.put(aMap.addMarker(mo), info);
            }
        }
        if (areaListener != null) {
            List<AreaInfo> areas = new ArrayList<>();
            CustomRecommendSpotArea area = entity == null ? null : entity.getRecommendSpotArea();
            if (area != null) {
                AreaInfo info = new AreaInfo();
                info.setId(area.getId());
                info.setName(area.getName());
                areas.add(info);
            }
            areaListener.onAreaChanged(areas);
        }
        if (autoAttachEnable && attachCallback != null && !spotMarkers.isEmpty()) {
            RecommendSpotInfo nearest = null;
            double best = Double.MAX_VALUE;
            Point c = aMap.getProjection().toScreenLocation(center);
            for (RecommendSpotInfo info : spotMarkers.values()) {
                Point p = aMap.getProjection().toScreenLocation(info.location);
                double d = Math.hypot(p.x - c.x, p.y - c.y);
                if (d < best) {
                    best = d;
                    nearest = info;
                }
            }
            if (nearest != null && best <= attachDistance) {
                attachCallback.attachedRecommendSpot(nearest);
                aMap.animateCamera(CameraUpdateFactory.newLatLng(nearest.location));
            }
        }
    }

    public void clearRecommendSpots() {
        for (Marker marker : spotMarkers.keySet()) marker.remove();
        spotMarkers.clear();
    }

    public boolean selectArea(String id) {
        return id != null && !id.isEmpty();
    }

    public void destroy() {
        destroyed = true;
        clearRecommendSpots();
        worker.shutdownNow();
        if (aMap != null) {
            aMap.removeOnCameraChangeListener(cameraListener);
            aMap.removeOnMarkerClickListener(markerClickListener);
        }
    }

    public void setAutoAttachEnable(boolean autoAttachEnable) {
        this.autoAttachEnable = autoAttachEnable;
    }

    public void isAutoRequestNoParkingArea(boolean auto) {
    }

    public void setBusinessAreaAdsorbEnable(boolean enable) {
    }

    /** Distance in screen pixels within which the centre attaches to a spot; the level is not used here. */
    public void setAttachDistance(int distance, int level) {
        this.attachDistance = distance;
    }

    public void setSpotCount(int count) {
        this.spotCount = count;
    }

    public void setZoomLevel(int zoomLevel) {
    }

    public void setRecommendSpotSearchRadius(int radius) {
    }

    public void setRecommendSpotDisplayMode(int mode) {
    }

    public void setRequestCustomRecommendSpotTimeout(int timeoutMs) {
    }

    public void setRecommendSpotProvider(CustomRecommendSpotProvider provider) {
        this.provider = provider;
    }

    public void setRequestRecommendSpotListener(RequestRecommendSpotListener listener) {
        this.requestListener = listener;
    }

    public void setAttachRecommendSpotCallback(AttachRecommendSpotCallback callback) {
        this.attachCallback = callback;
    }

    public void setOnAreaChangedListener(OnAreaChangedListener listener) {
        this.areaListener = listener;
    }

    public void setOnRecommendSpotClickListener(OnRecommendSpotClickListener listener) {
        this.clickListener = listener;
    }
}
