/*
 * Fetches parking recommendations for a picked stop from the map API's parking search endpoint and
 * delivers them to a RecommendDataListener as a RecommendData. getRecommendData builds the request
 * from the stop, the map center and the device's last known GCJ-02 location. When the reply says
 * the point is inside a station area and the options allow stations, the callback converts the
 * station data and waits for the station fence lookup. Otherwise it converts the recommended stops
 * into ranked RecommendSpotData. Either way the listener receives the result asynchronously, and
 * only the station path passes a fence detail.
 */
package com.wellaria.zenverex.xlmap.pick.recommend;

import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceApiHelper;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.xlmap.base.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.base.utils.HostUtils;
import com.wellaria.zenverex.xlmap.pick.map.PickOptions;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.RecommendEntity;
import com.wellaria.zenverex.xlmap.pick.recommend.model.RecommendSpot;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.station.StationFenceDatasource;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendDataSource {

    /**
     * Copies a server spot into the model the page uses and sets rank to the given position; a
     * null spot gives null.
     */
    public static RecommendSpotData convertSpot(RecommendSpot recommend,
                                                int rank) {
        if (recommend == null) {
            return null;
        }
        RecommendSpotData spot = new RecommendSpotData();
        spot.acrossRoad = recommend.acrossRoad;
        spot.addr = recommend.addr;
        spot.source = recommend.source;
        spot.tips = recommend.tips;
        spot.distance = recommend.distance;
        spot.name = recommend.name;
        spot.nameType = recommend.nameType;
        spot.adsorb = recommend.adsorb;
        spot.location = recommend.getLocation();
        spot.rank = rank;
        return spot;
    }

    private String encode(String keyword) {
        // A null or empty name becomes an empty string; if encoding throws, the name is returned
        // unencoded.
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }
        try {
            keyword = URLEncoder.encode(keyword, "utf-8");
        } catch (Exception ex) {
        }
        return keyword;
    }

    public void getRecommendData(final MapStop requestStop, final LatLng requestCenterLoation,
                                 final PickOptions pickOptions, RecommendDataListener listener) {
        // With no stop or no options this returns without calling the listener, so the caller gets
        // no result at all.
        if (requestStop == null || pickOptions == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>(8);
        // With no last known location, the device coordinates stay empty and accuracy is sent as
        // -1.
        HLLLocation hllLocation = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);

        String lat = "";
        String lon = "";
        String locationStr = PickAddressLocationUtils.lonLatToString(requestCenterLoation);

        if (hllLocation != null) {
            lat = String.valueOf(hllLocation.getLatitude());
            lon = String.valueOf(hllLocation.getLongitude());
            params.put("accuracy", String.valueOf(hllLocation.getAccuracy()));
        } else {
            params.put("accuracy", "-1");
        }

        // The city id is sent only when isCityIdPositive accepts it; otherwise it is empty and
        // fill_city_id becomes "true", as fill_addr does for an empty address.
        String cityId = PickAddressLocationUtils.isCityIdPositive(requestStop.cityId) ? requestStop.cityId : "";
        String address = TextUtils.isEmpty(requestStop.address) ? "" : requestStop.address;

        params.put("fill_city_id", String.valueOf(TextUtils.isEmpty(cityId)));
        params.put("fill_addr", String.valueOf(TextUtils.isEmpty(address)));

        params.put("device_coordType", "gcj02ll");
        params.put("poiid", TextUtils.isEmpty(requestStop.poiId) ? "" : requestStop.poiId);
        // Only the POI name is URL-encoded; the address is sent as it is.
        params.put("poi", TextUtils.isEmpty(requestStop.name) ? "" : encode(requestStop.name));
        params.put("addr", address);
        params.put("city_id", cityId);
        // addressExtension and rgeoExtension are read without null checks, so the stop must carry
        // both.
        params.put("trigger",
                RecommendUtils.getTrigger(requestStop.addressExtension.operateType));

        params.put("appId", CommonUtils.getMapApiId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // An addressType of 0 means pickup; any other value is sent as dropoff.
        params.put("type",
                requestStop.addressExtension.addressType == 0 ? "pickup"
                        : "dropoff");
        params.put("poi_type", TextUtils.isEmpty(requestStop.rgeoExtension.poiType) ? ""
                : requestStop.rgeoExtension.poiType);
        params.put("distance", TextUtils.isEmpty(String.valueOf(requestStop.rgeoExtension.distance)) ? ""
                : String.valueOf(requestStop.rgeoExtension.distance));

        Map<String, String> utparams = new HashMap<String, String>(2);
        utparams.put("_m", "parking/search/v2");

        String url = HostUtils.getMapApi() + "xl-lalamap/parking/search/v2";

        // The request is signed and carries the common parameters; location is the map center, and
        // device_lat and device_lon are the device position.
        final ServiceApi api = new ServiceApi.Builder()
                .setUrl(url)
                .post(true)
                .addExtraParams(params)
                .utParams(utparams)
                .addParam("location", locationStr)
                .addParam("device_lat", lat)
                .addParam("device_lon", lon)
                .needSign(true).setUseCommonParams(true)
                .build();

        api.request(new ServiceCallback() {
            @Override
            public void onServiceCallback(int message, int stCode, JsonResult jsonResult, Object entity) {
                // Every field read from the entity below is guarded, so a null entity still yields
                // a RecommendData with the status code and message.
                RecommendEntity recommendEntity = ((RecommendEntity) entity);
                ServiceApiHelper serviceApiHelper = new ServiceApiHelper(api);

                // 构建外层data
                RecommendData recommendData = new RecommendData(true);
                recommendData.requestStop = requestStop;

                recommendData.ret = stCode;
                if (jsonResult != null) {
                    recommendData.msg = jsonResult.getMsg();
                }
                recommendData.requestId = serviceApiHelper.getRequestId();
                if (recommendEntity != null) {
                    recommendData.city_id = recommendEntity.city_id;
                    recommendData.trigger = recommendEntity.trigger;
                    recommendData.location = recommendEntity.location;
                }

                // 判断是否在移点站点围栏内，进入查询站点围栏流程
                final boolean isInArea = RecommendUtils.isInArea(recommendEntity);

                // The station path needs both the server's in-area flag and showStation; without
                // showStation the plain spot list is built even inside an area.
                if (isInArea && pickOptions.showStation) {
                    StationFenceDatasource.convertStation(recommendEntity, recommendData);
                    // 若在围栏内，默认选取已标记围栏
                    StationFence selectStation = null;
                    // This second check reads the converted RecommendData; when it holds, the
                    // first fence in the converted list is preselected.
                    if (RecommendUtils.isInArea(recommendData)) {
                        selectStation = recommendData.station.stationFences.get(0);
                    }
                    // The listener fires only from the fence lookup's callback, with whatever
                    // detail that lookup returns.
                    StationFenceDatasource.getInstance()
                            .getStationFences(requestStop, requestCenterLoation, selectStation,
                                    stationFenceDetail -> {
                                        if (listener != null) {
                                            listener.onRecommendFinish(recommendData, stationFenceDetail);
                                        }
                                    });
                } else {
                    ArrayList<RecommendSpotData> recommendSpot = new ArrayList<RecommendSpotData>();
                    if (recommendEntity != null && recommendEntity.recommendstops != null) {
                        // Ranks follow the server's order, and null entries are skipped without
                        // renumbering, so [A, null, C] gives ranks 0 and 2.
                        for (int i = 0; i < recommendEntity.recommendstops.size(); i++) {
                            RecommendSpotData spot = convertSpot(recommendEntity.recommendstops.get(i), i);
                            if (spot != null) {
                                recommendSpot.add(spot);
                            }
                        }
                    }
                    recommendData.recommendSpot = recommendSpot;

                    // With no listener, the result is dropped.
                    if (listener != null) {
                        listener.onRecommendFinish(recommendData, null);
                    }
                }

            }
        }, RecommendEntity.class);
    }
}
