/*
 * Static holder for the context and IBaseDelegate passed to init, through which the map SDK reads
 * host-app values, sends tracking events and loads its online config. Most getters forward to a
 * differently named delegate method and return "", 0 or null until init has run. getMarsConfig
 * parses the "map_sdk" and "business-on" config values on its first call and keeps the result in
 * onlineConfig; later calls return that object.
 */
package com.wellaria.zenverex.map.xlcommon;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.xlcommon.model.MapOnlineConfig;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map上下文，存储接入方提供的参数，在HllMapInitializer初始化的时候赋值
 */
public class DelegateContext {

    /**
     * Set only in getMarsConfig, and only while still null; nothing in this class resets it.
     */
    private static MapOnlineConfig onlineConfig;
    private static IBaseDelegate delegate;
    private static String environment;
    private static Context appContext;

    /**
     *  初始化上下文信息
     */
    static void init(Context context, IBaseDelegate baseDelegate) {
        appContext = context;
        delegate = baseDelegate;
        // environment comes from delegate.getDeviceId(); getEnvironment matches substrings inside
        // it.
        environment = baseDelegate.getDeviceId();
    }

    // The in-trip track code reads the same map config under these two names.
    public static MapOnlineConfig getInstance() {
        return getMarsConfig();
    }

    public static MapOnlineConfig getConfig() {
        return getMarsConfig();
    }

    // The current order uuid, as reportSensorsData adds it.
    public static String getCurrentOrderUuid() {
        // Reads delegate.getUserId(), the same value that reportSensorsData adds as m_order_uuid.
        return delegate != null ? delegate.getUserId() : "";
    }

    // The login token: the app's delegate answers it from getLanguage(), which getUserId() reads.
    public static String getToken() {
        return getUserId();
    }

    // A host value by event key, as invokeDelegate.
    public static Object getValue(int key) {
        return invokeDelegate(key);
    }

    public static void log(String tag, String message, Object... args) {
        // For example log("t", "m", 1, 2) logs "m [1, 2]"; with no args only the message is
        // logged.
        LogUtils.logDebug(tag, args == null || args.length == 0 ? message : message + " " + java.util.Arrays.toString(args));
    }

    public static Context getContext() {
        return appContext;
    }

    public static void reportEvent(String eventId, Map<String, Object> paramsMap) {
        reportSensorsData(eventId, paramsMap);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 环境
     */
    public static String getEnvironment() {
        // "pre" is tested before "stg", so a value containing both gives "pre"; an empty or
        // unmatched value gives "prd".
        if (TextUtils.isEmpty(environment)) {
            return "prd";
        } else if (environment.contains("pre")) {
            return "pre";
        } else if (environment.contains("stg")) {
            return "stg";
        } else {
            return "prd";
        }
    }

    /**
     * 业务类型
     */
    public static int getBizType() {
        // Forwards to delegate.getCityId() and returns 0 before init; the getters below likewise
        // forward to the delegate method shown in their code and return "" before init.
        return delegate != null ? delegate.getCityId() : 0;
    }

    /**
     * cityId
     */
    public static String getCityId() {
        return delegate != null ? delegate.getAppKey() : "";
    }

    /**
     * userId
     */
    public static String getUserId() {
        return delegate != null ? delegate.getLanguage(): "";
    }

    /**
     * X-FID
     */
    public static String getFid() {
        return delegate != null ? delegate.getUserAgent(): "";
    }

    /**
     * mOrderUuid
     */
    public static String getOrderUuid() {
        return delegate != null ? delegate.getChannel(): "";
    }

    public static String getDeviceId() {
        String deviceId = "";
        // Any non-String result, including null when there is no delegate, yields "".
        Object result = invokeDelegate(4);
        if (result instanceof String) {
            deviceId = (String) result;
        }
        LogManager.getInstance().log("DelegateContext", " deviceId= "+deviceId);
        return deviceId;
    }

    public static Object invokeDelegate(int event, Object...arg) {
        Object obj = null;
        if (delegate != null) {
            // Returns whatever the delegate answers for this event and these arguments; null
            // before init.
            obj = delegate.callService(event, arg);
        }
        return obj;
    }

    public static long getServerTimeMillis() {
        long timeMillis = System.currentTimeMillis();
        if (null == delegate) {
            return timeMillis;
        } else {
            // A non-positive delegate time falls back to the device clock.
            return delegate.getCurrentTime() > 0 ? delegate.getCurrentTime() : timeMillis;
        }
    }


    public static void reportSensorsData(String eventId, Map<String, Object> paramsMap) {
        if (delegate != null) {
            // Adds delegate.getUserId() to the caller's own map as m_order_uuid, replacing any
            // value under that key; without a delegate the event is neither tracked nor logged.
            if (null != delegate
                    && paramsMap != null
                    && !TextUtils.isEmpty(delegate.getUserId())) {
                paramsMap.put("m_order_uuid", delegate.getUserId());
            }

            delegate.trackEvent(eventId, paramsMap);

            LogUtils.logDebug("DelegateContext", "reportSensorsData event = " + eventId + ",args = " + paramsMap);
        }
    }

    public static void reportSensorsDataJson(String eventId, JSONObject paramsMap) {
        if (delegate != null) {
            try {
                // paramsMap must not be null. accumulate turns an existing m_order_uuid into a
                // JSON array holding both values instead of replacing it.
                if (null != delegate
                        && !TextUtils.isEmpty(delegate.getUserId())) {
                    paramsMap.accumulate("m_order_uuid", delegate.getUserId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            delegate.trackEventJson(eventId, paramsMap);

            LogUtils.logDebug("DelegateContext", "reportSensorsData event = " + eventId + ",args = " + paramsMap);
        }
    }

    /**
     * 获取地图配置信息
     */
    public static MapOnlineConfig getMarsConfig() {
        try {
            // The config is built only on the first call; later calls return the cached object,
            // even when it is a default.
            if (null == onlineConfig) {
                // Without a delegate this line throws; the catch and finally then leave a default
                // config, and that default is cached.
                String configJson = (String) delegate.getConfigValue("map_sdk", String.class, "");
                LogUtils.logDebug("DelegateContext", "getMarsConfig json = "+configJson);
                // An empty "map_sdk" value parses to null, and a default is substituted here.
                onlineConfig = new Gson().fromJson(configJson, MapOnlineConfig.class);
                if (null == onlineConfig) {
                    onlineConfig = new MapOnlineConfig();
                }

                /**
                 * 1.读取业务配置
                 * 2.不为空时反序列化为map
                 * 3.包含授权文件名字段时，写入配置
                  */
                String businessJson = (String) delegate.getConfigValue("business-on", String.class, "");
                LogUtils.logDebug("DelegateContext", "getMarsConfig businessJson = "+businessJson);
                if (!TextUtils.isEmpty(businessJson)) {
                    // If hllConfigAuthFileName holds a non-String value, the cast below throws;
                    // the config parsed above is kept without the name.
                    Map<String, Object> businessConfigMap = new Gson().fromJson(businessJson, new TypeToken<Map<String, Object> >() {}.getType());
                    LogUtils.logDebug("DelegateContext", "getMarsConfig businessConfig map = "+businessConfigMap);
                    if (businessConfigMap != null && !businessConfigMap.isEmpty() && businessConfigMap.containsKey("hllConfigAuthFileName")) {
                        String hllConfigAuthFileName = (String) businessConfigMap.get("hllConfigAuthFileName");
                        LogUtils.logDebug("DelegateContext", "getMarsConfig hllConfigAuthFileName = "+hllConfigAuthFileName);
                        if (!TextUtils.isEmpty(hllConfigAuthFileName)) {
                            onlineConfig.setHllConfigAuthFileName(hllConfigAuthFileName);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensures a non-null return even when parsing threw before onlineConfig was assigned.
            if (null == onlineConfig) {
                onlineConfig = new MapOnlineConfig();
            }
        }

        return onlineConfig;
    }
}
