/*
 * Holds the settings a location client passes to the router: mode, coordinate system, address
 * lookup, single or continuous updates, update interval, callback Looper or Handler, caching,
 * client reuse, HTTP timeout, scene tag, GNSS source, and an optional foreground notification and
 * WebView. Fields start with defaults: high-accuracy mode, GCJ02, continuous updates, an interval
 * of 1000, cache on and reuse on. Most setters return this for chaining, but setHttpTimeout,
 * setLocStartTime, setLocationCacheEnable and setReuseClient return void and end a chain.
 * HLLLocationClient compares options by identity, so editing an option already handed to a started
 * client does not by itself trigger a restart.
 */
package com.wellaria.zenverex.location;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.wellaria.zenverex.map.common.model.CoordinateType;

/**
 * 定位属性配置
 */
public class HLLLocationClientOption {

    /**
     * Each mode carries an explicit int from 0 to 2 that getValue returns, so reordering the
     * constants would not change those numbers.
     */
    public enum LocationMode {
        // 低功耗定位模式：仅使用Network方式定位
        BATTERY_SAVING(0),
        // 仅用设备定位模式：仅使用GPS方式定位
        DEVICE_SENSORS(1),
        // 高精度定位模式：同时使用GPS和Network两种定位方式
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

    //后台定位通知
    private Notification foregroundNotification;
    /**
     * The notification id is stored next to the notification and stays 0 until set.
     */
    private int foregroundNotificationId;

    //辅助定位WebView 实例
    private WebView assistantLocationWebView;

    //定位模式
    private final LocationMode defaultLocationMode = LocationMode.HIGH_ACCURACY;

    /**
     * Starts from defaultLocationMode, which is HIGH_ACCURACY; setLocationMode stores whatever it
     * is given, including null, and does not fall back to that default.
     */
    private LocationMode locationMode = defaultLocationMode;
    //坐标系类型
    private CoordinateType coordinateType = CoordinateType.GCJ02;
    private boolean needAddress = false;
    //打开一次定位还是持续定位
    private boolean onceLocation = false;
    //定位时间间隔
    private int timeInterval = 1000;
    //回调到哪个Looper
    private Looper looper;
    //上一次定位的缓存是否开启
    private boolean locationCacheEnable = true;
    /**
     * This deprecated flag is volatile, like reuseClient, forceLocation and locStartTime, so a
     * write on one thread is seen by reads on another; the other fields have no such guarantee.
     */
    @Deprecated
    private volatile boolean startLocation;

    //是否复用同一个定位客户端
    private volatile boolean reuseClient = true;

    /**
     * Only the protected getForceLocation and setForceLocation reach this flag, so code outside
     * this package and outside subclasses cannot change it.
     */
    @Deprecated
    private volatile boolean forceLocation;

    //http请求超时时间
    private long httpTimeout;

    //定位使用场景
    private String locScene;

    //本次定位开始定位时间
    @Deprecated
    private volatile long locStartTime;

    /**
     * The GNSS source starts at 0, and any int is stored as given.
     */
    private int gnssSource = 0;

    /**
     * The Handler can be set only through the protected setHandler, while the Looper has a public
     * setter; toString prints both.
     */
    private Handler handler;

    public WebView getAssistantLocationWebView() {
        return assistantLocationWebView;
    }

    protected Handler getHandler() {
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

    @Deprecated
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

    public HLLLocationClientOption setAssistantLocationWebView(WebView assistantLocationWebView) {
        this.assistantLocationWebView = assistantLocationWebView;
        return this;
    }

    /**
     * 设置坐标系类型
     */
    public HLLLocationClientOption setCoordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public HLLLocationClientOption setForegroundNotification(Notification notification) {
        this.foregroundNotification = notification;
        return this;
    }

    public HLLLocationClientOption setForegroundNotificationId(int notificationId) {
        this.foregroundNotificationId = notificationId;
        return this;
    }

    public HLLLocationClientOption setGnssSource(int gnssSource) {
        this.gnssSource = gnssSource;
        return this;
    }

    /**
     * Returns void, so this setter cannot sit inside a chained call; httpTimeout stays 0 until it
     * is set.
     */
    public void setHttpTimeout(long httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public HLLLocationClientOption setLocScene(String locScene) {
        this.locScene = locScene;
        return this;
    }

    public void setLocStartTime(long locStartTime) {
        this.locStartTime = locStartTime;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    /**
     * 设置定位模式
     * 可选定位模式：
     * {@link HLLLocationClientOption.LocationMode#BATTERY_SAVING} 低功耗定位模式：仅使用Network方式定位，
     * {@link HLLLocationClientOption.LocationMode#DEVICE_SENSORS} 仅用设备定位模式：仅使用GPS方式定位，
     * {@link HLLLocationClientOption.LocationMode#HIGH_ACCURACY} 高精度定位模式：同时使用GPS和Network两种定位方式
     */
    public HLLLocationClientOption setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * 设置定位回调的Looper
     */
    public HLLLocationClientOption setLooper(Looper looper) {
        this.looper = looper;
        return this;
    }

    /**
     * 是否需要地址信息
     */
    public HLLLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /**
     * 是否单次定位
     */
    public HLLLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public void setReuseClient(boolean reuseClient) {
        this.reuseClient = reuseClient;
    }

    /**
     * 设置定位时间间隔，最小为1000毫秒
     *
     * @param timeInterval 时间间隔
     */
    public HLLLocationClientOption setTimeInterval(int timeInterval) {
        // Values under 1000 are raised to 1000 and larger ones are kept: 500 becomes 1000, -1
        // becomes 1000, and 3000 stays 3000. The field default is also 1000, so the stored
        // interval is never below that bound.
        if (timeInterval < 1000) {
            timeInterval = 1000;
        }
        this.timeInterval = timeInterval;
        return this;
    }

    @Override
    public String toString() {
        // The notification, its id, the WebView, forceLocation and locStartTime are not printed.
        return "HLLLocationClientOption{" +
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

    /**
     * The protected setters return this like the public ones, so code in this package can chain
     * them with the rest.
     */
    protected HLLLocationClientOption setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    protected boolean getForceLocation() {
        return this.forceLocation;
    }

    protected HLLLocationClientOption setForceLocation(boolean forceLocation) {
        this.forceLocation = forceLocation;
        return this;
    }

    protected HLLLocationClientOption setStartLocation(boolean startLocation) {
        this.startLocation = startLocation;
        return this;
    }
}
