/*
 * Hosts an AMap MapView inside a FrameLayout and forwards lifecycle calls to it. The map view is
 * not built in the constructors; the first onCreate call builds it, and later onCreate calls do
 * nothing. That call turns off zoom buttons, tilt and rotate gestures and POI touches, limits zoom
 * to 3–20 with 17 as the default, applies a custom style, and then calls MapView.onCreate. Pause,
 * resume, save-state and destroy reach the map only once it exists, and onStop only logs. getMap
 * returns null until onCreate has run.
 */
package com.wellaria.zenverex.xlsctx.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlsctx.interfaces.base.IBaseLifecycle;
import com.wellaria.zenverex.xlsctx.utils.CustomStyleMapUtils;

public class BaseSctxView extends FrameLayout implements IBaseLifecycle {
  private static final String TAG = "BaseSctxView";
  public Context mContext;
  private MapView mMapView;
  private AMap mAMap;

  public BaseSctxView(Context context) {
    this(context, null);
  }

  public BaseSctxView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public BaseSctxView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void initMapView(Context context, LatLng center, Bundle savedInstanceState) {
    // Returning early keeps a repeated onCreate from adding a second MapView to this layout.
    if (mMapView != null) {
      return;
    }
    mContext = context;

    AMapOptions aMapOptions = new AMapOptions();
    aMapOptions.zoomControlsEnabled(false);//不显示缩放按钮
    aMapOptions.tiltGesturesEnabled(false);// 关闭地图倾斜手势操作
    aMapOptions.rotateGesturesEnabled(false);
    if (center != null) {
      aMapOptions.camera(CameraPosition.fromLatLngZoom(center, 17.0F));
    }

    mMapView = new MapView(context, aMapOptions);
    mAMap = mMapView.getMap();
    addView(mMapView);

    mAMap.setTouchPoiEnable(false);

    mAMap.setMinZoomLevel(3.0F);
    mAMap.setMaxZoomLevel(20.0F); // 设置最大地图可缩放级别
    // Runs whether or not a center was given, so the zoom starts at 17 in both cases.
    mAMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));//设置默认级别

    CustomStyleMapUtils.setMapCustomStyleByBytes(context, mAMap);
    if (mMapView != null) {
      mMapView.onCreate(savedInstanceState);
    }
  }

  /**
   * Null until onCreate has built the map view.
   */
  public AMap getMap() {
    return mAMap;
  }

  @Override
  public void onCreate(Bundle bundle) {
    onCreate(bundle, null);
  }

  @Override
  public void onCreate(Bundle bundle, LatLng lagLng) {
    LogUtils.logDebug(TAG, "onCreate : " + this);
    initMapView(getContext(), lagLng, bundle);
  }

  @Override
  public void onDestroy() {
    LogUtils.logDebug(TAG, "onDestroy : " + this);
    if (mMapView != null) {
      mMapView.onDestroy();
    }
  }

  @Override
  public void onPause() {
    LogUtils.logDebug(TAG, "onPause : " + this);
    if (mMapView != null) {
      mMapView.onPause();
    }
  }

  @Override
  public void onResume() {
    LogUtils.logDebug(TAG, "onResume : " + this);
    if (mMapView != null) {
      mMapView.onResume();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    LogUtils.logDebug(TAG, "onSaveInstanceState : " + this);
    if (mMapView != null) {
      mMapView.onSaveInstanceState(bundle);
    }
  }

  @Override
  public void onStop() {
    // Only logs; nothing is forwarded to the map view here.
    LogUtils.logDebug(TAG, "onStop : " + this);
  }
}
