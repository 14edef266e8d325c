/*
 * Resolves a LatLng to an RGeoEntity and hands success or an error code to a single CallBack.
 * createRGeoParams builds the map that reverseGeocodeReqWithThirdLib sends to the facade. On
 * failure, and only when useThirdLib is set, control passes to thirdReverseGeoReq, whose SDK
 * result goes through toRGeoEntity. Both paths therefore deliver the same model. onDestroy only
 * drops the field references.
 */
package com.wellaria.zenverex.xlmap.common.http;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.map.xlcommon.MapFlowCounter;
import com.wellaria.zenverex.search.utils.SearchConverUtils;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Server reverse geocoding, with an optional AMap fallback. The GeocodeSearch, its listener and
 * the query of the latest fallback call are kept in fields.
 */
public class RGeoCompoundService {

    private GeocodeSearch.OnGeocodeSearchListener mGeocodeSearchListener;

    private GeocodeSearch mGeoSearch;

    private RegeocodeQuery mRGeocodeQuery;

    /**
     * All four keys are always present; a null latLngStr or radius is stored as a null value.
     */
    public HashMap<String, String> createRGeoParams(String latLngStr, String radius) {
        HashMap<String, String> map = new HashMap<>();
        map.put("location", latLngStr);
        map.put("key", CommonUtils.getMapApiKey());
        map.put("appId", "xl-user-app-Android");
        map.put("radius", radius);
        return map;
    }

    /**
     * Only nulls the three fields; no request is cancelled and no listener is detached from a
     * search object here.
     */
    public void onDestroy() {
        if (mGeoSearch != null) {
            mGeoSearch = null;
        }

        if (mGeocodeSearchListener != null) {
            mGeocodeSearchListener = null;
        }

        if (mRGeocodeQuery != null) {
            mRGeocodeQuery = null;
        }
    }


    /*******************************************************************************************************************
     * 逆地址解析Rgeo请求
     *******************************************************************************************************************/

    public void reverseGeocodeReqWithThirdLib(final Context context, final LatLng latLng, HashMap<String, String> param,
                                              final boolean useThirdLib, final CallBack<RGeoEntity> callBack) {
        // The caller's map loses its "location" key, which is re-added through addParam. The
        // latLng argument, not that string, is what gets attached to the result and used by any
        // fallback.
        if (param == null) {
            return;
        }

        HashMap<String, String> utParam = new HashMap<>();
        utParam.put("_m", "req_rgeo");
        String location = param.get("location");
        param.remove("location");
        new ServiceApi.Builder().url(RequestUtils.getBaseUrl() + "xl-map-facade/revgeo")
                .appSource(BaseDelegateManager.getInstance().getAppSource())
                .utParams(utParam)
                .post(true)
                .params(param)
                .addParam("location", location)
                .needSign(true)
                .needEncrypt(true)
                .build()
                .request(new ServiceCallback() {
                    @Override
                    public void onServiceCallback(int requestId, int responseCode, JsonResult jsonResult, Object o) {
                        // The cast relies on RGeoEntity.class being passed as the parse type
                        // below.
                        onRGeoResult(requestId, responseCode, jsonResult, (RGeoEntity) o);
                    }

                    public void onRGeoResult(int requestId, int responseCode, JsonResult jsonResult,
                                             RGeoEntity result) {

                        // With no callBack there is nothing to report to, so even the fallback is
                        // skipped.
                        if (callBack == null) {
                            return;
                        }

                        // On success the entity's coordinate is set to the requested latLng before
                        // it is delivered.
                        if (responseCode == 0) {
                            result.setLatLng(latLng);
                            callBack.succeed(result);
                        } else {
                            // 接口失败时按需降级为第三方逆地理解析
                            if (useThirdLib) {
                                // The fallback reuses the same callBack, so from this point error
                                // codes come from AMapException instead of the server response
                                // code.
                                thirdReverseGeoReq(context, latLng, callBack);
                            } else {
                                callBack.error(responseCode);
                            }
                        }
                    }
                }, RGeoEntity.class);
    }

    /**
     * Needs a non-null Context and latLng. The listener reports each result to MapFlowCounter
     * before forwarding it to callBack.
     */
    public void thirdReverseGeoReq(Context context, LatLng latLng, final CallBack<RGeoEntity> callBack) {
        if (callBack == null) {
            return;
        }

        // A search object, listener and query are created for each request. Construction errors
        // are printed and reported to the callback.
        mGeocodeSearchListener = null;
        mRGeocodeQuery = null;
        try {
            mGeoSearch = new GeocodeSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Any construction exception is reported as CODE_AMAP_CLIENT_ERRORCODE_MISSSING,
            // whatever its real cause.
            callBack.error(AMapException.CODE_AMAP_CLIENT_ERRORCODE_MISSSING);
            return;
        }

        if (mGeocodeSearchListener == null) {
            mGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                    if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                        MapFlowCounter.getInstance().reportFlowEvent("xl_rgeo_flow","4","1");
                    }else{
                        Map<String,Object> results = new HashMap<>(8);
                        results.put("resultCode",resultCode);
                        results.put("errorMsg","");
                        MapFlowCounter.getInstance().reportFlowEvent("xl_rgeo_flow",
                                "4","1",results);
                    }
                    // Only the SDK success code goes through toRGeoEntity; any other code is
                    // passed to callBack.error unchanged.
                    if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                        callBack.succeed(toRGeoEntity(result));

                    } else {
                        callBack.error(resultCode);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int resultCode) {

                }
            };
        }

        mGeoSearch.setOnGeocodeSearchListener(mGeocodeSearchListener);
        // The query is created with a 1000f radius for each request.
        if (mRGeocodeQuery == null) {
            mRGeocodeQuery = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 1000f, null);
        } else {
            mRGeocodeQuery.setPoint(new LatLonPoint(latLng.latitude, latLng.longitude));
        }

        // GeocodeSearch.ALL requests the extended result, which carries the POI list that
        // toRGeoEntity reads.
        mRGeocodeQuery.setExtensions(GeocodeSearch.ALL);
        mGeoSearch.getFromLocationAsyn(mRGeocodeQuery);

    }

    /**
     * Copies city, province, adcode and district into the component and the formatted address onto
     * the entity. Each non-null nearby POI becomes a PoisBean with name, address, distance,
     * location, id and type. Expects the result's query and address to be non-null. The entity's
     * coordinate comes from the query point, which is the requested location.
     */
    public RGeoEntity toRGeoEntity(RegeocodeResult result) {
        RGeoEntity entity = new RGeoEntity();
        RGeoEntity.AddressComponentBean component = new RGeoEntity.AddressComponentBean();
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        String city = regeocodeAddress.getCity();
        String formattedAddress = regeocodeAddress.getFormatAddress();
        String adcode = regeocodeAddress.getAdCode();
        String district = regeocodeAddress.getDistrict();
        String province = regeocodeAddress.getProvince();

        ArrayList<RGeoEntity.AddressComponentBean.PoisBean> poisBeans = new ArrayList<>();
        List<PoiItem> pois = regeocodeAddress.getPois();
        if (pois != null) {
            Iterator<PoiItem> iterator = pois.iterator();
            PoiItem next;
            while (iterator.hasNext()) {
                if ((next = iterator.next()) == null) {
                    continue;
                }
                RGeoEntity.AddressComponentBean.PoisBean poisBean = new RGeoEntity.AddressComponentBean.PoisBean();
                String formatAddress = next.getSnippet();
                // As in PoiMapService.toPoiBean, the snippet is replaced by an address built from
                // city, district and title when SearchConverUtils flags it.
                if (SearchConverUtils.addressNeedIntervention(next.getTitle(), formatAddress)) {
                    formatAddress = SearchConverUtils.addressIntervention(regeocodeAddress.getCity(),
                            regeocodeAddress.getDistrict(),
                            next.getTitle());
                }
                poisBean.setName(next.getTitle());
                poisBean.setAddress(formatAddress);
                poisBean.setDistance(next.getDistance());
                LatLonPoint latLonPoint = next.getLatLonPoint();
                if (latLonPoint != null) {
                    poisBean.setLocation(CommonUtils.lonLatToString(latLonPoint.getLongitude(),
                            latLonPoint.getLatitude()));
                }
                poisBean.setId(next.getPoiId());
                poisBean.setType(next.getTypeDes());
                poisBeans.add(poisBean);
            }
        }

        component.setCity(city);
        component.setProvince(province);
        component.setAdcode(adcode);
        component.setDistrict(district);
        component.setPois(poisBeans);
        entity.setFormattedAddress(formattedAddress);
        entity.setAddressComponent(component);
        entity.setLatLng(new LatLng(point.getLatitude(), point.getLongitude()));
        return entity;
    }
}
