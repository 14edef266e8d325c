/*
 * Resolves a coordinate into an address and nearby points of interest by sending a JSON POST, then
 * passes the outcome to every registered listener. getFromLocationAsync checks the query and
 * builds the request from the shared base delegate's URL and credentials. It adds the device
 * parameters from getMapBaseDeviceParams and a host from getRgeoHost. The callback parses the
 * reply into ReverseGEOCodeBean, convertResult turns it into a RegeocodeResult, and sendRgeoResult
 * hands it out. The listener list is the only state kept between calls, so listeners must be
 * registered before a query or it is dropped without any callback.
 */
package com.wellaria.zenverex.search.delegate.hmap;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.common.util.NetworkUtil;
import com.wellaria.zenverex.map.common.util.SPUtils;
import com.wellaria.zenverex.search.GeocodeQuery;
import com.wellaria.zenverex.search.GeocodeSearch;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.convert.GeocodeSearcher;
import com.wellaria.zenverex.search.convert.SearchAnalytics;
import com.wellaria.zenverex.search.delegate.hmap.model.ReverseGEOCodeBean;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmapGeocodeSearchDelegate implements GeocodeSearcher {
    private final String TAG = "HmapGeocodeSearchDelegate";
    /**
     * Fallback host that getRgeoHost uses when the base delegate's API URL yields no host.
     */
    private static final String MAP_HOST = "https://map-api.freight.example/";

    /**
     * Name of the shared-preferences file that supplies the session id sent with each request.
     */
    private static final String PREFS_LOGIN = "phone.prefs";

    /**
     * Appended directly to the chosen host, so the host must end with a path separator.
     */
    private static final String RGEO_PATH = "lbs-map/map/reverse_geocoding/v1";
    /**
     * Registered listeners in insertion order; nulls and duplicates are rejected on add, so each
     * listener hears a result at most once.
     */
    private final ArrayList<GeocodeSearch.OnGeocodeSearchListener> mListeners = new ArrayList<>();

    public HmapGeocodeSearchDelegate(Context context) {
    }

    @Override
    public void addOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added a second time.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        if (mListeners != null) {
            // After clearing, new queries return early on the empty list and results of requests
            // already in flight are dropped by sendRgeoResult.
            mListeners.clear();
        }
    }

    @Override
    public void getFromLocationAsync(final RegeocodeQuery query) {
        // These returns produce no callback at all, unlike the offline case below; a query without
        // a request map has nothing to send as the body.
        if (CollectionUtil.isEmpty(mListeners) || query == null || query.getMap() == null || query.getMap().size() == 0) {
            return;
        }
        // Offline, listeners still get a callback: an empty result tied to the query plus
        // ERROR_NETWORK, with no analytics event.
        if (!NetworkUtil.isNetworkAvailable()) {
            sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(query), SearchErrCode.ERROR_NETWORK);
            return;
        }

        // addCommonParams is false because getMapBaseDeviceParams already merges RequestUtils
        // common parameters into the params map; that method can throw IllegalArgumentException
        // for an unknown app source, escaping before any request is posted.
        IBaseDelegate baseDelegate = BaseDelegateManager.getInstance().getBaseDelegate();
        ServiceApi serviceApi =
                new ServiceApi.Builder()
                        .url(getRgeoHost(baseDelegate))
                        .params(getMapBaseDeviceParams(baseDelegate))
                        .appSource(baseDelegate.getAppSource())
                        .userMd5(baseDelegate.getUserMd5())
                        .token(baseDelegate.getToken())
                        .addCommonParams(false)
                        .body(new Gson().toJson(query.getMap()))
                        .build();

        // Outcomes: a parse exception or missing data block gives ERROR_JSON without analytics;
        // resultCode 0 gives the converted result with NO_ERROR and a status 0 event; any other
        // code gives an empty result, ERROR_FAIL and status -1.
        serviceApi.post((requestCode, resultCode, result, resultT) -> {
            LogManager.getInstance().log(TAG, "resultCode: " + resultCode);
            ReverseGEOCodeBean reverseGEOCodeBean = null;
            try {
                // Serialising the generic callback result and parsing it back converts it into the
                // typed bean.
                reverseGEOCodeBean = GsonUtil.fromJson(GsonUtil.toJson(result), ReverseGEOCodeBean.class);
            } catch (Exception e) {
                sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(query), SearchErrCode.ERROR_JSON);
                return;
            }
            if (reverseGEOCodeBean != null && reverseGEOCodeBean.getData() != null) {
                // resultCode is the transport outcome from ServiceApi; the bean's own ret field is
                // checked separately inside convertResult.
                if (resultCode == 0) {
                    // Listeners are notified before the analytics event is reported.
                    sendRgeoResult(convertResult(reverseGEOCodeBean, query.getLocation(),query), SearchErrCode.NO_ERROR);
                    SearchAnalytics.getInstance().reportRegeocodeEvent(BaseDelegateManager.getInstance().getApiUrl(),"hmap",0,query.getLocation(),query.getScene());


                } else {
                    sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(query), SearchErrCode.ERROR_FAIL);
                    SearchAnalytics.getInstance().reportRegeocodeEvent(BaseDelegateManager.getInstance().getApiUrl(),"hmap",-1,query.getLocation(),query.getScene());

                }
            } else {
                sendRgeoResult(new RegeocodeResult(null).regeocodeQuery(query), SearchErrCode.ERROR_JSON);
            }
        });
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
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (GeocodeSearch.OnGeocodeSearchListener listener : new ArrayList<>(mListeners)) {
            if (listener != null) {
                listener.onRegeocodeSearched(result, errCode);
            }
        }
    }

    /**
     * Starts from RequestUtils common parameters, then overwrites or adds client type, session id
     * (empty string when none is stored), a channel id chosen by app source, and the access token.
     */
    private Map<String, String> getMapBaseDeviceParams(IBaseDelegate baseDelegate) {
        Map<String, String> params = new HashMap<>(18);
        params.putAll(RequestUtils.getCommonParams());
        params.put("client_type", "21");
        params.put("session_id", SPUtils.getInstance(PREFS_LOGIN).getString("session_id", ""));

        // channel id depends on the host app
        int appSource = BaseDelegateManager.getInstance().getAppSource();
        // Only app sources 1, 4, 5 and 7 have a channel id; for example 4 puts "101", while any
        // other value throws and the request is never sent.
        if (appSource == 1) {
            params.put("channel_id", "10101");
        } else if (appSource == 4) {
            params.put("channel_id", "101");
        } else if (appSource == 5) {
            params.put("channel_id", "10102");
        } else if (appSource == 7) {
            params.put("channel_id", "10103");
        } else {
            throw new IllegalArgumentException("参数错误，未找到指定的AppSource:" + appSource);
        }
        params.put("access_token", baseDelegate.getToken());
        return params;
    }

    private String getRgeoHost(IBaseDelegate baseDelegate) {
        String baseHost = RequestUtils.getHost(baseDelegate.getApiUrl());
        // For example, an empty or null host from getHost gives MAP_HOST + RGEO_PATH; otherwise
        // the base host is used with the same path.
        return (TextUtils.isEmpty(baseHost) ? MAP_HOST : baseHost) + RGEO_PATH;
    }


    /**
     * The returned result always carries the query; when ret is not 0 it holds nothing else, and
     * the POI list is capped at the first ten entries.
     */
    private RegeocodeResult convertResult(ReverseGEOCodeBean reverseGEOCodeBean, LatLng centerPoint, RegeocodeQuery query) {
        RegeocodeResult result = new RegeocodeResult(null);
        List<PoiItem> poiList = null;
        if (reverseGEOCodeBean.getRet() == 0) {
            ReverseGEOCodeBean.DataDTO dataDTO = reverseGEOCodeBean.getData();
            if (dataDTO == null) {
                return result.regeocodeQuery(query);
            }
            result.setFormattedAddress(dataDTO.getFormattedAddress());
            if (dataDTO.getAddressComponent() != null) {
                result.setCity(dataDTO.getAddressComponent().getCity());
            }

            List<ReverseGEOCodeBean.DataDTO.PoisDTO> pois = dataDTO.getPois();
            if (!CollectionUtil.isEmpty(pois)) {
                poiList = new ArrayList<>();
                // at most 10 nearby POIs are returned
                int size = pois.size();
                // For example, 25 POIs are cut to the first 10; null entries among them are
                // skipped, so fewer than 10 items may result.
                if (size > 10) {
                    size = 10;
                }
                for (int i = 0; i < size; i++) {
                    ReverseGEOCodeBean.DataDTO.PoisDTO poiDTO = pois.get(i);
                    if (poiDTO == null) {
                        continue;
                    }
                    PoiItem poiItem =new PoiItem();
                    poiItem.setTown(poiDTO.getTown());
                    poiItem.setArea(poiDTO.getArea());
                    poiItem.title(poiDTO.getName())
                            .address(poiDTO.getAddr())
                            .coordinateType(query.getCoordinateType())
                            .poiId(poiDTO.getUid());
                    // Distance is measured from the query location and truncated by the int cast,
                    // so 123.9 becomes 123; a POI without a point gets neither a position nor a
                    // distance.
                    if (poiDTO.getPoint() != null ) {
                        LatLng poiLatLng = new LatLng(poiDTO.getPoint().getLat(), poiDTO.getPoint().getLng());
                        poiItem.latLng(poiLatLng);
                        float lineDistance = HLLMapUtils.calculateLineDistance(poiLatLng, centerPoint);
                        poiItem.distance((int) lineDistance);
                    }
                    poiList.add(poiItem);
                }
            }
        }
        // A RegeocodeAddress is attached only when at least one POI survived, even if the
        // formatted address and city were set.
        if (!CollectionUtil.isEmpty(poiList)) {
            RegeocodeAddress address = new RegeocodeAddress();
            address.poiList(poiList);
            result.setRegeocodeAddress(address);
        }
        result.regeocodeQuery(query);
        return result;
    }
}
