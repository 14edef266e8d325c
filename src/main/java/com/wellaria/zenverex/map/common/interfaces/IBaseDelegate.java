package com.wellaria.zenverex.map.common.interfaces;

import java.util.HashMap;

/**
 * 宿主提供给地图 SDK 的基础信息
 */
public interface IBaseDelegate {
    String getApiUrl();

    String getPhoneValue();

    String getCityId();

    String getCityName();

    String getToken();

    String getFid();

    String getUserId();

    String getUserMd5();

    int getAppSource();

    HashMap<String, String> getHeaders();

    <T> T getExtensionParams(String key, Class<T> classType, T value);

    String getOnGoingOrderList();

    Object onExtension(int key, Object... value);
}
