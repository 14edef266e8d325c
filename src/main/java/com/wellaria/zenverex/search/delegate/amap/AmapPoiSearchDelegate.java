/*
 * Adapts AMap's PoiSearchV2 to the app's PoiSearcher interface. Each search converts the app
 * Query, sets it on the one shared SDK object, and runs it either synchronously or asynchronously.
 * Async results come back through the wrapper installed by setOnPoiSearchListener, which converts
 * them and attaches lastQuery, the query from the most recent search call. If the SDK object
 * cannot be created, every method returns null or does nothing.
 */
package com.wellaria.zenverex.search.delegate.amap;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.search.PoiSearch;
import com.wellaria.zenverex.search.Query;
import com.wellaria.zenverex.search.convert.PoiSearcher;
import com.wellaria.zenverex.search.convert.QueryConverter;
import com.wellaria.zenverex.search.convert.SearchModelConverter;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.PoiResult;
import com.wellaria.zenverex.search.model.SearchBound;

import java.util.ArrayList;
import java.util.List;

public class AmapPoiSearchDelegate implements PoiSearcher {

    private PoiSearchV2 poiSearch;
    /**
     * Overwritten by every search call and read when async callbacks run, so overlapping async
     * searches all get whichever query was set last.
     */
    private Query lastQuery;

    private AmapPoiSearchDelegate() {
    }

    public AmapPoiSearchDelegate(Context context) {
        if (poiSearch == null) {
            ServiceSettings.updatePrivacyShow(context,true,true);
            ServiceSettings.updatePrivacyAgree(context,true);
            try {
                // Created with a null query; each search method sets its own query before running.
                poiSearch = new PoiSearchV2(context, null);
            } catch (AMapException e) {
                LogManager.getInstance().log("AmapPoiSearchDelegate", "AMapPoiSearchDelegate PoiSearch create exception");
                e.printStackTrace();
            }
        }
    }

    @Override
    public SearchBound getBound() {
        if (poiSearch == null) {
            return null;
        }
        // Reads the bound the SDK object currently holds and converts it back to the app model.
        return SearchModelConverter.toSearchBound(poiSearch.getBound());
    }

    @Override
    public PoiResult searchPoi(Query query) {
        if (poiSearch == null) {
            return null;
        }

        lastQuery = query;
        try {
            // setQuery must come before searchPOI, because the search runs against whatever query
            // the SDK object holds.
            poiSearch.setQuery(QueryConverter.toPoiSearchQuery(query));
            PoiResultV2 poiResultV2 = poiSearch.searchPOI();
            return SearchModelConverter.toPoiResult(poiResultV2);
        } catch (AMapException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void searchPoiAsync(Query query) {
        if (poiSearch == null) {
            return;
        }

        lastQuery = query;
        poiSearch.setQuery(QueryConverter.toPoiSearchQuery(query));
        try {
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PoiItem searchPoiById(Query query, String poiId) {
        if (poiSearch == null) {
            return null;
        }

        lastQuery = query;
        try {
            poiSearch.setQuery(QueryConverter.toPoiSearchQuery(query));
            // Looks up a single POI by ID under the query just set; an AMapException yields null.
            PoiItemV2 amapPoiItem = poiSearch.searchPOIId(poiId);
            return SearchModelConverter.toPoiItemFromV2(amapPoiItem);
        } catch (AMapException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void searchPoiByIdAsync(Query query, String poiId) {
        if (poiSearch == null) {
            return;
        }

        lastQuery = query;
        poiSearch.setQuery(QueryConverter.toPoiSearchQuery(query));
        poiSearch.searchPOIIdAsyn(poiId);
    }

    @Override
    public void setBound(SearchBound searchBound) {
        if (poiSearch == null) {
            return;
        }
        poiSearch.setBound(QueryConverter.toPoiSearchBound(searchBound));
    }

    @Override
    public void setOnPoiSearchListener(final PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        if (poiSearch == null) {
            return;
        }

        // A null listener is ignored, leaving any wrapper already installed on the SDK object in
        // place.
        if (onPoiSearchListener != null) {
            poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResultV2 poiResultV2, int i) {
                    PoiResult poiResult = SearchModelConverter.toPoiResult(poiResultV2);
                    // A null converted result skips attaching the query but is still passed to the
                    // listener.
                    if (poiResult != null) {
                        poiResult.query(lastQuery);
                    }
                    com.wellaria.zenverex.search.enums.SearchErrCode errCode = SearchModelConverter.toSearchErrCode(i);
                    onPoiSearchListener.onPoiSearched(poiResult, errCode);
                }

                @Override
                public void onPoiItemSearched(PoiItemV2 poiItemV2, int i) {
                    // ID lookups are reported through onPoiSearched as a PoiResult holding at most
                    // one item; when conversion yields null, the item list is left unset.
                    PoiResult poiResult = new PoiResult();
                    PoiItem item = SearchModelConverter.toPoiItemFromV2(poiItemV2);
                    if (item != null) {
                        List<PoiItem> poiItemList = new ArrayList<>();
                        poiItemList.add(item);
                        poiResult.poiItemList(poiItemList);
                    }
                    // The result also carries lastQuery and the bound the SDK object holds at the
                    // moment the callback runs.
                    poiResult.query(lastQuery).bound(getBound());
                    com.wellaria.zenverex.search.enums.SearchErrCode errCode = SearchModelConverter.toSearchErrCode(i);
                    onPoiSearchListener.onPoiSearched(poiResult, errCode);
                }
            });
        }
    }

}
