/*
 * Wraps one location request by keeping the application context, a location source int, a listener
 * list and an option object. It hands these to LocationClientRouter, with itself as the key, and
 * the router does the starting, stopping and destroying. Static helpers forward last-known, cached
 * and provider queries to the router or to LocationUtils without needing an instance.
 * setLocationClientOption restarts through the router when the router reports this client as
 * started.
 */
package com.wellaria.zenverex.location;

import android.content.Context;

import com.wellaria.zenverex.location.controller.LocationClientRouter;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.model.CoordinateType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位SDK的核心类
 */
public class HLLLocationClient {

    /**
     * Holds the application context, so the client keeps no Activity reference; it stays null when
     * the constructor is given null.
     */
    private Context context;

    /**
     * 需要回调接口的数组
     */
    protected CopyOnWriteArrayList<IHLLLocationListener> listeners = new CopyOnWriteArrayList<>();

    private int locationSource; //定位源

    /**
     * 提供客户端调用的配置方法
     */
    private HLLLocationClientOption clientOption;

    public HLLLocationClient(Context context, int locationSource) {
        // A null context returns early, which leaves context null and locationSource 0 even when
        // another source was passed, and that null later reaches LocationClientRouter.start.
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.locationSource = locationSource;
    }

    /**
     * 获取指定定位类型最后一次已知的定位
     *
     * @param context  上下文
     * @param provider 定位类型
     * @param coordinate  坐标类型
     *
     * @return {@link HLLLocation}
     */
    public static HLLLocation getLastKnowLocation(Context context, String provider, CoordinateType coordinate) {
        return LocationClientRouter.getLastKnownLocation(context, provider, coordinate);
    }

    /**
     * 获取内存缓存中的最后一次定位信息
     */
    @Deprecated
    public static HLLLocation getLastLocation() {
        return LocationUtils.getLastLocation();
    }

    /**
     * 获取内存中最后一次以某一坐标系返回的定位缓存
     *
     * @param coordinateType 坐标系类型{@link CoordinateType}
     */
    public static HLLLocation getLastLocation(CoordinateType coordinateType) {
        return LocationClientRouter.getLastLocation(coordinateType);
    }

    /**
     * 获取内存中最后一次返回的定位信息
     *
     * @param coordinateType 坐标系类型{@link CoordinateType}
     * @param expireMillis   有效期时间，毫秒
     */
    public static HLLLocation getLastLocation(CoordinateType coordinateType, int expireMillis) {
        return LocationClientRouter.getLastLocationWithin(coordinateType, expireMillis);
    }


    /**
     * 检查当前手机是否支持指定定位类型
     *
     * @param context  上下文
     * @param provider 定位类型
     *
     * @return bool
     */
    public static boolean isProviderEnabled(Context context, String provider) {
        return LocationClientRouter.isProviderEnabled(context, provider);
    }

    @Deprecated
    protected void setLocationSource(int source) {
        this.locationSource = source;
    }

    @Deprecated
    protected CopyOnWriteArrayList<IHLLLocationListener> getListeners() {
        return listeners;
    }

    /**
     * 停止定位释放定位对象
     */
    public void destroy() {
        LocationUtils.locationOfflineLog("HLLLocationClient", "destroy HLLLocationClient = " + this);
        LocationClientRouter.destroy(this);
    }

    @Deprecated
    public int getLocationSource() {
        return locationSource;
    }

    /**
     * 已经启动了定位
     */
    public boolean isStarted() {
        // The answer comes from LocationClientRouter.shouldStart for this client and its current
        // option, not from any flag kept here.
        return LocationClientRouter.shouldStart(this, clientOption);
    }

    /**
     * 注册定位监听回调
     */
    public void registerLocationListener(IHLLLocationListener listener) {
        // Null and already-present listeners are skipped, so this method never adds one listener
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置属性配置
     *
     * @param option 配置
     */
    public void setLocationClientOption(HLLLocationClientOption option) {
        // A restart happens only when a non-null option that is a different object arrives while
        // the router reports this client started. stop runs first with the old option still in
        // place, then the field is replaced, and start runs again with the same context, source
        // and live listener list. In every other case, including null, the same object changed in
        // place, or a client not yet started, the option is only stored and is passed on the next
        // startLocation.
        if (option != null && clientOption != option && isStarted()) {
            LocationClientRouter.stop(this);
            this.clientOption = option;
            LocationClientRouter.start(context, locationSource, this, clientOption, listeners);
        } else {
            this.clientOption = option;
        }
    }

    /**
     * 启动定位
     */
    public boolean startLocation() {
        LocationUtils.locationOfflineLog("HLLLocationClient", "startLocation HLLLocationClient = " + this);
        // Returns what LocationClientRouter.start reports; the option is null if none was ever
        // set, and the listener list itself is passed, not a copy.
        return LocationClientRouter.start(context, locationSource, this, clientOption, listeners);
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        LocationUtils.locationOfflineLog("HLLLocationClient", "stopLocation HLLLocationClient = " + this);
        LocationClientRouter.stop(this);
    }

    /**
     * 取消监听定位回调
     */
    public void unRegisterLocationListener(IHLLLocationListener listener) {
        this.listeners.remove(listener);
    }

    @Deprecated
    protected HLLLocationClientOption getClientOption() {
        return this.clientOption;
    }
}
