/*
 * Always returns a new AMap POI delegate. mapType is only logged and plays no part in the choice.
 */
package com.wellaria.zenverex.search.convert;

import android.content.Context;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.delegate.amap.AmapPoiSearchDelegate;

public class PoiSearchFactory {

    public static PoiSearcher createPoiSearch(Context context, MapType mapType) {
        LogManager.getInstance().log("PoiSearchFactory", "poiSearch source from mapType = " + mapType);
        return new AmapPoiSearchDelegate(context);
    }

}
