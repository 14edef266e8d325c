/*
 * Turns recommend responses into Station models and keeps a process-wide cache of fence details
 * (polygon plus recommend spots) keyed by fence id. convertStation picks one of two paths.
 * convertGdStation fills the cache at once from the inline sub-fence data. convertTXStation
 * records only fence names and ids. For those fences, getStationFences returns a cached detail or
 * requests that one fence over the network, and handleFenceDetail then converts the reply with
 * convertTXStationSpot, caches it and reports back. The map is static, so every caller shares the
 * same entries until clear is called.
 */
package com.wellaria.zenverex.xlmap.pick.station;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.xlmap.base.utils.HostUtils;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.RecommendDataSource;
import com.wellaria.zenverex.xlmap.pick.recommend.model.RecommendEntity;
import com.wellaria.zenverex.xlmap.pick.recommend.model.RecommendSpot;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.Station;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;
import com.wellaria.zenverex.xlmap.pick.station.model.StationInfo;
import com.wellaria.zenverex.xlmap.pick.station.model.tencent.TencentFenceData;
import com.wellaria.zenverex.xlmap.pick.station.model.tencent.TencentRecommendSpot;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点围栏数据管理 singleton
 */
public class StationFenceDatasource {
    /**
     * Created eagerly, and the private constructor leaves this as the only instance.
     */
    private static StationFenceDatasource cache = new StationFenceDatasource();
    /**
     * key = 围栏id，value = 围栏信息
     */
    private static Map<String, StationFenceDetail> fenceDetailMap = new HashMap<>();

    private StationFenceDatasource() {
    }

    public static StationFenceDatasource getInstance() {
        return cache;
    }

    /**
     * 解析高德数据
     *
     * @param gdData        高德参数
     * @param recommendData 推荐位信息
     */
    public static void convertGdStation(RecommendEntity gdData, RecommendData recommendData) {
        // A response outside the area returns without touching recommendData, so any earlier
        // station stays in place.
        if (!RecommendUtils.isInArea(gdData)) {
            return;
        }
        List<StationInfo> stationInfos = gdData.fences_data.detail.data.sub_fence;
        // A sub-fence without an id gets one built from source, station name and fence name, e.g.
        // "s" + "Hub" + "East" gives "sHubEast". This loop has to run before the fences are built
        // because that id becomes both the StationFence id and the cache key.
        for (int i = 0; i < stationInfos.size(); i++) {
            StationInfo d = stationInfos.get(i);
            if (d != null && TextUtils.isEmpty(d.id)) {
                d.id = gdData.fences_data.source + gdData.fences_data.detail.data.name + d.name;
            }
        }
        Station station = new Station();
        station.source = gdData.fences_data.source;
        station.stationName = gdData.fences_data.detail.data.name;

        station.stationFences = new ArrayList<>();
        List<StationInfo> subFences = gdData.fences_data.detail.data.sub_fence;
        for (StationInfo info : subFences) {
            if (info == null) {
                continue;
            }
            StationFence fence = new StationFence(info.name, info.id);//站点
            station.stationFences.add(fence);
            //缓存围栏场景推荐位
            List<RecommendSpotData> recommendSpotDataList = new ArrayList<>();
            List<RecommendSpot> spots = info.data;
            if (spots != null) {
                // The rank passed to convertSpot is the index in the raw list, so null or rejected
                // spots leave gaps in the ranks.
                for (int i = 0; i < spots.size(); i++) {
                    RecommendSpot d = spots.get(i);
                    if (d != null) {
                        RecommendSpotData data = RecommendDataSource.convertSpot(d, i);
                        if (data != null) {
                            recommendSpotDataList.add(data);
                        }
                    }
                }
            }
            // Caching here means getStationFences later finds this fence without a request. The
            // inline polygon text is read latitude first.
            getInstance().putCache(fence.id, new StationFenceDetail(createPolygon(info.polygon, false),
                    recommendSpotDataList, fence));
        }
        // Set even when every sub-fence was null, in which case the station has an empty fence
        // list.
        recommendData.station = station;
    }

    public static void convertStation(RecommendEntity gdData, RecommendData recommendData) {
        // Any source that isGdSource does not accept is handled as the other format.
        if (RecommendUtils.isGdSource(gdData.fences_data.source)) {
            convertGdStation(gdData, recommendData);
        } else {
            convertTXStation(gdData, recommendData);
        }
    }

    /**
     * 解析腾讯站点数据
     */
    public static void convertTXStation(RecommendEntity txData, RecommendData recommendData) {
        // Only fence names and ids are kept and nothing is cached, so polygon and spots for these
        // fences come later from getStationFences.
        if (!RecommendUtils.isInArea(txData)) {
            return;
        }
        Station station = new Station();
        station.source = txData.fences_data.source;
        station.stationName = txData.fences_data.detail.data.name;

        station.stationFences = new ArrayList<>();
        List<StationInfo> subFences = txData.fences_data.detail.data.sub_fence;
        for (StationInfo info : subFences) {
            if (info == null) {
                continue;
            }
            StationFence fence = new StationFence(info.name, info.id);//站点
            station.stationFences.add(fence);
        }
        recommendData.station = station;
    }

    /**
     * 创建围栏经纬度信息
     *
     * @param polygonStr 围栏经纬度数据字符串
     * @param isLonLat   是否经度在前
     * @return list
     */
    public static List<LatLng> createPolygon(String polygonStr, boolean isLonLat) {
        // Returns null for empty input and for input made only of separators, e.g. ";;" splits
        // into no elements.
        if (TextUtils.isEmpty(polygonStr)) {
            return null;
        }
        String[] polygons = polygonStr.split(";");
        if (polygons == null || polygons.length == 0) {
            return null;
        }
        List<LatLng> polygonList = new ArrayList<>();
        for (int j = 0; j < polygons.length; j++) {
            LatLng latLng;
            // isLonLat picks the pair order of each point. Points the parser returns null for are
            // dropped, so the list can be shorter than the split, or empty.
            if (isLonLat) {
                latLng = PickAddressLocationUtils.stringToLngLat(polygons[j]);
            } else {
                latLng = PickAddressLocationUtils.stringToLatLng(polygons[j]);
            }
            if (latLng != null) {
                polygonList.add(latLng);
            }
        }
        return polygonList;
    }

    /**
     * Empties the shared cache, so getStationFences requests each fence again until a conversion
     * or a reply refills it.
     */
    public void clear() {
        fenceDetailMap.clear();
    }

    /**
     * 解析腾讯推荐位数据
     *
     * @param recommendData tencentData
     */
    public StationFenceDetail convertTXStationSpot(TencentFenceData recommendData, StationFence fence) {
        // A missing level anywhere in the reply yields null, and handleFenceDetail does not cache
        // null.
        if (recommendData == null || recommendData.fences_data == null
                || recommendData.fences_data.detail == null
                || recommendData.fences_data
                .detail.data == null) {
            return null;
        }
        List<TencentRecommendSpot> tencent = recommendData.fences_data.detail.data;
        ArrayList<RecommendSpotData> recommendSpotDataList = new ArrayList<>();
        for (int i = 0; i < tencent.size(); i++) {
            TencentRecommendSpot d = tencent.get(i);
            // Spots without a location are skipped, yet rank stays the raw index, so skipped spots
            // leave gaps in the ranking.
            if (d == null || d.location == null) {
                continue;
            }
            RecommendSpotData data = new RecommendSpotData();
            data.name = d.title;
            data.distance = d.distance;
            data.location = new LatLng(d.location.lat, d.location.lng);
            // Each spot carries the id and name of the fence it was fetched for.
            data.fenceId = fence.id;
            data.fenceName = fence.name;
            data.rank = i;
            recommendSpotDataList.add(data);
        }
        // Reply polygon text is parsed longitude first, unlike the inline data read in
        // convertGdStation.
        return new StationFenceDetail(createPolygon(recommendData.fences_data.detail.polygon, true),
                recommendSpotDataList, fence);
    }

    /**
     * 站点围栏信息管理
     */
    public StationFenceDetail getCache(String id) {
        return fenceDetailMap.get(id);
    }

    public void getStationFences(MapStop currentAddress, LatLng location, StationFence stationFence,
                                 FencesDetailCallBack callBack) {
        // A null fence reports null at once, with no cache lookup or request.
        if (stationFence == null) {
            if (callBack != null) {
                callBack.onFencesDetailFinish(null);
            }
            return;
        }
        StationFenceDetail fenceDetail = StationFenceDatasource.getInstance().
                getCache(stationFence.id);
        // A cache hit calls back synchronously. Otherwise the callback runs later from the
        // request's reply.
        if (fenceDetail != null) {
            if (callBack != null) {
                callBack.onFencesDetailFinish(fenceDetail);
            }
            return;
        }
        getStationFencesDetail(currentAddress, location, stationFence, new ServiceCallback() {
            @Override
            public void onServiceCallback(int i, int s, JsonResult jsonResult, Object response) {
                // response is the detail handed on by handleFenceDetail, or null when the reply or
                // its conversion failed.
                StationFenceDetail stationFenceDetail = (StationFenceDetail) response;
                if (callBack != null) {
                    callBack.onFencesDetailFinish(stationFenceDetail);
                }
            }
        });
    }

    /**
     * 单个围栏信息接口请求
     *
     * @param currentAddress 用户当前选点的地址信息
     * @param location       选点经纬度
     * @param stationFence   站点围栏信息
     */
    private void getStationFencesDetail(MapStop currentAddress, LatLng location,
                                        StationFence stationFence,
                                        ServiceCallback<StationFenceDetail> resultCallback) {
        // A null fence is reported with -1 for both codes and no result.
        if (stationFence == null) {
            resultCallback.onServiceCallback(-1, -1, null, null);
            return;
        }
        String lonLatStr = PickAddressLocationUtils.lonLatToString(location);
        HashMap<String, String> extraParamMap = new HashMap<>(8);
        // The trigger comes from the stop's operate type, or from DRAG when there is no stop.
        extraParamMap.put("trigger", RecommendUtils.getTrigger(currentAddress == null ? AddressOperateType.DRAG :
                currentAddress.addressExtension.operateType));
        extraParamMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // fence_id selects the single fence whose detail is requested. The location goes out as a
        // longitude-first string.
        extraParamMap.put("fence_id", stationFence.id);

        final HashMap<String, String> utsMap = new HashMap<>(2);
        utsMap.put("_m", "parking/fence/v2");

        // Request and response are both encrypted. The reply is parsed as TencentFenceData and
        // passed on, together with the requested fence, to handleFenceDetail.
        new ServiceApi.Builder()
                .setUrl(HostUtils.getMapApi() + "xl-lalamap/parking/fence/v2")
                .setUseCommonParams(true)
                .addExtraParams(extraParamMap)
                .setAppSource(BaseDelegateManager.getInstance().getAppSource())
                .addUtParams(utsMap)
                .addParam("location", lonLatStr)
                .setEncryptRequest(true)
                .setEncryptResponse(true)
                .build()
                .get(new ServiceCallback<TencentFenceData>() {
                    @Override
                    public void onServiceCallback(int i, int s, JsonResult jsonResult, TencentFenceData tencentFenceData) {
                        handleFenceDetail(i, s, jsonResult, tencentFenceData, stationFence, resultCallback);
                    }
                }, TencentFenceData.class);
    }

    private void handleFenceDetail(int code, int httpCode, JsonResult jsonResult, TencentFenceData recommendData,
                                   StationFence stationFence, ServiceCallback<StationFenceDetail> resultCallback) {
        if (recommendData != null) {
            // The requested fence id is written onto the reply before conversion and then used as
            // the cache key.
            recommendData.id = stationFence.id;
            StationFenceDetail detail = convertTXStationSpot(recommendData, stationFence);
            // Only non-null details are cached, so a reply that fails to convert is requested
            // again on the next lookup.
            if (detail != null) {
                StationFenceDatasource.getInstance().putCache(recommendData.id, detail);
            }
            if (resultCallback != null) {
                // The request's codes and JSON result are forwarded unchanged, along with the
                // detail or null.
                resultCallback.onServiceCallback(code, httpCode, jsonResult, detail);
            }
        } else {
            if (resultCallback != null) {
                resultCallback.onServiceCallback(code, httpCode, jsonResult, null);
            }
        }
    }

    public void putCache(String id, StationFenceDetail fenceDetail) {
        fenceDetailMap.put(id, fenceDetail);
    }
}
