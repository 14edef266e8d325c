package com.wellaria.zenverex.xlsctx.interfaces.base;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;

/**
 * Host lifecycle calls a map view forwards to its map.
 */
public interface IBaseLifecycle {

    void onCreate(Bundle bundle);

    void onCreate(Bundle bundle, LatLng latLng);

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle bundle);

    void onDestroy();
}
