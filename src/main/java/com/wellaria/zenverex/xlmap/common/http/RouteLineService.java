/*
 * A route polyline between two coordinates is requested here. createRouteLineParams packs the
 * start and end points as JSON into an encoded args parameter, next to method, platform, version,
 * request-id and timestamp fields. routeLineRequest sends that map with the session token to the
 * base URL and passes the decoded RouteLine, or the error code, to a CallBack. routeLineRequest
 * adds no route parameters of its own, so it needs the map built by createRouteLineParams.
 */
package com.wellaria.zenverex.xlmap.common.http;

import android.net.Uri;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.xlcommon.net.RequestUtils;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.GsonUtil;
import com.wellaria.zenverex.map.xlcommon.util.Utils;
import com.wellaria.zenverex.xlmap.common.model.LatLon;
import com.wellaria.zenverex.xlmap.common.model.RouteLine;
import com.wellaria.zenverex.xlmap.common.model.StartEndLatLon;

import java.util.HashMap;

public class RouteLineService {

    public static HashMap<String, String> createRouteLineParams(double startLat, double startLon, double endLat, double endLon) {

        HashMap<String, String> extraParams = new HashMap<>(8);
        StartEndLatLon startEndLatLon = new StartEndLatLon();
        startEndLatLon.setStartPoint(new LatLon(startLat, startLon));
        startEndLatLon.setEndPoint(new LatLon(endLat, endLon));
        // GsonUtil serialises through StartEndLatLon's annotations, so the JSON uses the keys
        // start_point and end_point.
        String args = GsonUtil.toJson(startEndLatLon);

        extraParams.put("args", Uri.encode(args, "UTF-8"));
        extraParams.put("_m", "get_polyline");
        extraParams.put("os", "android");
        extraParams.put("version", DeviceUtils.getAppVersionName());
        extraParams.put("revision", String.valueOf(DeviceUtils.getAppVersionCode()));
        extraParams.put("_su", RequestUtils.generateRequestId());
        // _t is whole seconds since the epoch, and integer division truncates: 1234567 ms gives
        // "1234".
        extraParams.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        return extraParams;
    }

    public static void routeLineRequest(HashMap<String, String> requestMap, CallBack callBack2) {

        HashMap<String, String> utParamsMap = new HashMap<>();
        utParamsMap.put("_m", "get_polyline");

        // Utils.getBaseUrl is used as is, with no path appended, and the method name travels in _m
        // instead.
        String baseurl = Utils.getBaseUrl();
        // Common parameters are switched off here, and createRouteLineParams supplies version,
        // revision, request id and time instead.
        ServiceApi serviceApi = new ServiceApi.Builder()
                .setUrl(baseurl)
                .setAppSource(BaseDelegateManager.getInstance().getAppSource())
                .setToken(BaseDelegateManager.getInstance().getToken())
                .addUtParams(utParamsMap)
                .setUseCommonParams(false)
                .addExtraParams(requestMap)
                .build2();
        // A resultCode of 0 delivers the decoded RouteLine to succeed, and any other code goes to
        // error. A null callBack2 drops the result. callBack2 is a raw CallBack, so succeed
        // receives the RouteLine without a type check.
        ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void onServiceCallback(int requestCode, int resultCode, JsonResult jsonResult, Object obj) {
                RouteLine routeLineResult = (RouteLine) obj;
                deliverRouteLineResult(requestCode, resultCode, jsonResult, routeLineResult);
            }

            public void deliverRouteLineResult(int requestCode, int resultCode, JsonResult jsonResult, RouteLine models) {
                if (callBack2 == null) {
                    return;
                }
                if (resultCode == 0) {
                    callBack2.succeed(models);
                } else {
                    callBack2.error(resultCode);
                }
            }
        };

        serviceApi.get(serviceCallback, RouteLine.class);
    }

}
