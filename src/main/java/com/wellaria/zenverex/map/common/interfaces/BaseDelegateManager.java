package com.wellaria.zenverex.map.common.interfaces;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 持有宿主的 IBaseDelegate，向 SDK 各模块提供基础信息。没有 delegate 时各项返回空值/默认值；
 * delegate 接口之外的值（环境、业务类型等）按同名 key 从 getExtensionParams 取。
 */
public class BaseDelegateManager {
    private static final BaseDelegateManager INSTANCE = new BaseDelegateManager();
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();
    private Application application;
    private IBaseDelegate delegate;

    public static BaseDelegateManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, IBaseDelegate delegate) {
        this.application = application;
        this.delegate = delegate;
    }

    public IBaseDelegate getBaseDelegate() {
        return delegate;
    }

    public IBaseDelegate getDelegate() {
        return delegate;
    }

    public Context getContext() {
        return application;
    }

    public OkHttpClient getHttpClient() {
        return HTTP_CLIENT;
    }

    private String str(String value) {
        return value == null ? "" : value;
    }

    private int extInt(String key) {
        if (delegate == null) return 0;
        Integer value = delegate.getExtensionParams(key, Integer.class, 0);
        return value == null ? 0 : value;
    }

    /**
     * A host value by key (e.g. "gTime", "device_id"), or def when there is none.
     */
    public <T> T getValue(String key, Class<T> cls, T def) {
        if (delegate == null) return def;
        T value = delegate.getExtensionParams(key, cls, def);
        return value == null ? def : value;
    }

    /** Same as getValue: a host extension value by key. */
    public <T> T getExtension(String key, Class<T> cls, T def) {
        return getValue(key, cls, def);
    }

    private String extString(String key, String def) {
        if (delegate == null) return def;
        String value = delegate.getExtensionParams(key, String.class, def);
        return value == null ? def : value;
    }

    public String getToken() {
        return delegate == null ? "" : str(delegate.getToken());
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getCityId() {
        return delegate == null ? "" : str(delegate.getCityId());
    }

    public int getAppSource() {
        return delegate == null ? 0 : delegate.getAppSource();
    }

    public String getApiUrl() {
        return delegate == null ? "" : str(delegate.getApiUrl());
    }

    public String getUserMd5() {
        return delegate == null ? "" : str(delegate.getUserMd5());
    }

    public String getFid() {
        return delegate == null ? "" : str(delegate.getFid());
    }

    public String getUserFid() {
        return getFid();
    }

    public String getUid() {
        return delegate == null ? "" : str(delegate.getUserId());
    }

    public String getPhone() {
        return delegate == null ? "" : str(delegate.getPhoneValue());
    }

    public String getOrderUuid() {
        return delegate == null ? "" : str(delegate.getOnGoingOrderList());
    }

    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = delegate == null ? null : delegate.getHeaders();
        return headers == null ? new HashMap<>() : headers;
    }

    public Map<String, String> getCommonHeaders() {
        return getHeaders();
    }

    public Map<String, Object> getCommonUtParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("city_id", getCityId());
        params.put("app_source", getAppSource());
        return params;
    }

    public String getEnv() {
        return extString("env", "prd");
    }

    public String getEnvironment() {
        return getEnv();
    }

    public int getAppType() {
        return extInt("appType");
    }

    public int getMapCallerType() {
        return extInt("mapCallerType");
    }

    public int getBizType() {
        return extInt("bizType");
    }

    public int getOwner() {
        return extInt("owner");
    }

    public int getBusinessType() {
        return extInt("businessType");
    }

    public int getTripStatus() {
        return extInt("tripStatus");
    }

    public int getSourceType() {
        return extInt("sourceType");
    }

    public int getMapType() {
        return extInt("mapType");
    }

    public int getReportId() {
        return extInt("reportId");
    }

    public int getReportParam() {
        return extInt("reportParam");
    }

    public String getDriverId() {
        return extString("driverId", "");
    }

    public String getDriverFid() {
        return extString("driverFid", "");
    }

    /** 宿主扩展配置，同 getValue */
    public <T> T getConfigValue(String key, Class<T> cls, T def) {
        return getValue(key, cls, def);
    }

    /** 上报用的来源，即 appSource */
    public int getReportSource() {
        return getAppSource();
    }

    public static BaseDelegateManager getBaseDelegateManager() {
        return INSTANCE;
    }

    /** 回调是否切回主线程，宿主未指定时为 true */
    public boolean isPostToMain() {
        return getValue("postToMain", Boolean.class, true);
    }
}
