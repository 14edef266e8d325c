/*
 * Static helpers for place search. Two builders make the parameter maps for keyword suggestion and
 * for recommendation, and two signed, encrypted POST calls to the map gateway report back through
 * an OnPoiSearchListener. There is also a history-address delete and a direct AMap keyword search
 * whose results are converted into the same PoiBeans model. getSugParam writes the "location" key
 * that requestPoiBySug reads, and getRecParam writes the "lat"/"lon" keys that requestPoiByRec
 * reads. State shared across calls is one static PoiSearchV2 reused by thirdPoiSearch, plus the
 * needRefreshRecList flag.
 */
package com.wellaria.zenverex.xlmap.common.http;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.amap.api.services.poisearch.SubPoiItemV2;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceApiHelper;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.xlcommon.MapFlowCounter;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.search.utils.SearchConverUtils;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PoiMapService {

    /**
     * Set to true only by a successful deleteHistoryPoi and never reset in this class.
     */
    public static boolean needRefreshRecList = false;
    /**
     * Substituted by getSugParam when the keyword is null, empty or only whitespace.
     */
    public static final String DEFAULT_SEARCH_KEY = "火车站";

    /**
     * Sug 搜索请求
     * @param txt 搜索关键字
     * @param param 请求参数
     */
    public static void requestPoiBySug(final String txt, Map<String, String> param,
                                       final OnPoiSearchListener<PoiSearchEntity> listener) {

        // Mutates the caller's map: "location" is removed from it and sent through addParam
        // instead, so the same map no longer holds its location after this call.
        if (param == null) return;
        if (listener != null) {
            listener.requestBefore();
        }
        String location = param.get("location");
        param.remove("location");

        HashMap<String, String> utParam = new HashMap<>(4);
        utParam.put("_m", "req_key_words_search");

        //poi搜索，地图服务网关uri
        String gatewayV3 = "xl-lbs-map-svc/map/place/v1";
        String url = RequestUtils.getBaseUrl() +gatewayV3;
        LogUtils.logDebug("Poi-Search-Server-Url=="+url);

        final ServiceApi api = new ServiceApi.Builder().url(url)
                .params(param)
                .utParams(utParam)
                .post(true)
                .addParam("location", location)
                .needSign(true)
                .needEncrypt(true)
                .appSource(BaseDelegateManager.getInstance().getAppSource())
                .build();
        api.request(new ServiceCallback() {
            @Override
            public void onServiceCallback(int requestId, int responseCode,
                                          JsonResult jsonResult, Object result) {
                // The untyped result is cast here, which relies on PoiSearchEntity.class being
                // passed as the parse type below.
                onPoiResult(requestId, responseCode, jsonResult, (PoiSearchEntity) result);
            }

            public void onPoiResult(int requestId, int responseCode,
                                    JsonResult jsonResult, PoiSearchEntity poiData) {
                if (listener == null)
                    return;

                // Response code 0 is success, and the request id comes from
                // ServiceApiHelper.getFirstValue on the same api. Any failure reports status 1,
                // with the server message when a JsonResult exists and a generic retry message
                // otherwise.
                if (responseCode == 0) {
                    ServiceApiHelper serviceApiHelper = new ServiceApiHelper(api);
                    String id = serviceApiHelper.getFirstValue();
                    listener.requestSuccess(txt, poiData, id);
                } else {
                    if (jsonResult == null) {
                        listener.requestFail(1, txt, "请求失败，请重试");
                    } else {
                        listener.requestFail(1, txt,
                                jsonResult.getMsg());
                    }
                }
            }
        }, PoiSearchEntity.class);
    }

    /**
     * Unlike requestPoiBySug, this needs a non-null listener, because requestBefore and the result
     * callbacks are called on it directly.
     */
    public static void requestPoiByRec(Map<String, String> param, final OnPoiSearchListener<PoiSearchEntity> listener) {
        if (param == null) return;

        // lat and lon are moved from the caller's map onto addParam, so the map loses those keys;
        // getRecParam always supplies both.
        String lat = param.get("lat");
        String lon = param.get("lon");

        param.remove("lat");
        param.remove("lon");

        listener.requestBefore();
        HashMap<String, String> utParam = new HashMap<>(2);
        utParam.put("_m", "requestPoiByRec");
        final ServiceApi api = new ServiceApi.Builder().url(RequestUtils.getBaseUrl() + "poiRec/xl/map/poi/rec/v1")
                .post(true)
                .utParams(utParam)
                .params(param)
                .addParam("lat", lat)
                .addParam("lon", lon)
                .needSign(true)
                .needEncrypt(true)
                .appSource(BaseDelegateManager.getInstance().getAppSource())
                .build();
        api.request((requestId, code, jsonResult, result) -> {
            if (code == 0) {
                ServiceApiHelper serviceApiHelper = new ServiceApiHelper(api);
                String id = serviceApiHelper.getFirstValue();
                listener.requestSuccess("", result, id);
            } else {
                if (jsonResult == null) {
                    listener.requestFail(0, "", "请求失败，请重试");
                } else {
                    listener.requestFail(0, "",
                            jsonResult.getMsg());
                }
            }
        }, PoiSearchEntity.class);

    }

    public static void deleteHistoryPoi(int addrType, String poiId) {

        Map<String, String> hashMap = new HashMap<>(8);
        // addrType 0 maps to "1" and any other value to "2". This request is neither signed nor
        // encrypted and gives the caller no callback.
        hashMap.put("addr_type", addrType == 0 ? "1" : "2");
        hashMap.put("poi_id", poiId);
        HashMap<String, String> utParam = new HashMap<>(2);
        utParam.put("_m", "v1/deleteHistoryAddress");
        String gatewayV1 = "user-addr-api/v1/deleteHistoryAddress";
        ServiceApi.Builder builder = new ServiceApi.Builder();
        ServiceApi api = builder.url(RequestUtils.getBaseUrl() + gatewayV1)
                .post(true)
                .params(hashMap)
                .appSource(BaseDelegateManager.getInstance().getAppSource())
                .utParams(utParam)
                .build();
        // Only success has an effect, marking the recommendation list for refresh; failures are
        // dropped.
        api.request((requestId, code, jsonResult, result) -> {
            if (code == 0) {
                needRefreshRecList = true;
            }
        });
    }

    /**
     * Delegates with no Stop, so an empty cityId falls back only to the delegate manager's city
     * id.
     */
    public static Map<String, String> getRecParam(int addrType, String lonLat, String cityId) {
        return getRecParam(addrType, lonLat, null, cityId);
    }

    /**
     * Passes an empty cityId, so the city comes from the delegate manager or, if that is empty,
     * from the stop.
     */
    public static Map<String, String> getRecParam(int addrType, String lonLat, Stop stop) {
        return getRecParam(addrType, lonLat, stop, "");
    }

    /**
     * 获取列表请求参数
     *
     * @param addrType 0上车 1下车
     * @param lonLat   经纬度
     * @return param map（至少存在一对经纬度:key="lon"/"lat" value!=null）
     */
    public static Map<String, String> getRecParam(int addrType, String lonLat, Stop stop, String cityId) {

        Map<String, String> param = new HashMap<>(8);
        // addrType is shifted by one for the server, and the page size depends on it. For example,
        // addrType 0 gives addrType "1" and pageSize "10", while addrType 1 gives "2" and "15".
        // Only page 1 is requested.
        param.put("addrType", String.valueOf(addrType + 1));
        param.put("pageSize", String.valueOf(addrType == 0 ? 10 : 15));
        param.put("page", String.valueOf(1));

        String mCity = BaseDelegateManager.getInstance().getCityId();
        if (TextUtils.isEmpty(mCity) && stop != null) {
            mCity = stop.getCityId();
        }
        // The order of priority is the explicit cityId, then the manager's city, then the stop's
        // city. The stop is checked only when the manager's value is empty.
        param.put("cityId", TextUtils.isEmpty(cityId) ? mCity : cityId);
        LatLng latLng = CommonUtils.stringToLatLng(lonLat);
        // When lonLat is empty or does not parse, both coordinates become "0", so requestPoiByRec
        // always finds both keys.
        boolean locSucc = (!TextUtils.isEmpty(lonLat)
                && (latLng != null));
        if (locSucc && latLng != null) {
            param.put("lat", String.valueOf(latLng.latitude));
            param.put("lon", String.valueOf(latLng.longitude));
        } else {
            param.put("lat", String.valueOf(0));
            param.put("lon", String.valueOf(0));
        }
        return param;
    }

    /**
     * 获取sug请求参数
     * @param placeType 0 对应 placeType=1，1 对应 placeType=2
     * @return 请求参数
     */
    public static Map<String, String> getSugParam(String cityId, String keyword, String lonLat,int placeType) {
        Map<String, String> param = new HashMap<>(8);
        // A blank keyword is replaced by DEFAULT_SEARCH_KEY, but a non-blank keyword is sent
        // untrimmed.
        String keyword1 = TextUtils.isEmpty(keyword) || keyword.trim().isEmpty() ? PoiMapService.DEFAULT_SEARCH_KEY : keyword;
        param.put("keyword", keyword1);
        param.put("key", CommonUtils.getMapApiKey());
        // A null or empty location or city is sent as an empty string rather than left out.
        param.put("location", TextUtils.isEmpty(lonLat) ? "" : lonLat);
        param.put("size", "15");
        param.put("city", TextUtils.isEmpty(cityId) ? "" : cityId);
        param.put("appId", CommonUtils.getMapApiId());
        //城市限制
        boolean hllAppSourceLs = BaseDelegateManager.getInstance().getAppSource() == 22;
        boolean cityLimit = hllAppSourceLs;
        param.put("cityLimit", Boolean.toString(cityLimit));
        // Any placeType other than 0 or 1 leaves the placeType key out entirely.
        if (placeType == 0) {
            param.put("placeType", "1");
        } else if (placeType == 1) {
            param.put("placeType", "2");
        }
        return param;
    }

    /**
     * Created by the first thirdPoiSearch whose construction succeeds and reused afterwards; each
     * later call replaces its query and listener.
     */
    private static PoiSearchV2 mPoiSearch;

    public interface PoiSearchCallBack<D> {

        void succeed(String keyword, D data);

        void error(int errorCode);
    }

    /**
     * Only clears the listener; the shared search object is kept for reuse.
     */
    public static void resetPoiSearchListener() {
        if (mPoiSearch != null)
            mPoiSearch.setOnPoiSearchListener(null);
    }

    //搜索POI 第三方
    public static void thirdPoiSearch(final String keyword, String category, String city,
                                      final PoiSearchCallBack<List<PoiSearchEntity.PoiBeans>> callBack) {
        PoiSearchV2.Query query = new PoiSearchV2.Query(keyword, category, city);
        // ShowFields(-1) is passed as it stands, and the page size of 15 matches the size that
        // getSugParam sends.
        PoiSearchV2.ShowFields showFields = new PoiSearchV2.ShowFields(-1);
        query.setShowFields(showFields);
        query.setPageSize(15);
        if (mPoiSearch == null) {
            // If construction throws, the error is only logged and the method returns without
            // calling callBack, so the caller gets neither success nor error.
            try {
                mPoiSearch = new PoiSearchV2(Utils.getApplication(), query);
            } catch (AMapException e) {
                Logger.getLogger("PoiService").log(Level.WARNING, e.getLocalizedMessage());
            }
        } else {
            mPoiSearch.setQuery(query);
        }
        if (mPoiSearch == null)
            return;
        mPoiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResultV2 poiResultV2, int errorCode) {
                // Every result is reported to MapFlowCounter before the callback runs, with the
                // error code attached on failure.
                if(errorCode==AMapException.CODE_AMAP_SUCCESS){
                    MapFlowCounter.getInstance().reportFlowEvent("xl_search_flow","4","1");
                }else{
                    Map<String,Object> results = new HashMap<>(8);
                    results.put("resultCode",errorCode);
                    results.put("errorMsg","");
                    MapFlowCounter.getInstance().reportFlowEvent("xl_search_flow",
                            "4","1",results);
                }

                if (callBack == null) {
                    Logger.getLogger("PoiService").log(Level.INFO, "errorCode: " + errorCode);
                    return;
                }
                // A successful search that returns no POIs still goes to error, carrying the
                // success code. The keyword passed to succeed is the result's query string, or ""
                // when the result has no query.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS
                        && !CollectionUtil.isEmpty(poiResultV2.getPois())) {
                    callBack.succeed(poiResultV2.getQuery() != null ?
                            poiResultV2.getQuery().getQueryString() : "", toPoiBean(poiResultV2));
                } else {
                    callBack.error(errorCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {

            }
        });
        mPoiSearch.searchPOIAsyn();
    }

    /**
     * Maps each non-null PoiItemV2 to a PoiBeans, replacing the snippet with a built address when
     * SearchConverUtils flags the title and snippet. Non-null sub-POIs are nested as children.
     * Location is written as a longitude-latitude string only when a point exists. Expects
     * poiResult.getPois() to be non-null.
     */
    public static List<PoiSearchEntity.PoiBeans> toPoiBean(PoiResultV2 poiResult) {
        List<PoiItemV2> pois = poiResult.getPois();
        List<PoiSearchEntity.PoiBeans> poiBeans = new ArrayList<>();
        for (PoiItemV2 poiItem : pois) {
            if (poiItem == null) {
                continue;
            }
            PoiSearchEntity.PoiBeans poi = new PoiSearchEntity.PoiBeans();
            String formatAddress = poiItem.getSnippet();
            if (SearchConverUtils.addressNeedIntervention(poiItem.getTitle(), formatAddress)) {
                formatAddress = SearchConverUtils.addressIntervention(poiItem.getCityName(),
                        poiItem.getAdName(),
                        poiItem.getTitle());
            }
            poi.setId(poiItem.getPoiId());
            poi.setType(poiItem.getTypeDes());
            poi.setName(poiItem.getTitle());
            poi.setAddress(formatAddress);
            poi.setProvince(poiItem.getProvinceName());
            poi.setDistrict(poiItem.getAdName());
            poi.setCity(poiItem.getCityName());
            poi.setAdcode(poiItem.getAdCode());
            poi.setSource("Gaode");
            LatLonPoint point = poiItem.getLatLonPoint();
            if (point != null) {
                poi.setLocation(CommonUtils.lonLatToString(point.getLongitude(), point.getLatitude()));
            }
            List<SubPoiItemV2> subPois = poiItem.getSubPois();
            if (CollectionUtil.isNotEmpty(subPois)) {
                List<PoiSearchEntity.PoiBeans.ChildrenBean> children = new ArrayList<>();
                for (SubPoiItemV2 childPoiItem : subPois) {
                    if (childPoiItem == null) {
                        continue;
                    }
                    PoiSearchEntity.PoiBeans.ChildrenBean child = new PoiSearchEntity.PoiBeans.ChildrenBean();
                    String formatAddressChild = childPoiItem.getSnippet();
                    if (SearchConverUtils.addressNeedIntervention(childPoiItem.getTitle(), formatAddressChild)) {
                        // Child addresses are rebuilt from the parent's city and district, with
                        // only the child's own title.
                        formatAddressChild = SearchConverUtils.addressIntervention(poiItem.getCityName(),
                                poiItem.getAdName(), childPoiItem.getTitle());
                    }
                    child.setId(childPoiItem.getPoiId());
                    child.setName(childPoiItem.getTitle());
                    child.setAddress(formatAddressChild);
                    LatLonPoint point1 = childPoiItem.getLatLonPoint();
                    if (point1 != null) {
                        child.setLocation(CommonUtils.lonLatToString(point1.getLongitude(), point1.getLatitude()));
                    }
                    child.setSubtype(childPoiItem.getSubTypeDes());
                    children.add(child);
                }
                poi.setChildren(children);
            }
            poiBeans.add(poi);
        }
        return poiBeans;
    }
}
