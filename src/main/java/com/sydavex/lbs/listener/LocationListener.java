package com.sydavex.lbs.listener;

/**
 * Only getName, getCode, getId, onEvent and onResult must be implemented; all other callbacks
 * default to doing nothing, so implement just the ones needed.
 */
public interface LocationListener {

    /**
     * 获取监听的名称
     *
     * @return
     */
    String getName();

    /**
     * 获取监听的标识
     *
     * @return
     */
    int getCode();

    String getId();

    /**
     * 定位开始
     */
    default void onStart() {
    }

    /**
     * 定位服务启动,定位结果
     *
     * @param lat 纬度
     * @param lon 经度
     */
    default void onLocation(double lat, double lon) {
    }

    /**
     * 定位结果变更
     */
    default void onLocationChanged(double lat, double lon, boolean isBDPointType) {
    }

    /** A fix whose latitude or longitude is not above zero; no other callback follows it. */
    default void onInvalidLocation(double lat, double lon) {
    }


    void onEvent(String event);

    /**
     * 发生错误
     */
    default void onError(int errorCode, String errorMessage) {
    }

    /**
     * 结果
     */
    void onResult(String result);

    default void onLocationFix(String provider, int code, double lat, double lon, boolean isBDPointType) {
    }

    /**
     * 监听Gps状态
     *
     * @param provider
     * @param status
     */
    default void onStatusChanged(String provider, int status, boolean isSwitch) {

    }

    /**
     * 监听GPS是否启用
     */
    default void onEnabled(boolean gpsEnable) {

    }

    /**
     * 状态变更
     *
     * @param gpsEnable
     * @param status
     * @param errMessage
     */
    default void onStateChanged(boolean gpsEnable, int status, String errMessage) {

    }


}
