/*
 * Builds and sends requests to the parking recommendation search endpoint and the fence detail
 * endpoint. getRecommendList is asynchronous: it assembles parameters from the scene, trigger and
 * extra map and sends an encrypted request. On the callback it stamps the request id, calls the
 * caller's callback and reports the outcome. getStationFencesList and getStationFencesDetail send
 * similar requests without posting back to the main thread, then block in getSync for up to three
 * seconds and return null on failure. getTrigger and getAbsorbIndex are shared helpers.
 */
package com.wellaria.zenverex.xluser.pick.custom.http;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.businesss.address.SearchReporter;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceApiHelper;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.ResponseData;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;
import com.wellaria.zenverex.xluser.pick.IXLUserPickSelect;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.model.TencentFenceData;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HLLRecommendService {


    /**
     * An exception thrown while building or sending the request is printed, and then neither
     * succeed nor error is called on callBack.
     */
    public static void getRecommendList(final int businessScene, final Stop stop, final String sourcePage, final int type, LatLng address, HashMap<String, String> extra, final CallBack<HllRecommendEntity> callBack) {
        try {
            Map<String, String> params;
            params = new HashMap<>(8);
            params.put("trigger", getTrigger(type));
            params.put("appId", "xl-user-app-Android");
            // The type parameter depends on the scene. The default scene sends pickup. Otherwise a
            // stop of type 3 or 4 sends path and any other stop sends dropoff. A non-default scene
            // with a null stop sends no type at all.
            if (businessScene == IXLUserPickSelect.BUSINESS_SCENE_DEFAULT) {
                params.put("type", "pickup");  //推荐场景
            } else {
                if (stop != null) {
                    if (stop.getStopType() == 3
                            || stop.getStopType() == 4) {
                        params.put("type", "path");  //推荐场景
                    } else {
                        params.put("type", "dropoff");  //推荐场景
                    }
                }
            }

            // 当前时间戳
            params.put("timestamp", System.currentTimeMillis()+"");
            // Extra entries are merged last, so a key in extra overrides trigger, appId, type or
            // timestamp set above.
            if (extra != null) {
                params.putAll(extra);
            }

            // 设备经纬度不放在公共参数里，单独作为请求参数传递
           String lat = params.get("device_lat");
            // Device coordinates arrive through extra. They are read, stripped from the generic
            // map, and added back below as named parameters, so each is sent only once. When extra
            // lacks them, lat and lon are null.
            String lon = params.get("device_lon");
            params.remove("device_lat");
            params.remove("device_lon");
            Map<String, String> ext = new HashMap<>(2);
            ext.put("_m", "parking/search/v2");

            // Request and response are both flagged for encryption, and the query location is
            // formatted from address by CommonUtils.lonLatToString.
            ServiceApi api = new ServiceApi.Builder()
                    .setUrl(RequestUtils.getBaseUrl() + "xl-lalamap/parking/search/v2")
                    .setUseCommonParams(true)
                    .addExtraParams(params)
                    .setAppSource(DelegateContext.getBizType())
                    .addUtParams(ext)
                    .addParam("location", CommonUtils.lonLatToString(address))
                    .addParam("device_lat", lat)
                    .addParam("device_lon", lon)
                    .setEncryptRequest(true)
                    .setEncryptResponse(true)
                    .build2();
            api.get(new ServiceCallback() {

                @Override
                public void onServiceCallback(int requestId, int errorInfo, final JsonResult jo, Object t) {
                    // The data object is cast to the entity type because the request is issued
                    // with HllRecommendEntity.class as its target.
                    handleRecommendResult(requestId, errorInfo, jo, (HllRecommendEntity) t);
                }

                private void handleRecommendResult(int requestId, int errorInfo, JsonResult jo, HllRecommendEntity t) {
                    // 本次请求的id
                    ServiceApiHelper helper = new ServiceApiHelper(api);
                    if (t != null) {
                        t.setRequestId(helper.getRequestId());
                    }

                    // Success needs both a zero error code and a parsed entity. Otherwise error
                    // receives errorInfo, which is 0 when the code was zero but no entity came
                    // back.
                    if ((errorInfo == 0) && t != null) {
                        callBack.succeed((HllRecommendEntity) t);
                        SearchReporter.reportPickupPointResult(businessScene, stop, "0", "获取上车点数据成功", (HllRecommendEntity) t, sourcePage);
                        // The start point source is 6 when any returned spot is adsorbed and the
                        // trigger type otherwise. For example, type 4 with the second spot
                        // adsorbed gives absorbIndex 1, so HLLReCommendUtils.getPointSrc(6, 4) is
                        // stored on the stop.
                        int absorbIndex = getAbsorbIndex((HllRecommendEntity) t);
                        int src = 0;
                        if (absorbIndex == -1) {
                            src = type;
                        } else {
                            src = 6;
                        }
                        if (stop != null) {
                            stop.setStartPointSrc(HLLReCommendUtils.getPointSrc(src, type));
                        }

                        // The show report receives the adsorbed index, which is -1 when no spot is
                        // adsorbed.
                        SearchReporter.reportPickupPointShow(businessScene, stop, (HllRecommendEntity) t, "", absorbIndex, sourcePage);
                    } else {
                        callBack.error(errorInfo);
                        SearchReporter.reportPickupPointResult(businessScene, stop, "-1", "未获取上车点数据", null, sourcePage);
                    }
                }
            }, HllRecommendEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks recommendstops in order and returns the index of the first non-null spot whose
     * isAdsorb is true. A null or empty list, or a list with no adsorbed spot, gives -1; the
     * entity itself must not be null.
     */
    public static int getAbsorbIndex(HllRecommendEntity recommendEntity) {
        List<HllRecommendSpotModel> data = recommendEntity.getRecommendstops();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                HllRecommendSpotModel spotBean = data.get(i);

                if (spotBean != null && spotBean.isAdsorb()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Maps the numeric trigger type to its request label. -1, 3 and 5 give init; 1 and 9 give
     * reset; 4 gives SUG; 8 gives REC; 11 gives addr. Every other value, for example 0 or 2, falls
     * through to drag.
     */
    public static String getTrigger(int type) {
        switch (type) {
            case -1:
                return "init";

            case 11:
                return "addr";

            case 8:
                return "REC";

            case 1:
            case 9:
                return "reset";
            case 3:
            case 5:
                return "init";
            case 4:
                return "SUG";
        }
        return "drag";

    }

    /**
     * Blocking form of the recommend request for the spot provider, which runs off the main thread.
     * Null when the request fails or times out; otherwise ret, msg and the parsed entity.
     */
    public static ResponseData<HllRecommendEntity> getStationFencesList(int businessScene, int type, LatLng address, HashMap<String, String> extra) {
        Map<String, String> params = new HashMap<>(8);
        params.put("trigger", getTrigger(type));
        params.put("appId", "xl-user-app-Android");
        // No stop is passed here, so any non-default scene is sent as dropoff and there is no path
        // case.
        params.put("type", businessScene == IXLUserPickSelect.BUSINESS_SCENE_DEFAULT ? "pickup" : "dropoff");
        params.put("timestamp", System.currentTimeMillis() + "");
        if (extra != null) {
            params.putAll(extra);
        }
        // Map.remove returns the removed value, so one call both reads and strips each device
        // coordinate.
        String lat = params.remove("device_lat");
        String lon = params.remove("device_lon");
        Map<String, String> ext = new HashMap<>(2);
        ext.put("_m", "parking/search/v2");
        ServiceApi api = new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "xl-lalamap/parking/search/v2")
                .setUseCommonParams(true)
                .addExtraParams(params)
                .setAppSource(DelegateContext.getBizType())
                .addUtParams(ext)
                .addParam("location", CommonUtils.lonLatToString(address))
                .addParam("device_lat", lat)
                .addParam("device_lon", lon)
                .setPostToMain(false)
                .build2();
        // Waits up to three seconds for the answer. The request id is attached only when an entity
        // came back, and a non-zero ret is still returned to the caller, unlike
        // getStationFencesDetail.
        ResponseData<HllRecommendEntity> result = getSync(api, HllRecommendEntity.class);
        if (result != null && result.getData() != null) {
            result.getData().setRequestId(new ServiceApiHelper(api).getRequestId());
        }
        return result;
    }

    /**
     * Blocking request for one station fence (its outline and boarding points) by id. Null when
     * the request fails or the server answers with an error.
     */
    public static TencentFenceData getStationFencesDetail(int type, LatLng address, String fenceId) {
        Map<String, String> ext = new HashMap<>(2);
        ext.put("_m", "parking/fence/v2");
        ServiceApi api = new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "xl-lalamap/parking/fence/v2")
                .setUseCommonParams(true)
                .setAppSource(DelegateContext.getBizType())
                .addUtParams(ext)
                .addParam("trigger", getTrigger(type))
                .addParam("fence_id", fenceId)
                .addParam("location", CommonUtils.lonLatToString(address))
                .setPostToMain(false)
                .build2();
        ResponseData<TencentFenceData> result = getSync(api, TencentFenceData.class);
        // Only a zero ret yields the fence. A non-zero ret, a timeout or a missing response gives
        // null.
        return result != null && result.getRet() == 0 ? result.getData() : null;
    }

    /**
     * Turns the callback-based get into a blocking call. The callback copies ret, msg and data
     * into response and counts the latch down, while the calling thread waits up to three seconds.
     * The one-element array lets the anonymous callback record whether a JsonResult arrived.
     */
    private static <T> ResponseData<T> getSync(ServiceApi api, Class<T> clazz) {
        final ResponseData<T> response = new ResponseData<>();
        final boolean[] answered = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        api.get(new ServiceCallback<T>() {
            @Override
            public void onServiceCallback(int reqCode, int status, JsonResult result, T data) {
                // A callback with a null JsonResult still releases the latch but leaves answered
                // false, so the caller gets null rather than an empty response.
                if (result != null) {
                    answered[0] = true;
                    response.setRet(result.getRet());
                    response.setMsg(result.getMsg());
                    response.setData(data);
                }
                latch.countDown();
            }
        }, clazz);
        try {
            if (!latch.await(3, TimeUnit.SECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for code higher up the stack to see.
            Thread.currentThread().interrupt();
            return null;
        }
        return answered[0] ? response : null;
    }
}
