package com.wellaria.zenverex.xlsctx.interfaces;

import com.amap.api.maps.model.Marker;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.OrderState;

/**
 * The route manager side that the view core drives.
 */
public interface IUserClientManager {

    void setAutoZoomToSpanEnable(boolean enabled);

    void setOrderStatus(OrderState orderStatus);

    void setOrderInfo(HllOrderInfo orderInfo);

    void doQueryTrace(String orderId, long startTime, long endTime, IOrderCheckListener callback);

    void onResetMapToCenter();

    void destroy();

    Marker getStartPointMarker();

    Marker getEndPointMarker();
}
