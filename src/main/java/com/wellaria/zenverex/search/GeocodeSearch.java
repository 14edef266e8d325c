package com.wellaria.zenverex.search;

import android.content.Context;

import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.convert.GeoSearchFactory;
import com.wellaria.zenverex.search.convert.GeocodeSearcher;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.GeocodeResult;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import java.util.List;

/**
 * Geocoding and reverse geocoding. The map type picks the searcher (GeoSearchFactory); async
 * results reach the listeners added here.
 */
public class GeocodeSearch {

    private final GeocodeSearcher delegate;

    public GeocodeSearch(Context context, MapType mapType) {
        delegate = GeoSearchFactory.createGeocodeSearch(context, mapType);
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return delegate == null ? null : delegate.getFromLocation(query);
    }

    public void getFromLocationAsync(RegeocodeQuery query) {
        if (delegate != null) {
            delegate.getFromLocationAsync(query);
        }
    }

    public List<GeoAddress> getFromLocationName(GeocodeQuery query) {
        return delegate == null ? null : delegate.getFromLocationName(query);
    }

    public void getFromLocationNameAsync(GeocodeQuery query) {
        if (delegate != null) {
            delegate.getFromLocationNameAsync(query);
        }
    }

    public void addOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        if (delegate != null) {
            delegate.addOnGeocodeSearchListener(listener);
        }
    }

    public void removeOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        if (delegate != null) {
            delegate.removeOnGeocodeSearchListener(listener);
        }
    }

    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, SearchErrCode code);

        void onGeocodeSearched(GeocodeResult result, SearchErrCode code);
    }
}
