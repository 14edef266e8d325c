/*
 * Shares one AMap location client across modules and passes each location fix to registered
 * callbacks. getInstance lazily builds the singleton, whose constructor sets up a continuous
 * high-accuracy client with a 2 s interval, and start and stop forward to that client. The
 * client's listener walks the callback list under its lock, and addCallback and removeCallback
 * take the same lock, so other threads cannot change the list during dispatch. destroy tears down
 * the client, drops the callbacks and clears the singleton, so the next getInstance builds a new
 * one.
 */
package com.amap.sctx.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位辅助类,保持LocationCallback和其他模块的解耦。进行删除操作时，务必进行destroy(),不使用时，保证callback队列中不要含有无效的callback
 *
 */
public class LocationHelper {
  private static LocationHelper instance = null;
  private AMapLocationClientOption clientOption;
  private List<LocationCallback> callbacks = new ArrayList<>();
  private AMapLocationClient locationClient;

  public interface LocationCallback {
    void onLocation(AMapLocation aMapLocation);
  }

  private LocationHelper(Context context) {
    initClient(context);
  }

  /**
   * Returns null for a null context only while no instance exists; once one exists the context
   * argument is ignored.
   */
  public static LocationHelper getInstance(Context context) {
    if (instance == null) {
      //防止多线程同时生成实例
      synchronized (LocationHelper.class) {
        if(instance == null){
          if(context == null){
            return null;
          }
          LocationHelper helper = new LocationHelper(context);
          if (helper.locationClient == null) {
            // Client creation failed: keep no instance, so the next call tries again.
            return helper;
          }
          instance = helper;
        }
      }
    }
    return instance;
  }

  private void initClient(Context context) {
    clientOption = new AMapLocationClientOption();
    //定位间隔时间，单位毫秒
    clientOption.setInterval(2000);
    clientOption.setNeedAddress(false);
    //持续定位
    clientOption.setOnceLocation(false);
    //高精度定位模式
    clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    // A construction failure is caught and printed, leaving locationClient null, which getInstance
    // checks before caching the helper.
    try {
      if (locationClient == null) {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(clientOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Each callback runs inside its own try, so a Throwable from one is printed and the loop still
   * reaches the rest in registration order.
   */
  private AMapLocationListener locationListener = new AMapLocationListener() {
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
      if(callbacks != null && callbacks.size()>0) {
        synchronized (callbacks) {
          for (int i = 0; i < callbacks.size(); i++) {
            try {
              LocationCallback callback = callbacks.get(i);
              callback.onLocation(aMapLocation);
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  };

  /**
   * Duplicates are skipped through contains, which compares with equals. After destroy has nulled
   * the list this recreates it, but locationClient is null by then, so start does nothing.
   */
  public final void addCallback(LocationCallback callback) {
    if(callbacks == null){
      callbacks = new ArrayList<>();
    }

    synchronized (callbacks) {
      if(!callbacks.contains(callback)) {
        callbacks.add(callback);
      }
    }
  }

  public final void removeCallback(LocationCallback callback) {
    if(callbacks == null) {
      return;
    }
    synchronized (callbacks) {
      callbacks.remove(callback);
    }
  }


  public final void start() {
    if(locationClient != null)
      locationClient.startLocation();
  }

  public final void stop() {
    if(locationClient != null)
      locationClient.stopLocation();
  }

  /**
   * After destroy, start and stop on this object do nothing because locationClient is null.
   */
  public final void destroy() {
    try {

      if(locationClient != null) {
        locationClient.onDestroy();
        locationClient = null;
      }
      if(callbacks != null) {
        callbacks.clear();
        callbacks = null;
      }
      instance = null;

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
