/*
 * Receives location updates from a client; implementers must handle location changes, and provider
 * status changes are optional.
 */
package com.wellaria.zenverex.location.interfaces;

import android.os.Bundle;

import com.wellaria.zenverex.location.HLLLocation;

public interface IHLLLocationListener {

    /**
     * 位置变更时回调
     *
     * @param hllLocation 位置对象
     */
    void onLocationChanged(HLLLocation hllLocation);

    /**
     * 定位提供方状态改变时回调
     */
    default void onProviderStatusChange(String provider, int status, Bundle extras) {
    }
}
