/*
 * Holds process-wide user and app identity data for the host app and lets observers hear about
 * changes. Identifiers such as device id, appId, channel and appKey are stored through chained
 * setters, while user id, token, city, env and location are pulled on each read from an injected
 * IFetchCallback, with "" or an empty Location when none is set. The update methods do not keep
 * those values, updateEnv aside; they broadcast a DataType and the new value to every registered
 * IDataChangeCallback.
 */
package com.ellenia.wp.foundation.basic.data;

import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * @Desc: 标准化数据
 */
public class WPFUserData {
    /**
     * volatile so that the double-checked locking in getInstance does not publish a partly
     * constructed instance to another thread.
     */
    private static volatile WPFUserData wpfUserData;

    private WPFUserData() {
    }

    public static WPFUserData getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (wpfUserData == null) {
            synchronized (WPFUserData.class) {
                if (wpfUserData == null) {
                    wpfUserData = new WPFUserData();
                }
            }
        }
        return wpfUserData;
    }

    /**
     * 对外暴露的DataChangeCallback
     */
    private Set<IDataChangeCallback> dataChangeCallbacks;

    /**
     * 数据变更的类型
     */
    public enum DataType {
        // 环境
        ENV,
        // 用户id
        USERID,
        // 用户userFId
        USERFID,
        // token
        TOKEN,
        // 城市
        BIZCITYID,
        // 城市名称
        BIZCITYNAME,
        // 位置
        LOCATION,
        // 时间更新
        TIME_UPDATED
    }

    /**
     * 此接口用于对外暴露，给外界提供一种数据变更的监听；
     */
    public interface IDataChangeCallback {
        /**
         * Called synchronously on the thread that ran the update method; object is the raw new
         * value, e.g. a Location for LOCATION or a boxed Long for TIME_UPDATED.
         */
        void onDataChanged(DataType dataType, Object object);
    }

    /**
     * 添加回调监听；
     */
    public void addDataChangeCallback(IDataChangeCallback callback) {
        if (null == callback) {
            return;
        }
        if (null == dataChangeCallbacks) {
            // The set is created lazily on the first non-null callback; a callback already present
            // is not added again, so it is notified once per change.
            dataChangeCallbacks = new HashSet<>(2);
        }
        if (!dataChangeCallbacks.contains(callback)) {
            dataChangeCallbacks.add(callback);
        }
    }

    /**
     * 移除回调监听
     */
    public void removeDataChangeCallback(IDataChangeCallback callback) {
        // A no-op when no callback was ever added or this one is unknown.
        if (null != dataChangeCallbacks && dataChangeCallbacks.contains(callback)) {
            dataChangeCallbacks.remove(callback);
        }
    }

    /**
     * 移除所有回调监听
     */
    public void clearAllDataChangeCallback() {
        if (null != dataChangeCallbacks && !dataChangeCallbacks.isEmpty()) {
            dataChangeCallbacks.clear();
        }
    }


    /**
     * 用于通知数据变更
     *
     * @param dataType DataType;
     * @param object   new value;
     */
    private void notifyDataChange(DataType dataType, Object object) {
        if (null != dataChangeCallbacks) {
            // Iterating over a copy lets a callback add or remove listeners from inside
            // onDataChanged without disturbing the loop; such changes apply from the next
            // notification.
            for (IDataChangeCallback dataChangeCallback : new HashSet<>(dataChangeCallbacks)) {
                dataChangeCallback.onDataChanged(dataType, object);
            }
        }
    }

    /**
     * 设备id
     */
    private String deviceId = "";

    /**
     * 业务appId，如crm
     */
    private String appId = "";
    /**
     * argusAppId
     */
    private String argusAppId = "";
    /**
     * 设备渠道标识
     */
    private String channel = "";
    /**
     * appKey
     */
    private String appKey = "";

    /**
     * 环境
     */
    private String env;
    /**
     * 存放额外的自定义键值对
     */
    private final HashMap<String, Object> extra = new HashMap<>();

    /**
     * 对外回调，业务侧实现
     */
    private IFetchCallback iFetchCallback;

    /**
     * Plain value holder whose fields default to "" rather than null; an instance with these
     * defaults is what getLocation returns when no IFetchCallback is set.
     */
    public static class Location {
        public String latitude = "";
        public String longitude = "";
        public String locCityId = "";
        public String locCityName = "";
    }

    /**
     * 获取设备id
     */
    public String getDeviceId() {
        // A non-empty deviceId set by the caller wins; otherwise the id comes from getHdidCallback
        // on Foundation's device object, and without that callback the stored empty or null value
        // is returned.
        return !TextUtils.isEmpty(deviceId) ? deviceId : (Foundation.getWPFDevice().getHdidCallback() == null ? deviceId : Foundation.getWPFDevice().getHdidCallback().getDeviceId());
    }

    /**
     * 对外提供设置设备id，可选，外部初始化时如果有提前准备得到了对应的设备id，可以直接设置；
     *
     * @param deviceId 设备id
     */
    public WPFUserData setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Returns the singleton so setters can be chained, e.g.
        // setAppId("crm").setChannel("huawei").
        return wpfUserData;
    }

    /**
     * 获取appKey
     */
    public String getAppKey() {
        return appKey;
    }

    public WPFUserData setAppKey(String appKey) {
        this.appKey = appKey;
        return wpfUserData;
    }

    /**
     * 业务appId，如crm
     */
    public String getAppId() {
        // An empty or null appId falls back to the host package name and is stored, so later calls
        // skip the lookup; if the package name is also "" it is looked up again next time.
        if (TextUtils.isEmpty(appId)) {
            appId = Foundation.getWPFApplication().getPackageName();
        }
        return appId;
    }

    /**
     * 对外提供设置appId
     *
     * @param appId appId - ex : user
     */
    public WPFUserData setAppId(String appId) {
        this.appId = appId;
        return wpfUserData;
    }

    /**
     * 对外提供设置argusAppId
     *
     * @param argusAppId argusAppId - ex : 10001
     */
    public WPFUserData setArgusAppId(String argusAppId) {
        this.argusAppId = argusAppId;
        return wpfUserData;
    }

    /**
     * 获取argusAppId
     */
    public String getArgusAppId() {
        return argusAppId;
    }

    /**
     * 获取channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 对外提供设置channel
     *
     * @param channel channel - ex : huawei
     */
    public WPFUserData setChannel(String channel) {
        this.channel = channel;
        return wpfUserData;
    }

    /**
     * 用于对外暴露
     * 给外部注入用户信息；
     */
    public interface IFetchCallback {
        String userId();

        String userFid();

        String token();

        String ossUploadHost();

        String ossDownloadHost();

        String bizCityId();

        String bizCityName();

        String env();

        Location location();
    }

    /**
     * 设置IFetchCallback；
     */
    public WPFUserData setIFetchCallback(IFetchCallback iFetchCallback) {
        this.iFetchCallback = iFetchCallback;
        return this;
    }

    public HashMap<String, Object> getExtra() {
        // Returns the live map, not a copy, so changes made through it are seen by every later
        // reader.
        return extra;
    }

    public WPFUserData setExtra(String key, Object object) {
        extra.put(key, object);
        return this;
    }

    /**
     * 获取userId
     *
     * @return 用户Id；
     */
    public String getUserId() {
        // Read fresh on every call: "" without a callback, otherwise whatever the callback
        // returns, unchanged.
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.userId();
        }
    }

    /**
     * 获取userFid
     *
     * @return 用户FId
     */
    public String getUserFid() {
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.userFid();
        }

    }

    /**
     * 获取token
     *
     * @return 用户token；
     */
    public String getToken() {
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.token();
        }
    }

    /**
     * 获取ossUploadHost；
     *
     * @return ossUploadHost；
     */
    public String getOssUploadHost() {
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.ossUploadHost();
        }
    }

    /**
     * 获取ossDownloadHost；
     *
     * @return ossDownloadHost；
     */
    public String getOssDownloadHost() {
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.ossDownloadHost();
        }
    }

    /**
     * 获取bizCityId
     *
     * @return bizCityId
     */
    public String getBizCityId() {
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.bizCityId();
    }
    }

    /**
     * 获取bizCityName
     *
     * @return bizCityName
     */
    public String getBizCityName() {
        if (null == iFetchCallback) {
            return "";
        } else {
            return iFetchCallback.bizCityName();
        }
    }

    /**
     * 对外提供设置env；
     */
    public WPFUserData setEnv(String env) {
        this.env = env;
        return this;
    }

    /**
     * 获取env
     */
    public String getEnv() {
        // A set IFetchCallback overrides any value from setEnv or updateEnv on every read, and its
        // result is written back into env.
        if (null != iFetchCallback) {
            env = iFetchCallback.env();
        }
        if (env == null) {
            env = "";
        }
        // Only the first "-" is removed, e.g. "-test" becomes "test" and "--test" becomes "-test".
        if (env.startsWith("-")) {
            env = env.replaceFirst("-", "");
        }
        // "prd" and the literal text "null" both become "", so production is reported as an empty
        // env; e.g. "-prd" becomes "prd" and then "".
        if ("null".equals(env) || "prd".equals(env)) {
            env = "";
        }
        return env;
    }

    /**
     * 获取location
     */
    public Location getLocation() {
        if (null == iFetchCallback) {
            // A fresh empty Location per call, so a caller can modify it without affecting others.
            return new Location();
        } else {
            return iFetchCallback.location();
        }
    }

    /**
     * 环境变更时，通过该方法刷新env；
     *
     * @param env 环境；
     */
    public void updateEnv(String env) {
        // Unlike the other update methods this one also stores the value, which getEnv only uses
        // when no IFetchCallback is set; listeners receive the raw value, before getEnv's
        // normalisation.
        this.env = env;
        notifyDataChange(DataType.ENV, env);
    }

    /**
     * 数据侧
     * 用户id变更
     *
     * @param userId
     */
    public void updateUserId(String userId) {
        // Only notifies listeners; the value is not stored, and getUserId keeps reading from
        // IFetchCallback.
        notifyDataChange(DataType.USERID, userId);
    }


    /**
     * 数据侧
     * 用户FID变更
     *
     * @param userFid
     */
    public void updateUserFId(String userFid) {
        notifyDataChange(DataType.USERFID, userFid);
    }

    /**
     * 数据侧
     * token变更
     *
     * @param token
     */
    public void updateToken(String token) {
        notifyDataChange(DataType.TOKEN, token);
    }

    /**
     * 数据侧
     * bizCityId变更
     *
     * @param bizCityId
     */
    public void updateBizCityId(String bizCityId) {
        notifyDataChange(DataType.BIZCITYID, bizCityId);
    }


    /**
     * 数据侧
     * bizCityName变更
     *
     * @param bizCityName
     */
    public void updateBizCityName(String bizCityName) {
        notifyDataChange(DataType.BIZCITYNAME, bizCityName);
    }


    /**
     * 数据侧
     * 位置信息
     *
     * @param location
     */
    public void updateLocation(Location location) {
        notifyDataChange(DataType.LOCATION, location);
    }


    /**
     * 更新时间
     */
    public void updateCurrentTime(long currentTime) {
        // The long is boxed to a Long for listeners; nothing is stored.
        notifyDataChange(DataType.TIME_UPDATED, currentTime);
    }
}
