/*
 * Runs an asynchronous keyword POI search against an HTTP service and hands the outcome to one
 * registered listener. searchPoiAsync builds request parameters from a Query with createPoiParams,
 * sends a GET through ServiceApi, and in the callback turns the parsed XLPoiSearchEntity into a
 * PoiResult via convertResult. The listener set through setOnPoiSearchListener is the only state
 * kept. It is read when the response arrives, not when the request is sent.
 */
package com.wellaria.zenverex.search.delegate.hmap;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.search.PoiSearch;
import com.wellaria.zenverex.search.Query;
import com.wellaria.zenverex.search.convert.PoiSearcher;
import com.wellaria.zenverex.search.convert.SearchAnalytics;
import com.wellaria.zenverex.search.delegate.hmap.model.XLPoiSearchEntity;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.PoiResult;
import com.wellaria.zenverex.search.model.SearchBound;
import com.wellaria.zenverex.search.utils.SearchConverUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XlHmapPoiSearchDelegate implements PoiSearcher {
    /**
     * Return code the callback compares against; any other retCode, or a null body, goes down the
     * failure path.
     */
    public static final int API_RET_SUCCESS = 0;
    private static final String TAG = "XlHmapPoiSearchDelegate";
    /**
     * Relative path concatenated directly onto RequestUtils.getBaseUrl(), so the base URL must
     * supply any separating slash.
     */
    private final String API_MAP_POI_RESULT = "xl-lbs-map-svc/map/place/v1";
    /**
     * Read inside the response callback; if it is null at that moment the result is dropped
     * without notice.
     */
    private PoiSearch.OnPoiSearchListener mListener;

    /**
     * The context argument is not stored or used.
     */
    public XlHmapPoiSearchDelegate(Context context) {

    }

    /**
     * Maps the response entity onto a PoiResult. A null entity yields an empty PoiResult, and the
     * POI list is set only when the entity holds at least one POI, so otherwise the list is left
     * unset rather than set to an empty list.
     */
    private PoiResult convertResult(XLPoiSearchEntity data) {
        PoiResult result = new PoiResult();
        if (data != null) {
            result.similarLevel(data.getSimilarLevel());
            result.isLongDistancePoiExist(data.isLongDistancePoiExist());

            if (CollectionUtil.isNotEmpty(data.getPois())) {
                List<PoiItem> poiItemList = new ArrayList<>();
                for (XLPoiSearchEntity.PoiBeans poiBeans : data.getPois()) {
                    // Null entries in the JSON array are skipped, so the output can be shorter
                    // than the pois array.
                    if (poiBeans == null) {
                        continue;
                    }
                    PoiItem poiItem = new PoiItem();
                    poiItem.poiId(poiBeans.getId());
                    poiItem.cityName(poiBeans.getCity());
                    poiItem.cityId(poiBeans.getCityId());
                    poiItem.recSource(poiBeans.getRecSource());
                    poiItem.title(poiBeans.getName());
                    poiItem.address(poiBeans.getAddress());
                    // The highlight getters never return null; an absent list arrives as an
                    // immutable empty list.
                    poiItem.nameHighLight(poiBeans.getNameHighLight());
                    poiItem.addrHighLight(poiBeans.getAddrHighLight());
                    poiItem.adCode(poiBeans.getAdcode());
                    poiItem.provinceName(poiBeans.getProvince());
                    poiItem.district(poiBeans.getDistrict());
                    poiItem.poiSource(poiBeans.getSource());
                    poiItem.cityCode(poiBeans.getCityCode());
                    poiItem.poiType(poiBeans.getType());

                    // Location arrives as a string and SearchConverUtils turns it into a LatLng.
                    poiItem.latLng(SearchConverUtils.stringToLatLng(poiBeans.getLocation()));
                    // Distance is a string: "250" becomes 250, while "250.5" or null throws
                    // NumberFormatException. The exception is printed and the item's distance is
                    // left unset, without dropping the POI.
                    try {
                        poiItem.distance(Integer.parseInt(poiBeans.getDistance()));
                    } catch (NumberFormatException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // getChildren returns a new empty list rather than null, so this check only
                    // filters out the empty case; childPoiList stays unset for POIs without
                    // children.
                    if (CollectionUtil.isNotEmpty(poiBeans.getChildren())) {
                        List<PoiItem> poiItems = new ArrayList<>();
                        for (XLPoiSearchEntity.PoiBeans.ChildrenBean childrenBean : poiBeans.getChildren()) {
                            if (childrenBean == null) {
                                continue;
                            }
                            // Children carry only a subset of fields: no city, codes or highlights
                            // are copied onto them.
                            PoiItem child = new PoiItem();
                            child.sName(childrenBean.getSname());
                            child.title(childrenBean.getName());
                            child.address(childrenBean.getAddress());
                            child.poiId(childrenBean.getId());

                            // Same parsing rule as the parent: a non-integer or null distance is
                            // printed and skipped.
                            try {
                                child.distance(Integer.parseInt(childrenBean.getDistance()));
                            } catch (NumberFormatException | NullPointerException e) {
                                e.printStackTrace();
                            }

                            child.subType(childrenBean.getSubtype());
                            child.latLng(SearchConverUtils.stringToLatLng(childrenBean.getLocation()));
                            poiItems.add(child);
                        }
                        poiItem.childPoiList(poiItems);
                    }

                    poiItemList.add(poiItem);
                }

                result.poiItemList(poiItemList);
            }
        }
        return result;
    }

    /**
     * Builds the query-string map. A null query gives an empty map, though searchPoiAsync already
     * returns early on null.
     */
    private Map<String, String> createPoiParams(final Query query) {
        Map<String, String> params = new HashMap<>();

        if (query != null) {
            // A keyword that is null, empty or whitespace-only falls back to the default search
            // key. Otherwise the untrimmed string is sent, so " cafe " goes out with its spaces.
            params.put("keyword", !TextUtils.isEmpty(query.getQueryString())
                    && !TextUtils.isEmpty(query.getQueryString().trim())
                    ? query.getQueryString() : query.getDefaultSearchKey());
            params.put("key", query.getMapApiKey());
            // Longitude comes first: a point at latitude 39.9, longitude 116.4 is sent as
            // "116.4,39.9". Without a location the literal "0.0,0.0" is sent.
            String locationStr = query.getLocation() == null ? "0.0,0.0" :
                    (query.getLocation().getLongitude() + "," + query.getLocation().getLatitude());
            params.put("location", locationStr);

            params.put("size", String.valueOf(query.getPoiSearchCount()));
            // 容错，避免出现null被拼接到后台
            params.put("city", TextUtils.isEmpty(query.getCity()) ? "" : query.getCity());
            // key and appId are put as returned, so a null from the query lands in the map as a
            // null value.
            params.put("appId", query.getAppId());
            // Sent as the text "true" or "false".
            params.put("cityLimit", Boolean.toString(query.isCityLimit()));
        }

        return params;
    }

    @Override
    public SearchBound getBound() {
        return null;
    }

    @Override
    public void setBound(SearchBound bound) {
    }

    @Override
    public PoiResult searchPoi(Query query) {
        return null;
    }

    @Override
    public void searchPoiAsync(final Query query) {
        // The base delegate supplies the app source. Without it, as without a query, the method
        // only logs and returns, and the listener is never called.
        IBaseDelegate delegate = BaseDelegateManager.getInstance().getDelegate();
        if (query == null || delegate == null) {
            LogManager.getInstance().log(TAG, "searchPoiAsync return");
            return;
        }
        // Analytics parameters, kept separate from the search parameters, carry a single fixed
        // entry.
        Map<String, String> utParams = new HashMap<>(4);
        utParams.put("_m", "req_key_words_search");
        ServiceApi serviceApi = new ServiceApi.Builder()
                .setAppSource(delegate.getAppSource())
                .setUrl(RequestUtils.getBaseUrl() + API_MAP_POI_RESULT)
                .addExtraParams(createPoiParams(query))
                .addUtParams(utParams)
                .setUseCommonParams(true) //自用拼接通用参数
                .build2();
        // The entity class is passed with the callback so the response body is delivered typed as
        // XLPoiSearchEntity.
        serviceApi.get(new ServiceCallback<XLPoiSearchEntity>() {
            @Override
            public void onServiceCallback(int requestTag, int retCode, JsonResult jsonResult, XLPoiSearchEntity data) {
                // There are three outcomes. Success with POIs reports NO_ERROR. Success with no
                // POIs reports ERROR_JSON with the converted result. A non-zero retCode or a null
                // body reports ERROR_SERVER with an empty result holding only the query.
                if (retCode == API_RET_SUCCESS && data != null) {
                    PoiResult poiResult = convertResult(data);
                    poiResult.query(query);
                    if (!CollectionUtil.isEmpty(poiResult.getPoiItemList())) {
                        if (query != null){
                            // Analytics record 0 for a search that returned POIs and -1 for a
                            // failed call; an empty successful response records nothing.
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
                    if (query != null){
                        SearchAnalytics.getInstance().reportSuggestionEvent(BaseDelegateManager.getInstance().getAppSource(), "hmap", -1, query.getQueryString(), query.getLocation(), query.getScene());
                    }
                    if (mListener != null) {
                        // A fresh result is built here so the listener still learns which query
                        // failed.
                        PoiResult result = new PoiResult();
                        result.query(query);
                        mListener.onPoiSearched(result, SearchErrCode.ERROR_SERVER);
                        LogManager.getInstance().log(TAG, "self kw search fail");
                    }
                }

            }
        }, XLPoiSearchEntity.class);
    }

    @Override
    public PoiItem searchPoiById(Query query, String poiId) {
        return null;
    }

    @Override
    public void searchPoiByIdAsync(Query query, String poiId) {

    }

    @Override
    public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        // Replaces any earlier listener. Because the field is read when the response arrives, a
        // request already in flight reports to the newest listener.
        this.mListener = listener;
    }
}
