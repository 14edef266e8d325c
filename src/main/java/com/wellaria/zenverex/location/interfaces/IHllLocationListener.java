package com.wellaria.zenverex.location.interfaces;

import android.os.Bundle;

import com.wellaria.zenverex.location.collect.model.HLLLocation;

/**
 * Listener of HllLocationClient and the root clients behind it.
 */
public interface IHllLocationListener {

    void onLocationChanged(HLLLocation location);

    default void onProviderStatusChange(String provider, int status, Bundle extras) {
    }
}
