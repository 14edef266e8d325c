/*
 * Turns a coordinate into an address, administrative details and nearby points of interest through
 * a GET request, then delivers the result to every registered listener. The query string carries
 * the location, key, app id and radius. getFromLocationAsync checks its inputs, builds parameters
 * with createRGeoParams and the URL with getRgeoHost, and lets ServiceApi parse the reply into
 * XLRgeoCodeBean. convertResult then fills a RegeocodeResult that sendRgeoResult hands out. The
 * listener list is the only state; a query made with no listener registered is dropped without a
 * callback.
 */
package com.wellaria.zenverex.search.delegate.hmap;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.NetworkUtil;
import com.wellaria.zenverex.search.GeocodeQuery;
import com.wellaria.zenverex.search.GeocodeSearch;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.convert.GeocodeSearcher;
import com.wellaria.zenverex.search.convert.SearchAnalytics;
import com.wellaria.zenverex.search.delegate.hmap.model.XLRgeoCodeBean;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;
import com.wellaria.zenverex.search.utils.SearchConverUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XlHmapGeocodeSearchDelegate implements GeocodeSearcher {
    private final String TAG = "XlHmapGeocodeSearchDelegate";
    /**
     * Fallback host used by getRgeoHost when the base delegate's API URL yields no host.
     */
    private static final String MAP_HOST = "https://map-api.ride.example/";


    /**
     * Appended directly to the chosen host, so that host must end with a path separator.
     */
    private static final String RGEO_PATH = "xl-map-facade/revgeo";
    /**
     * Registered listeners in insertion order; add rejects nulls and duplicates.
     */
    private final ArrayList<GeocodeSearch.OnGeocodeSearchListener> mListeners = new ArrayList<>();

    public XlHmapGeocodeSearchDelegate(Context context) {
    }

    @Override
    public void addOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    @Override
    public void getFromLocationAsync(final RegeocodeQuery query) {
        IBaseDelegate baseDelegate = BaseDelegateManager.getInstance().getBaseDelegate();
        // Requires a listener, a base delegate and a query with a location; the distinct log
        // markers show which early return was taken.
        if (CollectionUtil.isEmpty(mListeners)|| baseDelegate == null || query == null || query.getLocation() == null) {
            LogManager.getInstance().log(TAG, "getFromLocationAsync return 1");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            LogManager.getInstance().log(TAG, "getFromLocationAsync return 2");

            // Offline, listeners get an empty result tied to the query with ERROR_NETWORK, and no
            // analytics event is sent.
            sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(query), SearchErrCode.ERROR_NETWORK);
            return;
        }
        HashMap<String, String> headList = new HashMap<>();
        // Extra request header sent alongside the query-string parameters.
        headList.put("_m", "req_rgeo");
        HashMap<String, String> rGeoParams = createRGeoParams(query);
        new ServiceApi.Builder()
                .url(getRgeoHost(baseDelegate))
                .appSource(baseDelegate.getAppSource())
                .headers(headList)
                .addCommonParams(true)
                .params(rGeoParams)
                .build().getForResult((requestCode, resultCode, result, resultT) -> {
            LogManager.getInstance().log(TAG, "resultCode: " + resultCode);
            // Because ServiceApi parses the body itself, there is no separate JSON error: a
            // non-zero code or missing bean gives ERROR_FAIL with status -1, success gives
            // NO_ERROR with status 0.
            if (resultCode == 0 && resultT != null) {
                sendRgeoResult(convertResult(resultT,query), SearchErrCode.NO_ERROR);
                // baseDelegate is captured from the outer call, so the event uses the API URL read
                // when the request was made.
                SearchAnalytics.getInstance().reportRegeocodeEvent(baseDelegate.getApiUrl(), "hmap", 0, query.getLocation(), query.getScene());

            } else {
                sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(query), SearchErrCode.ERROR_FAIL);
                SearchAnalytics.getInstance().reportRegeocodeEvent(baseDelegate.getApiUrl(), "hmap", -1, query.getLocation(), query.getScene());

            }
        }, XLRgeoCodeBean.class);

    }


    /**
     * Longitude is passed before latitude, with 6 as the last argument to lonLatToString; key and
     * appId are put even when null, and radius becomes text, so 500 gives "500".
     */
    private HashMap<String, String> createRGeoParams(RegeocodeQuery query) {
        HashMap<String, String> params = new HashMap<>();
        if (query != null) {
            if (query.getLocation() != null) {
                params.put("location", SearchConverUtils.lonLatToString(query.getLocation().getLongitude(),query.getLocation().getLatitude(),6));
            }
            params.put("key", query.getMapApiKey());
            params.put("appId", query.getAppId());
            params.put("radius", String.valueOf(query.getRadius()));
        }
        return params;
    }

    @Override
    public void getFromLocationNameAsync(GeocodeQuery query) {

    }

    @Override
    public void removeOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        // Removing a null or unregistered listener leaves the list unchanged.
        mListeners.remove(listener);
    }

    @Override
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return null;
    }

    @Override
    public List<GeoAddress> getFromLocationName(GeocodeQuery query) {
        return null;
    }

    private void sendRgeoResult(RegeocodeResult result, SearchErrCode errCode) {
        if (CollectionUtil.isEmpty(mListeners)) {
            return;
        }
        // A copy is iterated so listeners may register or unregister during their callback.
        for (GeocodeSearch.OnGeocodeSearchListener listener : new ArrayList<>(mListeners)) {
            if (listener != null) {
                listener.onRegeocodeSearched(result, errCode);
            }
        }
    }

    private String getRgeoHost(IBaseDelegate baseDelegate) {
        String baseHost = RequestUtils.getHost(baseDelegate.getApiUrl());
        // For example, an empty or null host from getHost gives MAP_HOST + RGEO_PATH; otherwise
        // the base host is used.
        return (TextUtils.isEmpty(baseHost) ? MAP_HOST : baseHost) + RGEO_PATH;
    }


    /**
     * A null bean yields only the query; otherwise a RegeocodeAddress is always attached, with its
     * fields unset when there is no address component, and all POIs are kept uncapped.
     */
    private RegeocodeResult convertResult(XLRgeoCodeBean xlRgeoCodeBean, RegeocodeQuery query) {
        RegeocodeResult result = new RegeocodeResult(null);
        if (xlRgeoCodeBean == null) {
            return result.regeocodeQuery(query);
        }
        result.setFormattedAddress(xlRgeoCodeBean.getFormattedAddress());

        RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
        List<PoiItem> poiList = null;


        if (xlRgeoCodeBean.getAddressComponent() != null) {
            result.setCity(xlRgeoCodeBean.getAddressComponent().getCity());
            List<XLRgeoCodeBean.AddressComponentBean.PoisBean> safePois = xlRgeoCodeBean.getAddressComponent().getPois();
            if (!CollectionUtil.isEmpty(safePois)) {
                poiList = new ArrayList<>();
                int poiSize = safePois.size();
                for (int i = 0; i < poiSize; i++) {
                    XLRgeoCodeBean.AddressComponentBean.PoisBean poisBean = safePois.get(i);
                    if (poisBean == null) {
                        continue;
                    }
                    PoiItem poiItem = new PoiItem();

                    poiItem.title(poisBean.getName());
                    poiItem.address(poisBean.getAddress());
                    // A missing distance becomes 0; intValue drops any fraction of a
                    // floating-point value, so 87.6 gives 87.
                    poiItem.distance(poisBean.getDistance() == null ? 0 : poisBean.getDistance().intValue());
                    if (query != null) {
                        poiItem.coordinateType(query.getCoordinateType());
                    }
                    poiItem.poiId(poisBean.getId());
                    // The POI location arrives as a string and is converted to a LatLng by
                    // SearchConverUtils.
                    poiItem.latLng(SearchConverUtils.stringToLatLng(poisBean.getLocation()));
                    poiItem.poiSource(poisBean.getSource());
                    poiList.add(poiItem);
                }
            }
            // Administrative fields are copied only inside this branch, so without an address
            // component they stay unset.
            regeocodeAddress.cityCode(xlRgeoCodeBean.getAddressComponent().getCityCode());
            regeocodeAddress.city(xlRgeoCodeBean.getAddressComponent().getCity());
            regeocodeAddress.province(xlRgeoCodeBean.getAddressComponent().getProvince());
            regeocodeAddress.adCode(xlRgeoCodeBean.getAddressComponent().getAdcode());
            regeocodeAddress.district(xlRgeoCodeBean.getAddressComponent().getDistrict());
        }

        // The POI list is attached only when at least one non-null entry was converted.
        if (!CollectionUtil.isEmpty(poiList)) {
            regeocodeAddress.poiList(poiList);
        }
        result.setRegeocodeAddress(regeocodeAddress);
        result.regeocodeQuery(query);
        return result;
    }


}
