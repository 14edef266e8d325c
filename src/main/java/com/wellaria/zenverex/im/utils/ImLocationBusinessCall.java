package com.wellaria.zenverex.im.utils;

import com.wellaria.zenverex.im.bean.LocationInfo;

import java.util.Map;

/**
 * The host app's location pages: pick a place to send, show a place received.
 */
public interface ImLocationBusinessCall {
    /**
     * Opens the pick page from object (an Activity or a Fragment) for a result.
     */
    void getCurrentLocation(Map<String, Object> params, Object object);

    void showCurrentLocation(LocationInfo locationInfo);
}
