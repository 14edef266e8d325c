package com.wellaria.zenverex.map.xlcommon.interfaces;

import java.util.Map;

import org.json.JSONObject;

/**
 * Values and services the map code obtains from its host through one delegate. callService takes
 * an integer service code and varargs. Which codes exist and what each returns are agreed between
 * implementer and caller and are not checked here.
 */
public interface IBaseDelegate {

    /**
     * 获取appKey
     *
     * @return appKey
     */
    String getAppKey();

    /**
     * 渠道
     *
     * @return channel
     */
    String getChannel();

    /**
     * 获取语言
     *
     * @return lang
     */
    String getLanguage();

    /**
     * 获取城市 id
     *
     * @return cityId
     */
    int getCityId();

    /**
     * 设备 id
     *
     * @return deviceId
     */
    String getDeviceId();

    /**
     * 获取用户id
     *
     * @return userId
     */
    String getUserId();

    /**
     * 获取系统当前时间戳
     *
     * @return currentTime
     */
    long getCurrentTime();

    /**
     * 获取请求UserAgent
     *
     * @return userAgent
     */
    String getUserAgent();

    /**
     * 上报事件
     *
     * @param event
     * @param data
     */
    void trackEventJson(String event, JSONObject data);

    /**
     * 上报事件
     * @param event
     * @param data
     */
    void trackEvent(String event, Map<String, Object> data);

    /**
     * 获取配置信息
     *
     * @param key
     * @param clzz
     * @param defaultValue
     * @param <T>
     */
    <T>T getConfigValue(String key, Class<T> clzz, T defaultValue);

    /**
     * 调用统一调用接口
     *
     * @param service
     * @param args
     */
    Object callService(int service, Object... args);
}
