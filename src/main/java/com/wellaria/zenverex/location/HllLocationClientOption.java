/*
 * Mutable settings holder for one client. Most setters return this for chaining, but
 * setHttpTimeout, setLocStartTime, setLocationCacheEnable and setReuseClient return void and so
 * end a chain. Only setTimeInterval checks its input, raising values below 1000 ms to 1000. The
 * five volatile fields (hasCallback, startLocation, reuseClient, forceLocation, locStartTime) give
 * cross-thread visibility for single reads and writes. The other fields have no such guarantee.
 */
package com.wellaria.zenverex.location;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;
/**
 * Option of HllLocationClient (the merged-client generation): the HLLLocationClientOption settings
 * in the xlcommon coordinate types, plus the callback flag XlHllLocationClientController keeps per
 * client.
 */
public class HllLocationClientOption {

    /**
     * Interval used when the started clients' intervals cannot be merged into one.
     */
    public static final int DEFAULT_MIN_TIME_INTERVAL = 1000;

    /**
     * Volatile gives visibility only: a check followed by a set from two threads is not atomic.
     */
    private volatile boolean hasCallback;

    public boolean isHasCallback() {
        return hasCallback;
    }

    public void setHasCallback(boolean hasCallback) {
        this.hasCallback = hasCallback;
    }


    /**
     * Each constant carries its own int, read through getValue. That value is stored separately
     * rather than taken from the ordinal, so reordering the constants keeps 0, 1 and 2 attached to
     * the same modes.
     */
    public enum LocationMode {
        BATTERY_SAVING(0),
        DEVICE_SENSORS(1),
        HIGH_ACCURACY(2),
        ;

        private final int value;
        LocationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    private Notification foregroundNotification;
    private int foregroundNotificationId;
    private WebView assistantLocationWebView;
    /**
     * A per-instance constant used only to initialise locationMode. Changing locationMode later
     * does not affect it.
     */
    private final LocationMode defaultLocationMode = LocationMode.HIGH_ACCURACY;

    private LocationMode locationMode = defaultLocationMode;
    /**
     * Defaults: GCJ02 coordinates, no address, continuous updates, 1000 ms interval, cache on,
     * client reuse on, GNSS source 0. Looper and handler start null.
     */
    private CoordinateType coordinateType = CoordinateType.GCJ02;
    private boolean needAddress = false;
    private boolean onceLocation = false;
    /**
     * The default equals the clamp floor in setTimeInterval, so the stored interval is never below
     * 1000.
     */
    private int timeInterval = 1000;
    private Looper looper;
    private boolean locationCacheEnable = true;
        private volatile boolean startLocation;
    private volatile boolean reuseClient = true;

        private volatile boolean forceLocation;
    /**
     * Defaults to 0 and is stored unchecked, so zero or negative timeouts pass through.
     */
    private long httpTimeout;
    private String locScene;
        private volatile long locStartTime;
    private int gnssSource = 0;

    private Handler handler;

    public WebView getAssistantLocationWebView() {
        return assistantLocationWebView;
    }
    public Handler getHandler() {
        return handler;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public Notification getForegroundNotification() {
        return foregroundNotification;
    }

    public int getForegroundNotificationId() {
        return foregroundNotificationId;
    }

    public int getGnssSource() {
        return gnssSource;
    }

    public long getHttpTimeout() {
        return httpTimeout;
    }

    public String getLocScene() {
        return locScene;
    }

    public long getLocStartTime() {
        return locStartTime;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public Looper getLooper() {
        return looper;
    }

        public boolean getStartLocation() {
        return startLocation;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isReuseClient() {
        return reuseClient;
    }

    public HllLocationClientOption setAssistantLocationWebView(WebView assistantLocationWebView) {
        this.assistantLocationWebView = assistantLocationWebView;
        return this;
    }
    public HllLocationClientOption setCoordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public HllLocationClientOption setForegroundNotification(Notification notification) {
        this.foregroundNotification = notification;
        return this;
    }

    public HllLocationClientOption setForegroundNotificationId(int notificationId) {
        this.foregroundNotificationId = notificationId;
        return this;
    }

    public HllLocationClientOption setGnssSource(int gnssSource) {
        this.gnssSource = gnssSource;
        return this;
    }
    /**
     * Returns void, unlike most setters, so it cannot be chained.
     */
    public void setHttpTimeout(long httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public HllLocationClientOption setLocScene(String locScene) {
        this.locScene = locScene;
        return this;
    }
    public void setLocStartTime(long locStartTime) {
        this.locStartTime = locStartTime;
    }
    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }
    public HllLocationClientOption setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }
    public HllLocationClientOption setLooper(Looper looper) {
        this.looper = looper;
        return this;
    }
    public HllLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
    public HllLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
    public void setReuseClient(boolean reuseClient) {
        this.reuseClient = reuseClient;
    }
    public HllLocationClientOption setTimeInterval(int timeInterval) {
        // Example: setTimeInterval(500), 0 or -20 each store 1000, while 3000 is stored as 3000.
        if (timeInterval < 1000) {
            timeInterval = 1000;
        }
        this.timeInterval = timeInterval;
        return this;
    }

    @Override
    public String toString() {
        // Leaves out hasCallback, forceLocation, locStartTime, the foreground notification and its
        // id, and the WebView. Handler and looper print through their own toString.
        return "HllLocationClientOption{" +
                "startLocation=" + startLocation +
                ", gnssSource=" + gnssSource +
                ", handler=" + handler +
                ", mLocationMode=" + locationMode +
                ", coordinateType=" + coordinateType +
                ", isNeedAddress=" + needAddress +
                ", isOnceLocation=" + onceLocation +
                ", timeInterval=" + timeInterval +
                ", looper=" + looper +
                ", reuseClient=" + reuseClient +
                ", httpTimeout=" + httpTimeout +
                ", isLocationCacheEnable=" + locationCacheEnable +
                ", locScene='" + locScene + '\'' +
                '}';
    }

    public HllLocationClientOption setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Defaults to false. Like startLocation, it is volatile and set through a chainable setter.
     */
    public boolean getForceLocation() {
        return this.forceLocation;
    }

    public HllLocationClientOption setForceLocation(boolean forceLocation) {
        this.forceLocation = forceLocation;
        return this;
    }

    public HllLocationClientOption setStartLocation(boolean startLocation) {
        this.startLocation = startLocation;
        return this;
    }
}
