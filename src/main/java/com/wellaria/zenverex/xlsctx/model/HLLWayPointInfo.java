/*
 * Describes one way point of a shared-ride order: the owning order id, a place name, a coordinate
 * and an int type. The type defaults to 0, which equals HLLWayPointType.WAYPOINT_TYPE_PICKUP, so a
 * way point whose type is never set reads as a pickup point.
 */
package com.wellaria.zenverex.xlsctx.model;

import com.wellaria.zenverex.map.common.model.LatLng;

public class HLLWayPointInfo {
  private String orderId;
  private String poiName;
  private int wayPointType; // 0: 拉货点  1: 目的地
  private LatLng latLng;

  public LatLng getLatLng() {
    return latLng;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getPoiName() {
    return poiName;
  }

  public int getWayPointType() {
    return wayPointType;
  }

  public void setLatLng(LatLng point) {
    latLng = point;
  }

  public void setOrderId(String orderIdStr) {
    orderId = orderIdStr;
  }

  public void setPoiName(String poiNameStr) {
    poiName = poiNameStr;
  }

  public void setWayPointType(int wayPointTypeInt) {
    wayPointType = wayPointTypeInt;
  }

  public static class HLLWayPointType {
    public static final int WAYPOINT_TYPE_PICKUP = 0;
    public static final int WAYPOINT_TYPE_DESTINATION = 1;
  }
}
