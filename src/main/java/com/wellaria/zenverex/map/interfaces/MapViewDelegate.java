package com.wellaria.zenverex.map.interfaces;

import android.os.Bundle;
import android.view.View;

import com.wellaria.zenverex.map.HLLMap;

/**
 * The host forwards its lifecycle calls to these: onCreate, onResume, onPause, onDestroy and
 * onSaveInstanceState.
 */
public interface MapViewDelegate {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    HLLMap getMap();

    /**
     * 获取创建好的MapView，用于添加到业务的容器中
     */
    View getMapView();
}
