/*
 * Adapts AMap's Inputtips to the app's SuggestionRequest interface. setQuery converts the app
 * query and starts an async request at once. The wrapper installed by setResultListener converts
 * the returned tips into a SuggestionResult for the app listener.
 */
package com.wellaria.zenverex.search.delegate.amap;

import android.content.Context;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.wellaria.zenverex.search.SuggestionQuery;
import com.wellaria.zenverex.search.SuggestionSearch;
import com.wellaria.zenverex.search.convert.QueryConverter;
import com.wellaria.zenverex.search.convert.SearchModelConverter;
import com.wellaria.zenverex.search.convert.SuggestionRequest;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.SuggestionResult;

import java.util.List;

public class AmapSugSearchDelegate implements SuggestionRequest {
    private Inputtips inputtips;

    public AmapSugSearchDelegate(Context context) {
        // The cast selects the InputtipsQuery constructor overload for the null argument; the real
        // query is supplied later by setQuery.
        inputtips = new Inputtips(context, (InputtipsQuery) null);
    }

    @Override
    public SuggestionQuery getQuery() {
        return inputtips == null ? null : SearchModelConverter.toSuggestionQuery(inputtips.getQuery());
    }

    @Override
    public void setResultListener(final SuggestionSearch.SuggestionResultListener listener) {
        if (inputtips != null && listener != null) {
            inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int rCode) {
                    // A new result is built and delivered on every callback, whatever the tips
                    // list holds, together with the error code mapped from rCode.
                    SuggestionResult result = new SuggestionResult()
                            .suggestionInfoList(SearchModelConverter.convertTips(list));
                    SearchErrCode errorCode = SearchModelConverter.toSearchErrCode(rCode);
                    listener.onGetSuggestions(result, errorCode);
                }
            });
        }
    }

    @Override
    public void setQuery(SuggestionQuery query) {
        // A null query is ignored and sends no request.
        if (inputtips != null && query != null) {
            inputtips.setQuery(QueryConverter.toInputtipsQuery(query));
            inputtips.requestInputtipsAsyn();
        }
    }
}
