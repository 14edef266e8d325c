/*
 * Requests a driving route for a single start and end point from a second HTTP route service and
 * passes the parsed XLMapRouteLine result to the registered listeners. Fixed parameters (method,
 * platform, app version, current time in seconds) are sent as plain query parameters. The start
 * and end points are serialized to JSON and sent as "args", either in plain form or encrypted
 * together with an encrypted response when the query asks for it. Waypoints, strategy and other
 * query options are not sent. Electrobike routing only writes a log line.
 */
package com.wellaria.zenverex.route.delegate;

import android.net.Uri;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.route.DriveRouteQuery;
import com.wellaria.zenverex.route.HLLRouteSearch;
import com.wellaria.zenverex.route.convert.RouteSearchDelegate;
import com.wellaria.zenverex.route.convert.RouteReporter;
import com.wellaria.zenverex.route.convert.XLMapRouteConverter;
import com.wellaria.zenverex.route.delegate.model.StartEndLatLon;
import com.wellaria.zenverex.route.delegate.model.XLLatLon;
import com.wellaria.zenverex.route.delegate.model.XLMapRouteLine;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.HashMap;

public class XLMapRouteSearchDelegate implements RouteSearchDelegate {

    private ArrayList<HLLRouteSearch.OnRouteSearchListener> listeners = new ArrayList<>();

    @Override
    public void calculateDriveRoute2(final DriveRouteQuery driveRouteQuery) {
        LogManager.getInstance().log("XLMapRouteSearchDelegate", "calculateDriveRoute()");
        // Nothing is sent when there are no listeners to receive the result.
        if (CollectionUtil.isEmpty(listeners)) {
            LogManager.getInstance().log("XLMapRouteSearchDelegate", "empty listener, return");
            return;
        }
        // Both endpoints need a LatLng, and a query missing one is dropped silently with no
        // listener callback.
        if (driveRouteQuery == null || driveRouteQuery.getFrom() == null || driveRouteQuery.getFrom().getLatLng() == null || driveRouteQuery.getTo() == null || driveRouteQuery.getTo().getLatLng() == null) {
            return;
        }
        // 构建配置参数
        HashMap<String, String> params = new HashMap<>();
        params.put("_m", "get_polyline");//方法
        params.put("os", "android");//平台
        params.put("version", AppUtil.getVersionName());// app版本名
        params.put("revision", String.valueOf(AppUtil.getVersionCode()));//app版本号
        params.put("_su", RequestUtils.getSu());
        // The timestamp is in whole seconds, because the milliseconds are divided by 1000.
        params.put("_t", String.valueOf(System.currentTimeMillis() / 1000L));//时间戳
        // 构建业务参数params
        StartEndLatLon startEndLatLon = new StartEndLatLon();
        // XLLatLon takes latitude first, then longitude.
        startEndLatLon.setStart_point(new XLLatLon(driveRouteQuery.getFrom().getLatLng().getLatitude(),
                driveRouteQuery.getFrom().getLatLng().getLongitude()));
        startEndLatLon.setEnd_point(new XLLatLon(driveRouteQuery.getTo().getLatLng().getLatitude(),
                driveRouteQuery.getTo().getLatLng().getLongitude()));
        String params_str = Uri.encode(GsonUtil.toJson(startEndLatLon), "UTF-8");// gson转json，并且url转码
        String url = getDriveUrl();// 域名
        ServiceApi.Builder builder = new ServiceApi.Builder()
                .setUrl(url)
                .setAppSource(BaseDelegateManager.getInstance().getAppSource())
                .setToken(BaseDelegateManager.getInstance().getToken())
                .setUseCommonParams(false)
                .addExtraParams(params);//配置参数
        // When encryption is on, "args" goes only through addEncryptedParam and is not also added
        // as a plain parameter.
        if (driveRouteQuery.isNeedEncrypt()) {
            // 需要加密，请求和返回数据都加密
            builder.addEncryptedParam("args", params_str, true)
                    .setEncryptRequest(true)
                    .setEncryptResponse(true);
        } else {
            // 不加密
            builder.addExtraParam("args", params_str);
        }
        ServiceApi api = builder.build();
        api.get(new ServiceCallback() {
            @Override
            public void onServiceCallback(int responseId, int code, JsonResult jsonResult, Object result) {
                RouteResult routeResult = null;
                int status;
                int validateStatus = 0;
                if (code == 0) {
                    LogManager.getInstance().log("XLMapRouteSearchDelegate", "Cal Route Success");
                    status = 0;
                    XLMapRouteLine planResult = (XLMapRouteLine) result;
                    routeResult = XLMapRouteConverter.convert(planResult);
                    // Null, missing and empty route lists all count as failure status 4, so
                    // listeners never receive an empty success.
                    if (routeResult == null || routeResult.getRoutes() == null || routeResult.getRoutes().isEmpty()) {
                        status = 4;
                        LogManager.getInstance().log("XLMapRouteSearchDelegate", "route result null");
                    } else {
                        // No segment-level check is done on this service's routes, so any
                        // non-empty result is reported as validated.
                        validateStatus = 1;
                    }
                } else {
                    LogManager.getInstance().log("XLMapRouteSearchDelegate", "Cal Route Error");
                    // Service codes 4 and 2 map to status 3, and every other non-zero code maps to
                    // 1, matching the other HTTP delegate.
                    status = (code == 4 || code == 2) ? 3 : 1;
                }

                for (HLLRouteSearch.OnRouteSearchListener listener : new ArrayList<>(listeners)) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onRouteSearchCompleted(status, routeResult);
                }
                // driveRouteQuery cannot be null here, because the earlier guard returned in that
                // case.
                RouteReporter.reportRouteSearchResult(status, routeResult, MapType.MAP_TYPE_XL, driveRouteQuery == null ? null : driveRouteQuery.getExtraReportData(), validateStatus);
            }
        }, XLMapRouteLine.class);
    }

    @Override
    public void calculateElectrobikeRoute2(DriveRouteQuery driveRouteQuery) {
        // No listener is called, so a caller waiting on an electrobike result gets no callback
        // from this delegate.
        LogManager.getInstance().log("XLMapRouteSearchDelegate", "不支持 calculateElectrobikeRoute() ");
    }

    @Override
    public void addRouteSearchListener(HLLRouteSearch.OnRouteSearchListener onRouteSearchListener) {
        if (onRouteSearchListener == null || listeners.contains(onRouteSearchListener)) {
            return;
        }
        listeners.add(onRouteSearchListener);
    }

    @Override
    public void removeRouteSearchListener(HLLRouteSearch.OnRouteSearchListener onRouteSearchListener) {
        if (onRouteSearchListener == null) {
            return;
        }
        listeners.remove(onRouteSearchListener);
    }

    @Override
    public CoordinateType getCoordinateType() {
        return CoordinateType.GCJ02;
    }

    /**
     * An empty environment falls back to production. "stg" is tested before "pre", and any other
     * value maps to production.
     */
    private String getDriveUrl() {
        String env = BaseDelegateManager.getInstance().getEnv();
        if (TextUtils.isEmpty(env)) {
            return "https://lbs-driving-public.example/";
        }
        if (env.contains("stg")) {
            return "https://lbs-driving-public-stg.example/";
        }
        if (env.contains("pre")) {
            return "https://lbs-driving-public-pre.example/";
        }
        return "https://lbs-driving-public.example/";
    }
}
