// Stand-in for AMap location SDK AMapLocationClient: takes fixes from android's LocationManager (what a
// test or the start example feeds, e.g. through Robolectric's ShadowLocationManager), converts them to
// GCJ-02 and hands them to the listeners, in continuous mode again at every interval; without a fix it
// reports a location failure.
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(convert(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Continuous locating reports the phone's newest fix at every interval, moved or not, as the SDK does. */
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (!started || option.isOnceLocation()) return;
            Location last = newestFix((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            if (last != null) deliver(convert(last));
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new Exception("context is null");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public static void setApiKey(String key) {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option.clone();
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (manager != null) {
            try {
                last = newestFix(manager);
                if (!option.isOnceLocation()) {
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f,
                            systemListener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                postFailure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
                return;
            }
        }
        if (last != null) {
            final AMapLocation fix = convert(last);
            handler.post(() -> deliver(fix));
        } else if (option.isOnceLocation()) {
            postFailure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location available");
        }
        handler.removeCallbacks(repeat);
        if (!option.isOnceLocation()) handler.postDelayed(repeat, option.getInterval());
    }

    @SuppressLint("MissingPermission")
    private static Location newestFix(LocationManager manager) {
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
        }
        return last;
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(repeat);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(systemListener);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void enableBackgroundLocation(int id, android.app.Notification notification) {
    }

    public void disableBackgroundLocation(boolean remove) {
    }

    private void postFailure(int code, String info) {
        final AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(code);
        failed.setErrorInfo(info);
        handler.post(() -> {
            for (AMapLocationListener l : listeners) l.onLocationChanged(failed);
        });
    }

    private void deliver(AMapLocation location) {
        if (option.isNeedAddress() && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) describe(location);
        lastLocation = location;
        for (AMapLocationListener l : listeners) l.onLocationChanged(location);
        if (option.isOnceLocation()) stopLocation();
    }

    /** The address the SDK adds when asked for one: that of the nearest known place (places.csv) within 50 km. */
    private static void describe(AMapLocation location) {
        com.amap.api.services.PlaceData.Place nearest = null;
        double best = 50_000;
        for (com.amap.api.services.PlaceData.Place p : com.amap.api.services.PlaceData.all()) {
            double d = com.amap.api.services.PlaceData.distance(location.getLatitude(), location.getLongitude(), p.lat, p.lng);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null) return;
        location.setProvince(nearest.province);
        location.setCity(nearest.city);
        location.setCityCode(nearest.cityCode);
        location.setDistrict(nearest.district);
        location.setAdCode(nearest.adCode);
        location.setAddress(nearest.address);
    }

    static AMapLocation convert(Location source) {
        AMapLocation location = new AMapLocation(source);
        double[] gcj = CoordTransform.wgs84ToGcj02(source.getLatitude(), source.getLongitude());
        location.setLatitude(gcj[0]);
        location.setLongitude(gcj[1]);
        location.setCoordType(CoordTransform.outOfChina(source.getLatitude(), source.getLongitude())
                ? AMapLocation.COORD_TYPE_WGS84 : AMapLocation.COORD_TYPE_GCJ02);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(source.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return location;
    }

    public String getVersion() {
        return "stand-in";
    }

    // A web page helping to locate is not used by this stand-in; it only notes that one is given.
    private android.webkit.WebView assistantWebView;

    public void startAssistantLocation(android.webkit.WebView webView) {
        assistantWebView = webView;
    }

    public void stopAssistantLocation() {
        assistantWebView = null;
    }
}
