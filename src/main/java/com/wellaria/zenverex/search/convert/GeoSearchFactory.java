/*
 * Selects the geocode backend by map type. MAP_TYPE_XL gets the XL delegate, which is built
 * without a context. Any other value, including null, gets the AMap delegate.
 */
package com.wellaria.zenverex.search.convert;

import android.content.Context;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.delegate.amap.AmapGeocodeSearchDelegate;
import com.wellaria.zenverex.search.delegate.xlmap.XLMapGeocodeSearchDelegate;

public class GeoSearchFactory {

    public static GeocodeSearcher createGeocodeSearch(Context context, MapType mapType) {
        LogManager.getInstance().log("GeoSearchFactory", "rgcSearch source from mapType = " + mapType);
        if (mapType == MapType.MAP_TYPE_XL){
            return new XLMapGeocodeSearchDelegate();
        }
        return new AmapGeocodeSearchDelegate(context);
    }
}
