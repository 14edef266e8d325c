/*
 * Adapts the AMap geocoding service to the app's GeocodeSearcher interface, converting app queries
 * into SDK queries and SDK results back into app models. Synchronous lookups return converted
 * results directly. Async lookups record the app query against its converted SDK query, so the
 * single SDK callback can reattach it to the result. That callback then sends each result and its
 * mapped error code to every registered app listener. If the SDK object cannot be created, every
 * method except destroy returns null or does nothing.
 */
package com.wellaria.zenverex.search.delegate.amap;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.search.GeocodeQuery;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.convert.GeocodeSearcher;
import com.wellaria.zenverex.search.convert.QueryConverter;
import com.wellaria.zenverex.search.convert.SearchModelConverter;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.RegeocodeAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AmapGeocodeSearchDelegate implements GeocodeSearcher {

    private GeocodeSearch geocodeSearch;
    /**
     * Registered app listeners in insertion order; addOnGeocodeSearchListener keeps out null and
     * duplicate entries.
     */
    private final ArrayList<com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener> listeners = new ArrayList<>();


    private GeocodeQuery lastGeocodeQuery;
    private RegeocodeQuery lastRegeocodeQuery;

    /**
     * Keys are the converted SDK queries passed to the async calls; the callback looks up the
     * result's SDK query here to get back the caller's own query, removing the entry as it does
     * so.
     */
    private final HashMap<com.amap.api.services.geocoder.GeocodeQuery, GeocodeQuery> pendingGeocodeQueries = new HashMap<>();
    private final HashMap<com.amap.api.services.geocoder.RegeocodeQuery, RegeocodeQuery> pendingRegeocodeQueries = new HashMap<>();

    public AmapGeocodeSearchDelegate(Context context) {
        // Privacy consent is recorded with the SDK before GeocodeSearch is constructed, which is
        // the step that can throw AMapException.
        ServiceSettings.updatePrivacyShow(context,true,true);
        ServiceSettings.updatePrivacyAgree(context,true);
        // On failure geocodeSearch stays null, and the null checks in the other methods depend on
        // that.
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            LogManager.getInstance().log("AmapGeocodeSearchDelegate", "AMapGeocodeSearchDelegate create exception");
            e.printStackTrace();
        }
    }

    private GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            // The pending entry is removed before the listener check, so it is cleared even when
            // nobody is listening; with a null SDK result there is nothing to look up and query
            // stays null.
            GeocodeQuery query = geocodeResult == null ? null : pendingGeocodeQueries.remove(geocodeResult.getGeocodeQuery());
            if (CollectionUtil.isEmpty(listeners)) {
                return;
            }
            // Listeners are notified whatever the conversion returns, paired with the error code
            // mapped from the SDK's int code i.
            com.wellaria.zenverex.search.model.GeocodeResult result = SearchModelConverter.toGeocodeResult(geocodeResult);
            if (result != null && query != null) {
                // Attaches the query captured when this request was issued.
                result.geocodeQuery(query);
            }
            SearchErrCode errCode = SearchModelConverter.toSearchErrCode(i);
            // Iterating over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException on the live list.
            for (com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onGeocodeSearched(result, errCode);
                }
            }
        }

        @Override
        public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, int i) {
            // Same pairing as the geocode path: the pending reverse-geocode entry is removed
            // first, then its query is attached to the converted result.
            RegeocodeQuery query = regeocodeResult == null ? null : pendingRegeocodeQueries.remove(regeocodeResult.getRegeocodeQuery());
            if (CollectionUtil.isEmpty(listeners)) {
                return;
            }
            com.wellaria.zenverex.search.model.RegeocodeResult result = SearchModelConverter.toRegeocodeResult(regeocodeResult);
            if (result != null && query != null) {
                result.regeocodeQuery(query);
            }
            SearchErrCode errCode = SearchModelConverter.toSearchErrCode(i);
            for (com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, errCode);
                }
            }
        }
    };

    @Override
    public void addOnGeocodeSearchListener(com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener listener) {
        if (geocodeSearch == null) {
            return;
        }
        if (listener != null && !listeners.contains(listener)) {
            // isEmpty is read before the add, so the SDK listener is set only when the list goes
            // from empty to non-empty; if all listeners are removed and one is added again, it is
            // set again.
            boolean isEmpty = listeners.isEmpty();
            listeners.add(listener);
            if (isEmpty) {
                // The SDK listener is registered once, when the first listener is added
                geocodeSearch.setOnGeocodeSearchListener(geocodeSearchListener);
            }
        }
    }

    @Override
    public RegeocodeAddress getFromLocation(RegeocodeQuery regeocodeQuery) {
        if (geocodeSearch == null) {
            return null;
        }
        // Stored before the request as the most recent query.
        lastRegeocodeQuery = regeocodeQuery;
        // If the SDK throws, the exception is only printed and the converter receives null.
        com.amap.api.services.geocoder.RegeocodeAddress regeocodeAddress = null;
        try {
            regeocodeAddress = geocodeSearch.getFromLocation(QueryConverter.toAmapRegeocodeQuery(regeocodeQuery));
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return SearchModelConverter.toRegeocodeAddress(regeocodeAddress);
    }

    @Override
    public void getFromLocationAsync(RegeocodeQuery regeocodeQuery) {
        if (geocodeSearch == null) {
            return;
        }
        lastRegeocodeQuery = regeocodeQuery;
        com.amap.api.services.geocoder.RegeocodeQuery amapQuery = QueryConverter.toAmapRegeocodeQuery(regeocodeQuery);
        // The entry is stored before the request is sent, so it is already there whenever the
        // callback arrives.
        pendingRegeocodeQueries.put(amapQuery, regeocodeQuery);
        geocodeSearch.getFromLocationAsyn(amapQuery);
    }

    @Override
    public List<GeoAddress> getFromLocationName(GeocodeQuery geocodeQuery) {
        if (geocodeSearch == null) {
            return null;
        }
        lastGeocodeQuery = geocodeQuery;
        List<GeocodeAddress> addressList = null;
        try {
            addressList = geocodeSearch.getFromLocationName(QueryConverter.toAmapGeocodeQuery(geocodeQuery));
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return SearchModelConverter.convertGeoAddresses(addressList);
    }

    @Override
    public void getFromLocationNameAsync(GeocodeQuery geocodeQuery) {
        if (geocodeSearch == null) {
            return;
        }
        lastGeocodeQuery = geocodeQuery;
        com.amap.api.services.geocoder.GeocodeQuery amapQuery = QueryConverter.toAmapGeocodeQuery(geocodeQuery);
        pendingGeocodeQueries.put(amapQuery, geocodeQuery);
        geocodeSearch.getFromLocationNameAsyn(amapQuery);
    }

    @Override
    public void removeOnGeocodeSearchListener(com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener listener) {
        if (geocodeSearch == null) {
            return;
        }
        if (listener != null) {
            // The SDK listener stays registered; once the list is empty, the callbacks return
            // right after discarding the pending query.
            listeners.remove(listener);
        }
    }

    @Override
    public void destroy() {
        // geocodeSearch is kept, so later callbacks still run but find no pending query and no
        // listeners.
        listeners.clear();
        pendingGeocodeQueries.clear();
        pendingRegeocodeQueries.clear();
    }
}
