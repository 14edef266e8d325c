package com.wellaria.zenverex.xlsctx.kmp;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wellaria.zenverex.map.CameraUpdateFactory;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.HLLMapView;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

/**
 * Hosts one HLLMapView (AMap engine, GCJ-02 coordinates) for the KMP track view, as BaseSctxView
 * does for the AMap view. No map exists until onCreate has run.
 */
public class BaseKmpSctxView extends FrameLayout {
    private static final String TAG = "BaseKmpSctxView";
    private HLLMapView mMapView;
    private HLLMap mMap;

    public BaseKmpSctxView(Context context) {
        this(context, null);
    }

    public BaseKmpSctxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKmpSctxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first call builds the map; later calls ignore their bundle and centre.
     */
    public void onCreate(Bundle savedInstanceState, LatLng center) {
        LogUtils.logDebug(TAG, "onCreate : " + this);
        if (mMapView != null) {
            return;
        }
        mMapView = new HLLMapView(getContext());
        addView(mMapView);
        mMapView.onCreate(savedInstanceState, MapType.MAP_TYPE_GD, CoordinateType.GCJ02);
        mMap = mMapView.getMap();
        if (mMap == null) {
            return;
        }
        if (mMap.getUiSettings() != null) {
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
        }
        if (center != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 17.0F));
        } else {
            mMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public HLLMap getMap() {
        return mMap;
    }

    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Only logged; the map view receives no stop call.
     */
    public void onStop() {
        LogUtils.logDebug(TAG, "onStop : " + this);
    }

    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
