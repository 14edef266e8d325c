/*
 * Fetches the recorded trace of an order from a route-sync endpoint and passes the parsed
 * OrderTrace to a caller's Callback. The first constructor call builds one static OkHttpClient
 * with 3-second connect, write and read timeouts, and every later instance shares it.
 * queryRouteTrace chooses the URL for the current environment and adds a method tag, common
 * parameters, the order id, a fixed order_state of "2", a fresh request id and an app id. It then
 * sends a GET through ServiceApi with response encryption on. The anonymous callback casts the
 * result to OrderTrace, logs it and forwards the result code and trace.
 */
package com.wellaria.zenverex.xlsctx.base;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.xlcommon.model.OrderTrace;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NaviTraceQuery {
    private static final String TAG = "NetUploader";
    /**
     * Static and built only while null, so every instance shares the client created by the first
     * constructor call.
     */
    private static OkHttpClient client;

    private static final String PRD_QUERY_HOST = "https://map-api.example/xl-map-route-sync-api/api/order/track";
    private static final String PRE_QUERY_HOST = "https://map-api-pre.example/xl-map-route-sync-api/api/order/track";
    private static final String STG_QUERY_HOST = "https://map-api-stg.example/xl-map-route-sync-api/api/order/track";


    public NaviTraceQuery() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(3000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(3000L, TimeUnit.MILLISECONDS)
                    .readTimeout(3000L, TimeUnit.MILLISECONDS).build();
        }
    }


    /**
     * "pre" and "stg" pick their own hosts; every other environment value falls back to the
     * production host.
     */
    private String getUrlQueryApi() {
        String environment = RequestUtils.getEnvironment();
        if (environment.equals("pre")) {
            return PRE_QUERY_HOST;
        } else if (environment.equals("stg")) {
            return STG_QUERY_HOST;
        } else {
            return PRD_QUERY_HOST;
        }
    }

    public void queryRouteTrace(String orderId, final Callback listener) {
        String queryUrl = getUrlQueryApi();
        // Holds only the _m entry that names this query; it is passed as a ut parameter ahead of
        // the common ut parameters.
        LinkedHashMap<String, String> mobParams = new LinkedHashMap<>(2);
        mobParams.put("_m", "queryRouteTrace");
        new ServiceApi.Builder().setUseCommonParams(true).setUrl(queryUrl).
              setAppSource(BaseDelegateManager.getInstance().getAppSource()).addUtParams(mobParams)
              .addUtParams(BaseDelegateManager.getInstance().getCommonUtParams()).
               addExtraParam("orderId", orderId)
                .addExtraParam("order_state", "2")
                .addExtraParam("requestId", com.wellaria.zenverex.map.xlcommon.net.RequestUtils.generateRequestId())
                .addExtraParam("appId", BaseDelegateManager.getInstance().getAppSource() == 22 ? "xl-driver-app-Android" : "xl-user-app-Android")
                .setEncryptResponse(true)
                .build2()
                .get(new ServiceCallback() {
                    // Not an override; onServiceCallback calls it so the typed trace can be logged
                    // and forwarded, and a null listener means the result is only logged.
                    public void onTraceResult(int seq, int resultCode, JsonResult jsonResult, OrderTrace orderTrace) {
                        LogUtils.logDebug(TAG, "onServiceCallback resultCode = " + resultCode + ",orderTrace = " + orderTrace);
                        if (listener != null) {
                            listener.onQueryFinish(resultCode, orderTrace);
                        }
                    }

                    @Override
                    public void onServiceCallback(int seq, int resultCode, JsonResult jsonResult, Object data) {
                        // The data is expected to be an OrderTrace because OrderTrace.class is
                        // passed to get; a non-null value of another type would throw
                        // ClassCastException here.
                        onTraceResult(seq, resultCode, jsonResult, (OrderTrace) data);
                    }
                }, OrderTrace.class);
    }

    /**
     * Receives the result code and the trace exactly as the service callback delivered them.
     */
    public interface Callback{
        void onQueryFinish(int resultCode,OrderTrace orderTrace);
    }
}
