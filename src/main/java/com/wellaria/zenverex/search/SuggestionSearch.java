/*
 * Front end for suggestion search. The constructor picks a backend delegate through
 * SugSearchFactory, and each query is handed to that delegate. Results come back through a wrapped
 * listener. The wrapper reports every failed result to AnalyManager, then passes every result on
 * to the caller's listener.
 */
package com.wellaria.zenverex.search;

import android.content.Context;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.convert.SugSearchFactory;
import com.wellaria.zenverex.search.convert.SuggestionRequest;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.SuggestionResult;
import com.wellaria.zenverex.search.utils.SearchConverUtils;

import java.util.HashMap;
import java.util.Map;

public class SuggestionSearch {

    private MapType mapType;
    private SuggestionRequest delegate;
    private SuggestionQuery query;

    public SuggestionSearch(Context context, MapType mapType) {
        this.mapType = mapType;
        delegate = SugSearchFactory.createSugSearch(context, mapType);
    }

    /**
     * Returns the delegate's query rather than the locally stored field.
     */
    public SuggestionQuery getQuery() {
        return delegate == null ? null : delegate.getQuery();
    }

    /**
     * 发送输入提示请求。
     */
    public void searchSuggestionAsync(SuggestionQuery query) {
        // Stored before the delegate check, so the failure report always reads the latest query
        // given here.
        this.query = query;
        if (delegate == null) {
            return;
        }
        // Forwarding through setQuery is the only step this method takes.
        delegate.setQuery(query);
    }

    public void setSuggestionResultListener(SuggestionResultListener listener) {
        // Without a delegate the listener is dropped and no callback will ever arrive.
        if (this.delegate == null) {
            return;
        }
        delegate.setResultListener(new SuggestionResultListener() {
            @Override
            public void onGetSuggestions(SuggestionResult result, SearchErrCode sErrCode) {
                // Only results with an error code other than NO_ERROR are reported.
                if (sErrCode != SearchErrCode.NO_ERROR) {
                    Map<String, Object> stringMap = new HashMap<>(8);
                    stringMap.put("map_type", SearchConverUtils.convertMapTypeStr(mapType));
                    // Uses the enum ordinal, so reordering SearchErrCode constants changes the
                    // reported codes.
                    stringMap.put("resultCode", String.valueOf(sErrCode.ordinal()));
                    stringMap.put("times", "1");
                    // Reads the field when the callback runs, so the report describes the most
                    // recent query, which may not be the one that produced this result.
                    if (query != null){
                        stringMap.put("sug_city", query.getCity());
                        stringMap.put("sug_keyword", query.getKeyword());
                        if (query.getLocation() != null){
                            stringMap.put("sug_latlng", query.getLocation().toString());
                        }
                    }
                    AnalyManager.getInstance().report("base_request", String.valueOf(BaseDelegateManager.getInstance().getReportParam()), "sug_query", stringMap);
                }
                // The listener must not be null. It is called for every result, after any report.
                listener.onGetSuggestions(result, sErrCode);
            }
        });
    }

    public interface SuggestionResultListener {
        void onGetSuggestions(SuggestionResult result, SearchErrCode code);
    }
}
