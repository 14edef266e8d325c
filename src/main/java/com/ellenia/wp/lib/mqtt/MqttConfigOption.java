package com.ellenia.wp.lib.mqtt;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ellenia.wp.lib.mqtt.utils.MqttTrackUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

/** Settings of an MQTT connection, built with the chained setters. */
public class MqttConfigOption {
    private Context context;
    private String userId;
    private String appType;
    private String appChannel = "";
    private ChannelTypeEnum channel;
    private String serverHostPrd;
    private String serverHostPre;
    private String serverHostStg;
    private String accessToken;
    private boolean debugLogEnable;
    private boolean dispatchMsgOnMainThread;
    private boolean hideNotification;
    private boolean disableKeepAlive;
    private boolean checkMsgDuplicate = true;
    private Notification notification;
    private int serviceStartResult;
    private int connectionTimeout = 30;
    private int keepAliveInterval = 60;
    private IMqttConnectListener connectListener;
    private IMqttStatusListener statusListener;
    private MqttLogger.LogCallback logCallback;
    private MqttTrackUtil.TrackCallback trackCallback;
    private ExecutorService executorService;
    private OkHttpClient okHttpClient;
    private List<String> notifyBizTags = Collections.emptyList();

    public static MqttConfigOption build() {
        return new MqttConfigOption();
    }

    public MqttConfigOption setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public MqttConfigOption setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public MqttConfigOption setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public MqttConfigOption setChannel(ChannelTypeEnum channel) {
        this.channel = channel;
        return this;
    }

    public MqttConfigOption setServerHostPrd(String host) {
        this.serverHostPrd = host;
        return this;
    }

    public MqttConfigOption setServerHostPre(String host) {
        this.serverHostPre = host;
        return this;
    }

    public MqttConfigOption setServerHostStg(String host) {
        this.serverHostStg = host;
        return this;
    }

    public MqttConfigOption setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public MqttConfigOption setDebugLogEnable(boolean enable) {
        this.debugLogEnable = enable;
        return this;
    }

    public MqttConfigOption setDispatchMsgOnMainThread(boolean onMain) {
        this.dispatchMsgOnMainThread = onMain;
        return this;
    }

    public MqttConfigOption setHideNotification(boolean hide) {
        this.hideNotification = hide;
        return this;
    }

    public MqttConfigOption setDisableKeepAlive(boolean disable) {
        this.disableKeepAlive = disable;
        return this;
    }

    public MqttConfigOption setNotification(Notification notification) {
        this.notification = notification;
        return this;
    }

    public MqttConfigOption setConnectListener(IMqttConnectListener listener) {
        this.connectListener = listener;
        return this;
    }

    public MqttConfigOption setStatusListener(IMqttStatusListener listener) {
        this.statusListener = listener;
        return this;
    }

    public MqttConfigOption setLogCallback(MqttLogger.LogCallback callback) {
        this.logCallback = callback;
        return this;
    }

    /** The pool the client runs its work on; null keeps the client's own. */
    public MqttConfigOption setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public MqttConfigOption setTrackCallback(MqttTrackUtil.TrackCallback callback) {
        this.trackCallback = callback;
        return this;
    }

    public MqttConfigOption setServiceStartResult(int result) {
        this.serviceStartResult = result;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public ChannelTypeEnum getChannel() {
        return channel;
    }

    /** The server host of the given environment. */
    public String getServerHostReal(ChannelTypeEnum channel) {
        if (channel == ChannelTypeEnum.MQTT_STG) {
            return serverHostStg;
        }
        if (channel == ChannelTypeEnum.MQTT_PRE) {
            return serverHostPre;
        }
        return serverHostPrd;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean getDebugLogEnable() {
        return debugLogEnable;
    }

    public boolean isDispatchMsgOnMainThread() {
        return dispatchMsgOnMainThread;
    }

    public boolean isHideNotification() {
        return hideNotification;
    }

    public boolean isDisableKeepAlive() {
        return disableKeepAlive;
    }

    public boolean isCheckMsgDuplicate() {
        return checkMsgDuplicate;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getServiceStartResult() {
        return serviceStartResult;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public IMqttConnectListener getConnectListener() {
        return connectListener;
    }

    public IMqttStatusListener getStatusListener() {
        return statusListener;
    }

    public MqttLogger.LogCallback getLogCallback() {
        return logCallback;
    }

    public MqttTrackUtil.TrackCallback getTrackCallback() {
        return trackCallback;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Business tags whose messages are shown as notifications. */
    public List<String> getNotifyBizTags() {
        return notifyBizTags;
    }

    /** 0: the notification uses the SDK's own icon. */
    public int getNotificationIconRes() {
        return 0;
    }

    public Uri getNotificationSoundUri() {
        return null;
    }

    public boolean isNotificationVibrate() {
        return false;
    }

    /** Same user, app, environment, servers and access token: the running connection can be kept. */
    public boolean isSame(MqttConfigOption other) {
        return other != null
                && TextUtils.equals(userId, other.userId)
                && TextUtils.equals(appType, other.appType)
                && channel == other.channel
                && TextUtils.equals(getServerHostReal(channel), other.getServerHostReal(other.channel))
                && TextUtils.equals(accessToken, other.accessToken);
    }

    @Override
    public String toString() {
        return "MqttConfigOption{userId=" + userId + ", appType=" + appType + ", channel=" + channel
                + ", host=" + getServerHostReal(channel) + "}";
    }
}
