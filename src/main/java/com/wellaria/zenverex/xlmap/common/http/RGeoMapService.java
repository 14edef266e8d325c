/*
 * Reverse geocoding is done two ways here. createRGeoParams builds the query map, and
 * reverseGeocodeReq sends it to the xl-map-facade/revgeo endpoint and hands the decoded
 * RGeoEntity, or the error code, to a CallBack. toRGeoEntity converts a result already obtained
 * from the AMap SDK into the same RGeoEntity shape. The network path expects a map holding a
 * location entry, which reverseGeocodeReq reads and then removes from that map. Both paths yield
 * RGeoEntity, so consumers read the address the same way whichever source produced it.
 */
package com.wellaria.zenverex.xlmap.common.http;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.common.net.ServiceCallback;
import com.wellaria.zenverex.search.utils.SearchConverUtils;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名   称：逆地理编码
 */
public class RGeoMapService {

    /**
     * 逆地理编码:
     *
     * @param location 参数之间使用逗号隔开，出现在第一个位置的经度，第二个位置的是纬度，e.g.121.485748,31.202855。必传。
     *
     */
    public static HashMap<String, String> createRGeoParams(String location, String radius) {

        // Values are stored exactly as given, and a null radius becomes a null entry rather than
        // being left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("key", CommonUtils.getMapApiKey());
        params.put("appId", "xl-user-app-Android");
        params.put("radius", radius);
        return params;
    }


    public static void reverseGeocodeReq(HashMap<String, String> requestMap, CallBack<RGeoEntity> callBack) {
        // A null map sends nothing and never calls back, so the callback sees neither success nor
        // error.
        if (null == requestMap) return;

        HashMap<String, String> utParamsMap = new HashMap<>();
        utParamsMap.put("_m", "req_rgeo");
        // location is taken out of the caller's map so that addExtraParams does not carry it, and
        // it is then added on its own with addParam. The caller's map has no location afterwards,
        // so passing the same map again sends a null location.
        String location = requestMap.get("location");
        requestMap.remove("location");
        ServiceApi serviceApi = new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "xl-map-facade/revgeo")
                .setAppSource(BaseDelegateManager.getInstance().getAppSource())
                .addUtParams(utParamsMap)
                .setUseCommonParams(true)
                .addExtraParams(requestMap)
                .addParam("location",location)
                .setEncryptRequest(true)
                .setEncryptResponse(true)
                .build2();

        // The decoded object is cast to RGeoEntity. A resultCode of 0 goes to succeed and any
        // other code goes to error. A null callBack drops the result.
        ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void onServiceCallback(int requestCode, int resultCode, JsonResult jsonResult, Object o) {
                RGeoEntity rGeoEntity = (RGeoEntity) o;
                deliverRGeoResult(requestCode, resultCode, jsonResult, rGeoEntity);
            }

            public void deliverRGeoResult(int requestCode, int resultCode, JsonResult jsonResult, RGeoEntity rGeoEntity) {
                if (callBack == null)
                    return;
                if (resultCode == 0) {
                    callBack.succeed(rGeoEntity);
                } else {
                    callBack.error(resultCode);
                }
            }
        };

        // RGeoEntity.class is the type the response is decoded into, and that object reaches
        // onServiceCallback as the Object that is cast there.
        serviceApi.get(serviceCallback, RGeoEntity.class);
    }

    /**
     * 高德SDK返回对象转成通用的逆地理对象
     */
    public static RGeoEntity toRGeoEntity(RegeocodeResult regeocodeResult){

        // regeocodeResult, its query and its address are dereferenced without checks, so all three
        // must be non-null.
        RGeoEntity rGeoEntity = new RGeoEntity();
        RGeoEntity.AddressComponentBean addressComponentBean = new RGeoEntity.AddressComponentBean();

        // The entity's coordinate comes from the queried point, not from any POI, so it matches
        // what was asked for.
        LatLonPoint latLonPoint = regeocodeResult.getRegeocodeQuery().getPoint();

        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String city = regeocodeAddress.getCity();//当前位置城市
        String formatAddress = regeocodeAddress.getFormatAddress();//地址信息
        String adcode = regeocodeAddress.getAdCode();//区域编码
        String district = regeocodeAddress.getDistrict();//区
        String province = regeocodeAddress.getProvince();//省


        List<RGeoEntity.AddressComponentBean.PoisBean> poisBeanList = new ArrayList<>();

        List<PoiItem> poiItemList = regeocodeAddress.getPois();
        if (poiItemList != null) {
            // Null entries are skipped, so the output list can be shorter than the SDK list, while
            // the remaining POIs keep the SDK order.
            for (PoiItem item : poiItemList) {
                if (item == null) {
                    continue;
                }
                RGeoEntity.AddressComponentBean.PoisBean poisBean = new RGeoEntity.AddressComponentBean.PoisBean();
                String address = item.getSnippet();//poi的地址信息
                // When SearchConverUtils flags the title and snippet pair, the snippet is replaced
                // by an address built from the result's city, its district and the POI title.
                if (SearchConverUtils.addressNeedIntervention(item.getTitle(), item.getSnippet())) {
                    address = SearchConverUtils.addressIntervention(regeocodeAddress.getCity(), regeocodeAddress.getDistrict(), item.getTitle());
                }
                poisBean.setName(item.getTitle());//poi名称
                poisBean.setAddress(address);//poi的地址信息
                poisBean.setDistance(item.getDistance());//到中心点的距离
                LatLonPoint mLatLonPoint = item.getLatLonPoint();
                // A POI without a point is still kept, but it has no location string.
                // lonLatToString receives longitude first, matching the "lon,lat" order that the
                // request parameter uses.
                if (mLatLonPoint != null) {
                    poisBean.setLocation(CommonUtils.lonLatToString(mLatLonPoint.getLongitude(), mLatLonPoint.getLatitude()));//location :经度、纬度
                }
                poisBean.setId(item.getPoiId());//poi的id
                poisBean.setType(item.getTypeDes());//poi类型
                poisBeanList.add(poisBean);
            }
        }

        //组装 addressComponent
        addressComponentBean.setCity(city);
        addressComponentBean.setProvince(province);
        addressComponentBean.setAdcode(adcode);
        addressComponentBean.setDistrict(district);
        addressComponentBean.setPois(poisBeanList);

        //组装 reGeoResult
        rGeoEntity.setFormattedAddress(formatAddress);
        rGeoEntity.setAddressComponent(addressComponentBean);
        // LatLng takes latitude first, the reverse of the string order used for the POIs above.
        rGeoEntity.setLatLng(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
        return rGeoEntity;
    }
}
