package com.wellaria.zenverex.xlsctx.interfaces.base;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlsctx.model.OrderState;

/**
 * What the route manager reports back to the view core.
 */
public interface IBaseViewCallback {

    void onRouteStatusChange(OrderState state, LatLng latLng, float eda, long eta);

    void onError(int code, String msg);

    void onReceiveDriverModifyDestination();

    void mapStateChange(int mapState);
}
