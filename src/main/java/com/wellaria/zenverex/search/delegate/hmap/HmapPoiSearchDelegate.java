/*
 * Runs keyword place searches against a POI endpoint and reports each outcome to a single
 * listener. searchPoiAsync builds a JSON body through generateBodyParameter. It posts the body
 * with the base delegate's credentials, plus access-token and client-type parameters when the
 * query has them. The callback maps the returned entries to PoiItem objects. The listener field is
 * the only shared state: setting a new one replaces the old, and a callback that arrives later
 * goes to whichever listener is set at that moment. A query without a usable keyword sends nothing
 * and produces no callback.
 */
package com.wellaria.zenverex.search.delegate.hmap;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.search.PoiSearch;
import com.wellaria.zenverex.search.Query;
import com.wellaria.zenverex.search.convert.PoiSearcher;
import com.wellaria.zenverex.search.convert.SearchAnalytics;
import com.wellaria.zenverex.search.delegate.hmap.model.PoiResultEntity;
import com.wellaria.zenverex.search.delegate.hmap.model.PoiSearchResult;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.PoiResult;
import com.wellaria.zenverex.search.model.SearchBound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmapPoiSearchDelegate implements PoiSearcher {
    private static final String TAG = "HmapPoiSearchDelegate";

    /**
     * Appended to the host derived from the base delegate's API URL; unlike the geocode delegates
     * there is no fallback host.
     */
    private final String API_MAP_POI_RESULT = "lbs-map/map/place/v3";

    /**
     * Value of JsonResult.getRet that marks a successful search.
     */
    public static final int API_RET_SUCCESS = 0;
    /**
     * May be null; every notification checks it first, so a search with no listener still runs and
     * reports analytics.
     */
    private PoiSearch.OnPoiSearchListener mListener;

    public HmapPoiSearchDelegate(Context context) {
    }

    /**
     * Returns null for a null query or a keyword that is empty after space removal, which makes
     * searchPoiAsync skip the request; city, coordinates and buId are added only when present.
     */
    private Map<String, String> generateBodyParameter(Query query) {
        if (query == null) {
            return null;
        }
        String queryKey = query.getQueryString();
        if (!TextUtils.isEmpty(queryKey)) {
            // The pattern matches a single space character, so "coffee shop " becomes
            // "coffeeshop", while tabs and other whitespace stay.
            queryKey = queryKey.replaceAll(" ", "");
        }
        Map<String, String> bodyMap = new HashMap<>();
        if (!TextUtils.isEmpty(queryKey)) {
            bodyMap.put("kw", queryKey);
            LogManager.getInstance().log(TAG, "kw: " + queryKey);
            if (!TextUtils.isEmpty(query.getCity())) {
                bodyMap.put("city", query.getCity());
            }
            // A location with either coordinate zero or negative leaves out both lat and lon, so
            // the search is then not tied to a position.
            if (query.getLocation() != null
                    && query.getLocation().getLatitude() > 0
                    && query.getLocation().getLongitude() > 0) {
                bodyMap.put("lat", String.valueOf(query.getLocation().getLatitude()));
                bodyMap.put("lon", String.valueOf(query.getLocation().getLongitude()));
            }
            if (!TextUtils.isEmpty(query.getBuId())) {
                bodyMap.put("buId", query.getBuId());
            }
            return bodyMap;
        }
        return null;

    }


    @Override
    public void searchPoiAsync(final Query query) {
        Map<String, String> bodyParameter = generateBodyParameter(query);
        if (bodyParameter == null) {
            return;
        }

        //构建JsonRequest
        IBaseDelegate baseDelegate = BaseDelegateManager.getInstance().getBaseDelegate();
        // Unlike the geocode delegates, the builder adds common parameters itself here, and the
        // user hash and token come from the manager rather than the delegate instance.
        ServiceApi.Builder builder =
                new ServiceApi.Builder()
                        .appSource(baseDelegate.getAppSource())
                        .url(RequestUtils.getHost(baseDelegate.getApiUrl()) + API_MAP_POI_RESULT)
                        .userMd5(BaseDelegateManager.getInstance().getUserMd5())
                        .token(BaseDelegateManager.getInstance().getToken())
                        .body(GsonUtil.toJson(bodyParameter))
                        .addCommonParams(true);
        // Optional parameters are added only when non-empty, so a blank access token or client
        // type is never sent.
        if (query != null && !TextUtils.isEmpty(query.getAccessToken())) {
            builder.addParam("access_token", query.getAccessToken());
        }
        if (query != null && !TextUtils.isEmpty(query.getClientType())) {
            builder.addParam("client_type", query.getClientType());
        }
        builder.build().postForResult(new ServiceCallback<PoiSearchResult>() {
            @Override
            public void onServiceCallback(int requestCode, int resultCode, JsonResult jsonResult, PoiSearchResult poiSearchResult) {
                // Success needs transport code 0, a non-null JsonResult and ret equal to
                // API_RET_SUCCESS; anything else reports status -1 and sends an empty PoiResult
                // with ERROR_SERVER.
                if (resultCode == 0 && jsonResult != null && jsonResult.getRet() == API_RET_SUCCESS) {
                    List<PoiResultEntity> poiResultEntities = null;
                    try {
                        // The data block is serialised and parsed again; a parse failure, or a
                        // null parse result whose getPoi throws, is caught, leaving the list null,
                        // so the listener receives a null result with ERROR_JSON.
                        PoiSearchResult poiSearchResultList = GsonUtil.fromJson(GsonUtil.toJson(jsonResult.getData()), PoiSearchResult.class);
                        poiResultEntities = poiSearchResultList.getPoi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Entries are mapped in server order with no cap on count; null entries are
                    // skipped.
                    if (!CollectionUtil.isEmpty(poiResultEntities)) {

                        List<PoiItem> poiItems = new ArrayList<>();
                        for (PoiResultEntity poiResultEntity : poiResultEntities) {
                            if (poiResultEntity == null) {
                                continue;
                            }
                            PoiItem poiItem = new PoiItem();
                            poiItem.setTown(poiResultEntity.town);
                            // The server's distance goes into distanceSummary, not the numeric
                            // distance that the geocode delegates fill.
                            poiItem.distanceSummary(poiResultEntity.distance);
                            poiItem.title(poiResultEntity.name);
                            poiItem.address(poiResultEntity.address);
                            poiItem.poiId(poiResultEntity.getUid());
                            if (poiResultEntity.getLocation() != null) {
                                LatLng latLng = new LatLng(poiResultEntity.getLocation().getLat(), poiResultEntity.getLocation().getLon());
                                poiItem.latLng(latLng);
                            }
                            poiItem.cityName(poiResultEntity.city);
                            poiItem.setArea(poiResultEntity.area);
                            poiItems.add(poiItem);
                        }
                        PoiResult poiResult = new PoiResult();
                        poiResult.query(query);
                        poiResult.poiItemList(poiItems);
                        // If every entry was null the list is empty, and the listener gets the
                        // query with an empty list plus ERROR_JSON, with no analytics event.
                        if (!CollectionUtil.isEmpty(poiItems)) {
                            if (query != null) {
                                // The success event is reported before the listener is notified
                                // and carries the app source and keyword.
                                SearchAnalytics.getInstance().reportSuggestionEvent(BaseDelegateManager.getInstance().getAppSource(), "hmap", 0, query.getQueryString(), query.getLocation(), query.getScene());

                            }

                            if (mListener != null) {
                                mListener.onPoiSearched(poiResult, SearchErrCode.NO_ERROR);
                                LogManager.getInstance().log(TAG, "self kw search success return poi list");
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onPoiSearched(poiResult, SearchErrCode.ERROR_JSON);
                            }
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onPoiSearched(null, SearchErrCode.ERROR_JSON);
                        }
                    }
                } else {
                    if (query != null) {
                        SearchAnalytics.getInstance().reportSuggestionEvent(BaseDelegateManager.getInstance().getAppSource(), "hmap", -1, query.getQueryString(), query.getLocation(), query.getScene());

                    }
                    if (mListener != null) {
                        PoiResult poiResult = new PoiResult();
                        poiResult.query(query);

                        // The same ERROR_SERVER code covers both transport failure and a
                        // non-success ret.
                        mListener.onPoiSearched(poiResult, SearchErrCode.ERROR_SERVER);
                        LogManager.getInstance().log(TAG, "self kw search fail");
                    }
                }
            }
        }, PoiSearchResult.class);
    }

    @Override
    public PoiResult searchPoi(Query query) {
        return null;
    }

    @Override
    public PoiItem searchPoiById(Query query, String id) {
        return null;
    }

    @Override
    public void searchPoiByIdAsync(Query query, String id) {

    }

    @Override
    public void setBound(SearchBound bound) {

    }

    @Override
    public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public SearchBound getBound() {
        return null;
    }

}
