/*
 * Static converters from the app's order, point and vehicle models to AMap map and SCTX types,
 * plus mappings from OrderState to the numeric and string codes used by the SDK and the backend.
 * The coordinate helpers flatten POIs, route segments and trace points into lists and skip null
 * entries. The two OrderProperty builders choose a share order (type 1, keyed by car-share id) or
 * an ordinary order (type 0, keyed by order id). Each attaches a CarInfo whose contents depend on
 * an online config switch. No state is kept between calls.
 */
package com.wellaria.zenverex.xlsctx.convert;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.CarInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.UserInfo;
import com.amap.sctx.WayPointInfo;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.map.xlcommon.component.XLControlManagerUtil;
import com.wellaria.zenverex.map.xlcommon.model.OrderTrace;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.mb.entity.PoiItem;
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo;
import com.wellaria.zenverex.xlsctx.model.HLLWayPointInfo;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllVehicleInfo;
import com.wellaria.zenverex.xlsctx.model.OrderState;
import com.wellaria.zenverex.xlsctx.model.OrderType;
import com.wellaria.zenverex.xlsctx.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HllConvertAmap {

  public static LatLng convertLatLng(com.wellaria.zenverex.map.common.model.LatLng latLng) {
    if (latLng == null) {
      return null;
    }
    return new LatLng(latLng.getLatitude(), latLng.getLongitude());
  }

  public static Poi convertPoi(PoiItem poi) {
    if (poi == null) {
      return null;
    }
    // The coordinate goes through the converter of the same name in the map.convert package, not
    // through this class's convertLatLng.
    return new Poi(poi.getTitle(), com.wellaria.zenverex.map.convert.HllConvertAmap.convertLatLng(poi.getLatLng()), poi.getPoiId());
  }

  /**
   * 将PoiItem转换为Poi
   */
  public static List<Poi> convertPoiList(List<PoiItem> poiList) {
    // Null or empty input returns null rather than an empty list, unlike the two list converters
    // below.
    if (ObjectUtil.isEmpty(poiList)){
      return null;
    }
    List<Poi> newList = new ArrayList<>();
    for (int i = 0; i < poiList.size(); i++) {
      Poi poi = convertPoi(poiList.get(i));
      // Null POIs are dropped, so the result can be shorter than the input.
      if (poi != null){
        newList.add(poi);
      }
    }
    return newList;
  }

  /**
   * orderState must be non-null for the switch. PRE_ONGOING, UNKNOWN and any other state map to 0,
   * and the reverse method maps 0 to UNKNOWN, so PRE_ONGOING does not survive a round trip.
   */
  public static int convertOrderState(OrderState orderState) {
    switch (orderState) {
      case SCTX_ORDER_STATUS_PICKUPPASSENGER:
        return 1;// 派单
      case SCTX_ORDER_STATUS_WAITPASSENGER:
        return 2;//接驾途中
      case SCTX_ORDER_STATUS_PASSENGERONBOARD:
        return 3;//行程中
      case SCTX_ORDER_STATUS_ORDERCOMPLETE:
        return 4;//订单完成
      case SCTX_ORDER_STATUS_PRE_ONGOING://预约单
      case UNKNOWN:
      default:
        return 0;
    }
  }

  /**
   * Any code outside 1–4, such as 0 or 5, returns UNKNOWN.
   */
  public static OrderState convertOrderState(int orderState) {
    switch (orderState) {
      case 1:
        return OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER;// 派单
      case 2:
        return OrderState.SCTX_ORDER_STATUS_WAITPASSENGER;//接驾途中
      case 3:
        return OrderState.SCTX_ORDER_STATUS_PASSENGERONBOARD;//行程中
      case 4:
        return OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE;//订单完成
      default:
        return OrderState.UNKNOWN;
    }
  }


  /**
   * Returns the AMap POIs' coordinates in order. Null or empty input returns an immutable empty
   * list, so callers must not add to that result.
   */
  public static List<LatLng> convertPoi(List<Poi> poiList) {
    if (CollectionUtil.isEmpty(poiList)) {
      return Collections.emptyList();
    }
    List<LatLng> latLngList = new ArrayList<>();
    for(Poi poi : poiList){
      if(poi == null)continue;
      latLngList.add(poi.getCoordinate());
    }

    return latLngList;
  }

  public static List<LatLng> convertRouteInfo2LatLngs(List<HLLRouteTrafficInfo> routeTrafficInfoList) {
    List<LatLng> route = new ArrayList<>();
    // Null or empty input returns a new mutable empty list.
    if (routeTrafficInfoList == null || routeTrafficInfoList.size() == 0) {
      return route;
    }

    // Segments are joined in list order. For example, segments of 3 and 2 points give a 5-point
    // route, minus any null points.
    for(HLLRouteTrafficInfo routeTrafficInfo : routeTrafficInfoList){
      if (routeTrafficInfo != null && routeTrafficInfo.getLatLngs() != null) {
        List<com.wellaria.zenverex.map.common.model.LatLng> emptyLatLngs = routeTrafficInfo.getLatLngs();
        if (CollectionUtil.isNotEmpty(emptyLatLngs)) {
          for(com.wellaria.zenverex.map.common.model.LatLng emptyLatLng : emptyLatLngs){
            if(emptyLatLng == null)continue;
            LatLng amapLatLng = HllConvertAmap.convertLatLng(emptyLatLng);
            route.add(amapLatLng);
          }
        }
      }
    }
    return route;
  }

  /**
   * Returns null for null or empty input, but can return an empty list when no point passes the
   * positive-coordinate filter.
   */
  public static List<com.wellaria.zenverex.map.common.model.LatLng> convertPointsInfo2LatLngs(List<OrderTrace.TracksInfo.PointsInfo> pointsInfoList) {
    if (pointsInfoList == null || pointsInfoList.size() == 0) {
      return null;
    }
    List<com.wellaria.zenverex.map.common.model.LatLng> route = new ArrayList<>();
    int size = pointsInfoList.size();
    for (int i = 0; i < size; i++) {
      OrderTrace.TracksInfo.PointsInfo pointsInfo = pointsInfoList.get(i);
      // The parsed array is read as [longitude, latitude]: the constructor takes location[1] as
      // latitude and location[0] as longitude.
      double[] location = pointsInfo.parseLocation();
      // A point is kept only if both values are strictly positive. For example, [121.4, 31.2]
      // becomes LatLng(31.2, 121.4), while [0, 31.2] is skipped.
      if (location[0] > 0 && location[1] > 0) {
        route.add(new com.wellaria.zenverex.map.common.model.LatLng(location[1], location[0]));
      }
    }
    return route;
  }

  public static OrderProperty convertUserOrderInfo(HllOrderInfo orderInfo) {
    if (orderInfo == null) {
      return null;
    }
    OrderProperty orderProperty;
    // Only ORDER_TYPE_SF_SHARE builds a UserInfo, with this order's id and its start and end
    // points, under the car-share id with type 1. All other types use type 0 with the order id.
    if (orderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE) {
      UserInfo userInfo =
          new UserInfo(orderInfo.getOrderId(), convertLatLng(orderInfo.getStartLatLng()),
              convertLatLng(orderInfo.getEndLatLng()), 0, 0);
      orderProperty =
          new OrderProperty(1, orderInfo.getCarShareId(), userInfo);
    } else {
      orderProperty = new OrderProperty(0, orderInfo.getOrderId());
    }


    HllVehicleInfo vehicleInfo = orderInfo.getVehicleInfo();
    // Vehicle fields are copied only when vehicle info exists and the online switch is on.
    // Otherwise a CarInfo with an empty id and plate is still attached, so the property always
    // carries a CarInfo.
    boolean sctxSetVehicleInfo = XLControlManagerUtil.getOnlineConfig().isSctxSetVehicleInfo();
    LogManager.getInstance().log("HllConvertAmap", "设置车辆信息 : " + JsonUtils.toJson(vehicleInfo) + " , 是否传车辆信息：" + sctxSetVehicleInfo);
    if (vehicleInfo != null && sctxSetVehicleInfo) {
      CarInfo carInfo = new CarInfo();
      carInfo.setVehicleID(vehicleInfo.getVehicleId());
      carInfo.setPlateNumber(vehicleInfo.getVehiclePlate());
      carInfo.setVehicleType(vehicleInfo.getVehicleType());
      carInfo.setPowerType(vehicleInfo.getPowerType());
      orderProperty.setCarInfo(carInfo);
    } else {
      CarInfo carInfo = new CarInfo();
      carInfo.setVehicleID("");
      carInfo.setPlateNumber("");
      orderProperty.setCarInfo(carInfo);
    }
    return orderProperty;
  }

  /**
   * Differs from convertUserOrderInfo only in that Utils.isCarShare decides share orders instead
   * of the order type, and no UserInfo is attached.
   */
  public static OrderProperty convertDriverOrderInfo(HllOrderInfo orderInfo) {
    if (orderInfo == null) {
      return null;
    }
    OrderProperty orderProperty;
    if (Utils.isCarShare(orderInfo)) {
      orderProperty = new OrderProperty(1, orderInfo.getCarShareId());
    } else {
      orderProperty = new OrderProperty(0, orderInfo.getOrderId());
    }

    HllVehicleInfo vehicleInfo = orderInfo.getVehicleInfo();
    boolean sctxSetVehicleInfo = XLControlManagerUtil.getOnlineConfig().isSctxSetVehicleInfo();
    LogManager.getInstance().log("HllConvertAmap", "设置车辆信息 : " + JsonUtils.toJson(vehicleInfo) + " , 是否传车辆信息：" + sctxSetVehicleInfo);

    if (vehicleInfo != null && sctxSetVehicleInfo) {
      CarInfo carInfo = new CarInfo();
      carInfo.setVehicleID(vehicleInfo.getVehicleId());
      carInfo.setPlateNumber(vehicleInfo.getVehiclePlate());
      carInfo.setVehicleType(vehicleInfo.getVehicleType());
      carInfo.setPowerType(vehicleInfo.getPowerType());
      orderProperty.setCarInfo(carInfo);
    } else {
      CarInfo carInfo = new CarInfo();
      carInfo.setVehicleID("");
      carInfo.setPlateNumber("");
      orderProperty.setCarInfo(carInfo);
    }

    return orderProperty;
  }

  public static WayPointInfo convertWayPointInfo(Context context, HllOrderInfo orderInfo, HLLWayPointInfo wayPointInfo) {
    // Any null argument, or a way point without a coordinate, is logged and returns null.
    if (context == null || orderInfo == null || wayPointInfo == null || wayPointInfo.getLatLng() == null) {
      LogManager.getInstance().log("HllConvertAmap","参数错误");
      return null;
    }
    WayPointInfo info = new WayPointInfo(wayPointInfo.getWayPointType(),
        wayPointInfo.getOrderId(),
        new LatLng(wayPointInfo.getLatLng().getLatitude(), wayPointInfo.getLatLng().getLongitude()));

    info.setStyle(
        new WayPointInfo.Style()
            .setIcon(Utils.getCarShareMarkerIcon(context,orderInfo, wayPointInfo))
            .setAnchor(0.5f, Utils.isCurrentOrder(orderInfo, wayPointInfo.getOrderId()) ? 0.8f : 0.5f)
    );
    return info;
  }


  //传给后台的订单状态
  public static String getOrderState(OrderState orderSate) {
    // Null returns "0". Unlike convertOrderState(OrderState), UNPAY is reported as complete ("4"),
    // while PRE_ONGOING and UNKNOWN fall to "0".
    if (orderSate != null) {
      switch (orderSate) {
        case SCTX_ORDER_STATUS_PICKUPPASSENGER: {
          return "1";
        }

        case SCTX_ORDER_STATUS_WAITPASSENGER:{
          return "2";
        }

        case SCTX_ORDER_STATUS_PASSENGERONBOARD: {
          return "3";
        }

        case SCTX_ORDER_STATUS_UNPAY:
        case SCTX_ORDER_STATUS_ORDERCOMPLETE: {
          return "4";
        }

        default: {
          return "0";
        }
      }
    }

    return "0";
  }



  /**
   * orderSate must be non-null. For share orders, the three in-progress states all become 1,
   * completion becomes 4, and everything else becomes 0 except the pre-ongoing case below.
   */
  public static int convertCarShareOrderStatus(OrderState orderSate, HllOrderInfo hllOrderInfo) {
    switch (orderSate) {
      case SCTX_ORDER_STATUS_PICKUPPASSENGER:
      case SCTX_ORDER_STATUS_WAITPASSENGER:
      case SCTX_ORDER_STATUS_PASSENGERONBOARD: {
        return 1;
      }
      case SCTX_ORDER_STATUS_ORDERCOMPLETE: {
        return 4;
      }
      case SCTX_ORDER_STATUS_PRE_ONGOING://预约单
      {
        // A pre-ongoing order counts as in progress only through the other order's share state.
        // For example, a state of 2 returns 1, while 3 or a null order returns 0.
        if (hllOrderInfo != null
            && (hllOrderInfo.getCarShareOtherOrderState() == 1 || hllOrderInfo.getCarShareOtherOrderState() == 2)) {
          return 1;
        }
        return 0;
      }
      default: {
        return 0;
      }
    }

  }


}
