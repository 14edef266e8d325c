/*
 * Keeps at most one map marker per controller and moves it to show the countdown icon. showAt adds
 * the marker on its first call and later reuses it to update position, anchor, icon and
 * visibility. hide only makes it invisible. removeMarker deletes it from the map and clears the
 * reference, so the next showAt adds a fresh one.
 */
package com.amap.sctx.lightinfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.Objects;

public final class LightMarkerController {

  private Marker marker;
  private final AMap map;
  private boolean visibleEnabled = true;

  public LightMarkerController(AMap map) {
    this.map = map;
  }

  /**
   * 设置信号灯坐标点
   *
   * @param pos 坐标信息
   * @param sang 绘制的偏移量
   * @param tang 绘制的偏移量
   * @param bitmapDescriptor 信号灯倒计时bitmap
   */
  public final synchronized void showAt(LatLng pos, float sang, float tang, BitmapDescriptor bitmapDescriptor) {
    try{
      if (this.map == null) {
        return;
      }
      // The zIndex of 1 given here is overwritten with 10000 later in the same call.
      if (this.marker == null) {
        MarkerOptions options = new MarkerOptions()
            .zIndex(1);
        this.marker = map.addMarker(options);
      }
      if (this.marker != null) {
        this.marker.setClickable(false);
      }
      this.map.setRenderFps(10);
      // With visibleEnabled at its initial true, the marker shows only at camera zoom 10 or more;
      // zoom 9.5, for example, hides it. A null camera position makes requireNonNull throw and the
      // catch swallows it, so position, anchor and icon are not updated on that call.
      if (this.visibleEnabled) {
        this.marker.setVisible(Objects.requireNonNull(this.map.getCameraPosition()).zoom >= 10.0f);
      } else {
        this.marker.setVisible(false);
      }
      this.marker.setPosition(pos);
      this.marker.setAnchor(sang, tang);
      this.marker.setIcon(bitmapDescriptor);
      this.marker.setZIndex(10000);
    } catch (Exception e) {
    }
  }

  /**
   * 设置信号灯隐藏
   */
  public final void hide() {
    try {
      if (this.marker != null) {
        this.marker.setVisible(false);
      }
    } catch (Exception e) {
    }
  }

  /**
   * 移除信号灯绘制点
   */
  protected final synchronized void removeMarker() {

    if (this.marker != null) {
      this.marker.remove();
      this.marker = null;
    }
  }
}
