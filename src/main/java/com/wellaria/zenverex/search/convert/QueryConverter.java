/*
 * Maps the app's query and coordinate models onto AMap service query types. Every method returns
 * null for null input, so optional values pass straight through.
 */
package com.wellaria.zenverex.search.convert;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.search.Query;
import com.wellaria.zenverex.search.SuggestionQuery;
import com.wellaria.zenverex.search.model.SearchBound;

import java.util.ArrayList;
import java.util.List;

public class QueryConverter {

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        // Keeps latitude and longitude order, since both types take latitude first.
        return latLng == null ? null : new LatLonPoint(latLng.getLatitude(), latLng.getLongitude());
    }

    public static List<LatLonPoint> toLatLonPointList(List<LatLng> latLngs) {
        // Null or empty input gives null rather than an empty list. Null entries become null
        // points.
        if (latLngs == null || latLngs.isEmpty()) {
            return null;
        }
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            latLonPoints.add(toLatLonPoint(latLng));
        }
        return latLonPoints;
    }

    public static PoiSearchV2.Query toPoiSearchQuery(Query query){
        if (query == null){
            return null;
        }
        PoiSearchV2.Query sQuery = new PoiSearchV2.Query(query.getQueryString(), query.getCategory(), query.getCity());
        sQuery.setBuilding(query.getBuilding());
        sQuery.setPageNum(query.getPageNum());
        // AMap's page size is taken from getPoiSearchCount.
        sQuery.setPageSize(query.getPoiSearchCount());
        sQuery.setCityLimit(query.isCityLimit());
        sQuery.setShowFields(new PoiSearchV2.ShowFields(query.isRequireExtensions() ? -1 : 0));
        sQuery.setDistanceSort(query.isDistanceSort());
        sQuery.setLocation(toLatLonPoint(query.getLocation()));
        return sQuery;
    }

    public static PoiSearchV2.SearchBound toPoiSearchBound(SearchBound searchBound){
        if (searchBound == null){
            return null;
        }
        PoiSearchV2.SearchBound sBound = null;
        // Shape names must match "Bound", "Polygon" or "Rectangle" exactly, including case. Any
        // other or null shape returns null, which means no bound.
        if (TextUtils.equals(searchBound.getShape(), "Bound")){
            sBound = new PoiSearchV2.SearchBound(toLatLonPoint(searchBound.getCenter()), searchBound.getRadius(), searchBound.isDistanceSort());
        } else if (TextUtils.equals(searchBound.getShape(), "Polygon")){
            sBound = new PoiSearchV2.SearchBound(toLatLonPointList(searchBound.getPolyGonList()));
        } else if (TextUtils.equals(searchBound.getShape(), "Rectangle")){
            sBound = new PoiSearchV2.SearchBound(toLatLonPoint(searchBound.getLowerLeft()), toLatLonPoint(searchBound.getUpperRight()));
        }
        return sBound;
    }

    public static InputtipsQuery toInputtipsQuery(SuggestionQuery query){
        if (query == null){
            return null;
        }
        // Only keyword, city, cityLimit and location are carried over. Countries, bias,
        // restriction, type filter and the session-token flag are not mapped here.
        InputtipsQuery inputtipsQuery = new InputtipsQuery(query.getKeyword(), query.getCity());
        inputtipsQuery.setCityLimit(query.isCityLimit());
        inputtipsQuery.setLocation(toLatLonPoint(query.getLocation()));
        return inputtipsQuery;
    }

    public static RegeocodeQuery toAmapRegeocodeQuery(com.wellaria.zenverex.search.RegeocodeQuery query){
        if (query == null){
            return null;
        }
        RegeocodeQuery sQuery = new RegeocodeQuery(toLatLonPoint(query.getLocation()),
                query.getRadius(), null);
        // requireExtensions selects the "all" extension level, and otherwise "base".
        sQuery.setExtensions(query.isRequireExtensions() ? "all" : "base");
        return sQuery;
    }

    public static GeocodeQuery toAmapGeocodeQuery(com.wellaria.zenverex.search.GeocodeQuery query){
        if (query == null){
            return null;
        }
        // Only the location name and city are carried over.
        GeocodeQuery gQuery = new GeocodeQuery(query.getLocationName(), query.getCity());
        return gQuery;
    }

}
