/*
 * Builds a CoreView, an InfoWindow and the HLLMap that drives both, and exposes them as a
 * MapViewDelegate. getMapView stacks the CoreView and a full-size, initially hidden info-window
 * layer in one FrameLayout, then attaches the info window to the map view. Lifecycle calls pause,
 * resume and destroy the CoreView; onCreate and onSaveInstanceState do nothing.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zenverex.map.engine.core.view.CCoreCreateData;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.delegate.HmapDelegateImp;
import com.wellaria.zenverex.map.infowindow.InfoWindow;
import com.wellaria.zenverex.map.infowindow.InfoWindowViewGroup;
import com.wellaria.zenverex.map.interfaces.MapViewDelegate;

public class HmapViewDelegate implements MapViewDelegate {
    private HLLMap map;
    private FrameLayout frameLayout;
    private CoreView coreView;
    private InfoWindow infoWindow;
    private Context context;

    /**
     * The Bundle is not read, and the CoreView uses default creation data. The map and the info
     * window work on the same CoreView through HmapDelegateImp.
     */
    public HmapViewDelegate(Context context, Bundle bundle) {
        CCoreCreateData data = CCoreCreateData.create();
        coreView = new CoreView(context, data);
        this.context = context;
        this.infoWindow = new InfoWindow();
        frameLayout = new FrameLayout(this.context);
        this.map = new HLLMap(new HmapDelegateImp(this.coreView, infoWindow));
        map.setMapType(4);
    }

    @Override
    public void onCreate(Bundle arg0) {
    }

    @Override
    public void onDestroy() {
        coreView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public HLLMap getMap() {
        return map;
    }

    @Override
    public View getMapView() {
        // Adds children to the same FrameLayout on every call. Android rejects adding a view that
        // already has a parent, so call this once.
        InfoWindowViewGroup iv = new InfoWindowViewGroup(context);
        FrameLayout.LayoutParams coreParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(coreView, coreParent);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after the CoreView, so the info-window layer draws above the map and covers the
        // whole frame; it starts hidden.
        frameLayout.addView(iv, fl);
        iv.setVisibility(View.GONE);
        infoWindow.attach(iv, coreView);
        return frameLayout;
    }

    @Override
    public void onPause() {
        coreView.onPause();
    }

    @Override
    public void onResume() {
        coreView.onResume();
    }
}
