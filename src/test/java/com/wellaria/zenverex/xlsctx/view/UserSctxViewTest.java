package com.wellaria.zenverex.xlsctx.view;

import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.Marker;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.mb.entity.PoiItem;
import com.wellaria.zenverex.xlsctx.model.HllCancelModel;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions;
import com.wellaria.zenverex.xlsctx.model.OrderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSctxViewTest {

    private static boolean hasMarkerAt(UserSctxView view, double lat, double lng) {
        for (Marker marker : view.getMap().getMapScreenMarkers()) {
            if (marker.getPosition() != null && marker.getPosition().latitude == lat
                    && marker.getPosition().longitude == lng) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anOrderPutsItsStartAndEndOnTheInTripMap() {
        // The map SDK's startup init gives its utilities the application context.
        DeviceUtils.init(RuntimeEnvironment.getApplication());
        UserSctxView view = new UserSctxView(RuntimeEnvironment.getApplication());
        view.onCreate(null, new HllSctxMapViewOptions());

        HllOrderInfo order = new HllOrderInfo();
        order.setOrderId("order-1");
        order.setOrderType(OrderType.ORDER_TYPE_ONLINE_RIDE);
        order.setStartAddress("科技园");
        order.setStartLatLng(new LatLng(22.540, 113.953));
        order.setEndAddress("会展中心");
        order.setEndLatLng(new LatLng(22.533, 114.055));
        view.setOrderInfo(order);

        assertTrue(hasMarkerAt(view, 22.540, 113.953));
        assertTrue(hasMarkerAt(view, 22.533, 114.055));
    }

    @Test
    public void aCancelBeforeAnyOrderInfoShowsItsStartAndEnd() {
        DeviceUtils.init(RuntimeEnvironment.getApplication());
        UserSctxView view = new UserSctxView(RuntimeEnvironment.getApplication());
        view.onCreate(null, new HllSctxMapViewOptions());

        // No order info has been set yet when the order is cancelled.
        view.onCancelOrder(new HllCancelModel(
                new PoiItem().title("科技园").latLng(new LatLng(22.540, 113.953)),
                new PoiItem().title("会展中心").latLng(new LatLng(22.533, 114.055))));

        assertTrue(hasMarkerAt(view, 22.540, 113.953));
        assertTrue(hasMarkerAt(view, 22.533, 114.055));
    }
}
