/*
 * Always builds an AMap suggestion delegate, ignoring mapType. SuggestionSearch therefore never
 * receives a null delegate from it.
 */
package com.wellaria.zenverex.search.convert;

import android.content.Context;

import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.delegate.amap.AmapSugSearchDelegate;

public class SugSearchFactory {

    public static SuggestionRequest createSugSearch(Context context, MapType mapType){
        return new AmapSugSearchDelegate(context);
    }
}
