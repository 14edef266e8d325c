/*
 * Performs asynchronous reverse geocoding against a remote HTTP service and hands each outcome to
 * registered listeners. getFromLocationAsync checks its input and the network, then builds a
 * request. The request carries the query's passthrough map, the radius and a formatted location,
 * and it is optionally encrypted. The callback converts the returned RGeoEntity through
 * GeoResultConverter and passes the result to sendRgeoResult, which notifies every listener.
 * Listeners must be added before a request is made, because with none registered the request is
 * dropped silently; destroy empties the list.
 */
package com.wellaria.zenverex.search.delegate.xlmap;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.NetworkUtil;
import com.wellaria.zenverex.search.GeocodeQuery;
import com.wellaria.zenverex.search.GeocodeSearch;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.convert.GeoResultConverter;
import com.wellaria.zenverex.search.convert.GeocodeSearcher;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.RGeoEntity;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XLMapGeocodeSearchDelegate implements GeocodeSearcher {

    /**
     * Log tag used by the response callback when it records the result code.
     */
    private final String TAG = "XLMapGeocodeSearchDelegate";
    /**
     * Listeners that receive every reverse geocode result; addOnGeocodeSearchListener keeps out
     * null and duplicate entries.
     */
    private final ArrayList<GeocodeSearch.OnGeocodeSearchListener> mListeners = new ArrayList<>();
    public static final String PRE_HOST = "https://map-api-pre.mapservice.example/";
    public static final String STG_HOST = "https://map-api-stg.mapservice.example/";
    public static final String PRD_HOST = "https://map-api.mapservice.example/";

    /**
     * Picks the base host by substring match on the environment string, and "pre" is tested before
     * "stg". An environment of "stg-2" gives STG_HOST, one containing both "pre" and "stg" gives
     * PRE_HOST, and null or anything else falls through to PRD_HOST.
     */
    public static String getMapApi() {
        String env = BaseDelegateManager.getInstance().getEnvironment();
        if (env == null) {
            env = "";
        }
        if (env.contains("pre")) {
            return PRE_HOST;
        } else if (env.contains("stg")) {
            return STG_HOST;
        } else {
            return PRD_HOST;
        }
    }

    /**
     * Loops over a copy of the listener list, so a listener that adds or removes listeners inside
     * its callback does not disturb the iteration; null entries are skipped.
     */
    private void sendRgeoResult(RegeocodeResult regeocodeResult, SearchErrCode code) {

        if (CollectionUtil.isEmpty(mListeners)) return;
        for (GeocodeSearch.OnGeocodeSearchListener listener : new ArrayList<>(mListeners)) {
            if (listener == null) continue;
            listener.onRegeocodeSearched(regeocodeResult, code);
        }
    }

    @Override
    public void addOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {

        // contains uses equals, so a listener equal to one already registered is not added a
        // second time.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Once the list is cleared, getFromLocationAsync returns without sending a request until a
     * listener is added again.
     */
    @Override
    public void destroy() {

        if (mListeners != null) {
            mListeners.clear();
        }
    }

    @Override
    public void getFromLocationAsync(RegeocodeQuery rgeoCodeQuery) {
        // Returns with no callback at all when there are no listeners, no query or no location, so
        // callers get no error in these cases.
        if (CollectionUtil.isEmpty(mListeners) || rgeoCodeQuery == null || rgeoCodeQuery.getLocation() == null)
            return;

        // When offline, the error is reported at once on the calling thread and no request is
        // built.
        if (!NetworkUtil.isNetworkAvailable()) {
            sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(rgeoCodeQuery), SearchErrCode.ERROR_NETWORK);
            return;
        }

        HashMap<String, String> paramsMap = new HashMap<>();

        //透传筛选参数
        if (rgeoCodeQuery.getMap() != null) {
            // Entries with a null key or value are dropped, and values are sent as their toString
            // form.
            for (Map.Entry<String, Object> entry : rgeoCodeQuery.getMap().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    paramsMap.put(entry.getKey(), entry.getValue().toString());
                }

            }
        }

        // Longitude is passed before latitude.
        String location = GeoResultConverter.formatLatLng(rgeoCodeQuery.getLocation().getLongitude(),
                rgeoCodeQuery.getLocation().getLatitude(), 6);

        // Put after the passthrough entries, so it replaces any "radius" key coming from the
        // query's map.
        paramsMap.put("radius", String.valueOf(rgeoCodeQuery.getRadius()));

        HashMap<String,String> utParams = new HashMap();
        utParams.put("_m", "req_rgeo");

        String domain = getMapApi();
        ServiceApi.Builder builder = new ServiceApi.Builder().setUrl(domain + "xl-map-facade/revgeo")
                .setToken(BaseDelegateManager.getInstance().getToken())
                .setUseCommonParams(true)
                .addUtParams(utParams)
                .addExtraParams(paramsMap);

        // With encryption on, location goes through addParam and both the request and the response
        // are encrypted; otherwise location is an ordinary extra parameter.
        if(rgeoCodeQuery.isNeedEncrypt()){
            builder.addParam("location", location)
                    .setEncryptRequest(true)
                    .setEncryptResponse(true);
        }else{
            builder.addExtraParam("location", location);
        }

        // A null entity reports ERROR_JSON whatever the result code is. Code 0 with an entity
        // gives a converted result with NO_ERROR, and any other code gives ERROR_FAIL. Each
        // failure result has a null address but keeps the original query, so listeners can match
        // it to their request.
        builder.build2().get(new ServiceCallback<RGeoEntity>() {
            @Override
            public void onServiceCallback(int reqId, int resultCode, JsonResult jsonResult, RGeoEntity rGeoEntity) {
                LogManager.getInstance().log(TAG, "resultCode: " + resultCode);
                if (rGeoEntity == null) {
                    sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(rgeoCodeQuery), SearchErrCode.ERROR_JSON);
                    return;
                }
                if (resultCode == 0) {
                    RegeocodeResult regeocodeResult = GeoResultConverter.toRegeocodeResult(rGeoEntity, rgeoCodeQuery);
                    sendRgeoResult(regeocodeResult, SearchErrCode.NO_ERROR);
                } else {
                    sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(rgeoCodeQuery), SearchErrCode.ERROR_FAIL);
                }

            }
        }, RGeoEntity.class);

    }

    @Override
    public void getFromLocationNameAsync(GeocodeQuery geoCodeQuery) {

    }

    @Override
    public RegeocodeAddress getFromLocation(RegeocodeQuery rgeoCodeQuery) {
        return null;
    }

    @Override
    public List<GeoAddress> getFromLocationName(GeocodeQuery geoCodeQuery) {
        return null;
    }

    /**
     * Removing a null listener or one that was never added leaves the list unchanged.
     */
    @Override
    public void removeOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        mListeners.remove(listener);
    }
}
