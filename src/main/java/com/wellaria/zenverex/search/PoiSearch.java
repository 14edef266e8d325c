package com.wellaria.zenverex.search;

import android.content.Context;

import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.convert.PoiSearchFactory;
import com.wellaria.zenverex.search.convert.PoiSearcher;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.PoiResult;
import com.wellaria.zenverex.search.model.SearchBound;

/**
 * POI search. The map type picks the searcher (PoiSearchFactory); results reach the listener set
 * here.
 */
public class PoiSearch {

    private final PoiSearcher delegate;

    public PoiSearch(Context context, MapType mapType) {
        delegate = PoiSearchFactory.createPoiSearch(context, mapType);
    }

    public SearchBound getBound() {
        return delegate == null ? null : delegate.getBound();
    }

    public void setBound(SearchBound bound) {
        if (delegate != null) {
            delegate.setBound(bound);
        }
    }

    public PoiResult searchPoi(Query query) {
        return delegate == null ? null : delegate.searchPoi(query);
    }

    public void searchPoiAsync(Query query) {
        if (delegate != null) {
            delegate.searchPoiAsync(query);
        }
    }

    public PoiItem searchPoiById(Query query, String id) {
        return delegate == null ? null : delegate.searchPoiById(query, id);
    }

    public void searchPoiByIdAsync(Query query, String id) {
        if (delegate != null) {
            delegate.searchPoiByIdAsync(query, id);
        }
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        if (delegate != null) {
            delegate.setOnPoiSearchListener(listener);
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, SearchErrCode code);
    }
}
