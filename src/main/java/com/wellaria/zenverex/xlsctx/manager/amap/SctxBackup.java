/*
 * Supports AMap's down mode for a passenger. It sends analytics when down mode starts and ends,
 * and it serves the driver position the SDK asks for. Each getDriverPosition call returns the last
 * stored location and posts a message. The main-thread handler then sends an async POST for the
 * driver's current location, and its result replaces the stored value. The SDK therefore receives
 * the previous call's result, and null until a first request succeeds. Order info and status come
 * from AMapUserClientManager.
 */
package com.wellaria.zenverex.xlsctx.manager.amap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.OrderState;

import java.util.HashMap;
import java.util.Map;

public class SctxBackup {
    private static final String TAG = "SctxBackup";

    public void enterDownMode() {
        LogManager.getInstance().info(TAG, "enterDownMode: ");
        AnalyManager.getInstance().report("base_map", "22", "user_sctx_down_mode_start", getSensorMap());
    }

    public void exitDownMode() {
        LogManager.getInstance().info(TAG, "exitDownMode: ");
        AnalyManager.getInstance().report("base_map", "22", "user_sctx_down_mode_end", getSensorMap());
    }

    /**
     * Order and driver IDs fall back to empty strings when no order info is set. The status is
     * sent as its enum ordinal.
     */
    private Map<String, Object> getSensorMap() {
        Map<String, Object> map = new HashMap<>(8);
        map.put("order_id", orderInfo != null ? orderInfo.getOrderId() : "");
        map.put("driver_id", orderInfo != null ? orderInfo.getDriverId() : "");
        map.put("order_status", orderStatus.ordinal());
        return map;
    }

    private LatLng mDriverLocation;

    public LatLng getDriverPosition() {
        Map<String, Object> map = getSensorMap();
        map.put("location", mDriverLocation);
        AnalyManager.getInstance().report("base_map", "22", "user_sctx_set_driver_location", map);
        // The message triggers the server request, and its result is served on the next call
        // rather than this one.
        mHandler.obtainMessage(SctxBackup.MESSAGE_REQ).sendToTarget();
        LogManager.getInstance().info(TAG, "getDriverPosition: mDriverLocation = " + mDriverLocation);
        return mDriverLocation;
    }

    private HllOrderInfo orderInfo;

    public void setOrderInfo(HllOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    private OrderState orderStatus;

    public void setOrderStatus(OrderState orderStatus) {
        this.orderStatus = orderStatus;
    }

    private final static int MESSAGE_REQ = 0;
    /**
     * Bound to the main looper, so the request is started on the main thread whichever thread the
     * SDK calls from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_REQ) {
                queryDriverLocation();
            }
        }

        public final void queryDriverLocation() {
            // Without order info there are no IDs to send, so no request is made.
            if (orderInfo == null) {
                return;
            }

            Map params = new HashMap<>(8);
            params.put("_m", "xl-map-route-sync-api");
            params.put("orderId", orderInfo.getOrderId());
            params.put("driverId", orderInfo.getDriverId());

            // The response is parsed into DriverLocation and passed as the result object of
            // onServiceCallback.
            new ServiceApi
                    .Builder()
                    .url(RequestUtils.getBaseUrl() + Api.DRIVERLOCATION)
                    .context(DelegateContext.getAppContext())
                    .params(params)
                    .setPost(true)
                    .setAsync(true)
                    .build()
                    .request(new ServiceCallback() {
                        public void onDriverLocationResult(int requestCode, int errorCode, JsonResult jsonResult, DriverLocation result) {
                            // On an error code or an empty result, the previous location is kept.
                            if (errorCode != 0 || result == null) {
                                return;
                            }

                            mDriverLocation = new LatLng(result.getLatitude(), result.getLongitude());
                        }

                        @Override
                        public void onServiceCallback(int requestCode, int errorCode, JsonResult jsonResult, Object result) {
                            onDriverLocationResult(requestCode, errorCode, jsonResult, (DriverLocation) result);
                        }
                    }, DriverLocation.class);
        }
    };


    private static class Api {
        private static final String DRIVERLOCATION = "xl-map-route-sync-api/api/query/driver/location";
    }

    /**
     * Gson fills the fields from the JSON keys "lat" and "lon".
     */
    public static class DriverLocation {
        @SerializedName("lat")
        public double latitude;

        public double getLatitude() {
            return latitude;
        }

        @SerializedName("lon")
        public double longitude;

        public double getLongitude() {
            return longitude;
        }
    }
}
