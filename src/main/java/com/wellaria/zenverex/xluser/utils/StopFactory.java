/*
 * Builds route Stop objects from three kinds of input: a saved address or search POI, a
 * reverse-geocode result, and a recommended pickup spot paired with a reverse-geocode result.
 * Every builder resolves city id and name with the same rule: prefer the city code and look up its
 * name in cityEntityList, else look up the id from the city name, else use the district when the
 * adcode is valid. The recommendation paths also read the previous Stop and shorten its POI type
 * in place with subPoiType. They then append the new POI type, so the type has the form
 * "prefix_type".
 */
package com.wellaria.zenverex.xluser.utils;

import android.os.Parcel;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.businesss.address.AddressConverter;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.RecSourceUtils;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.model.PoiObjectBean;
import com.wellaria.zenverex.xluser.pick.custom.HllRecommendSpotInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StopFactory{

    private static final String TAG = "StopFactory";

    /**
     * Returns null for a null address, or when the PoiBeans-based overload returns null.
     */
    public static Stop getStopByPoi(CommonAddressInfo commonAddressInfo,
                                    List<OpenCityEntity> cityEntityList, int updateType){
        if(commonAddressInfo == null){
            return null;
        }
        // The saved address is first converted to PoiBeans, so city and coordinate handling match
        // the search-result path; tag data is added afterwards.
        Stop stop = getStopByPoi(AddressConverter.toPoiBeans(commonAddressInfo),
                cityEntityList, updateType);
        if(stop != null){
            stop.setTagName(commonAddressInfo.getTagName());
            stop.setTagId(commonAddressInfo.getTagId());
            // The tag type is a label code derived from both the tag id and tag name.
            stop.setTagType(AddressTrack.getLabelCode(commonAddressInfo.getTagId(),commonAddressInfo.getTagName()));
        }
        return stop;
    }

    /**
     * Returns null when the geocode result, its address component, its POI list or the first POI
     * is missing. Only the first POI of the list supplies name, address, id, type and source.
     */
    public static Stop getStopByRGeo(RGeoEntity rGeoEntity, List<OpenCityEntity> cityEntityList,
                                     int updateType, Stop lastStop, boolean isRecommend) {
        if (rGeoEntity == null || rGeoEntity.getAddressComponent() == null) {
            return null;
        }
        //地址解析结果
        RGeoEntity.AddressComponentBean rGeoEntityAddressComponent = rGeoEntity.getAddressComponent();
        //反解地址中心点
        LatLng rGeoEntityLatLngGcj = rGeoEntity.getLatLng();
        List<RGeoEntity.AddressComponentBean.PoisBean> pois = rGeoEntityAddressComponent.getPois();

        Stop stop = new Stop();
        if (pois == null || pois.size() == 0) {
            return null;
        } else {
            RGeoEntity.AddressComponentBean.PoisBean poisBean = pois.get(0);
            if (poisBean == null) {
                return null;
            }
            // The geocode center point is preferred; the first POI's location string is parsed
            // only when that center is null.
            if (rGeoEntityLatLngGcj != null) {
                stop.setLatLonGcj(rGeoEntityLatLngGcj);
            } else {
                LatLng poiLatLng = ParamsUtil.stringToLatLng(poisBean.getLocation());
                stop.setLatLonGcj(poiLatLng);
            }
            // Name and address are each filled with the other passed as the second argument, in
            // swapped order.
            stop.setName(ParamsUtil.fillNameAndAddress(poisBean.getName(), poisBean.getAddress()));
            stop.setAddress(ParamsUtil.fillNameAndAddress(poisBean.getAddress(), poisBean.getName()));
            String cityId = rGeoEntityAddressComponent.getCityCode();
            String cityName = rGeoEntityAddressComponent.getCity();
            boolean cityListNull = cityEntityList == null || cityEntityList.isEmpty();
            // For example, city code "010" with a non-empty city list that maps it to a name uses
            // that name. If the lookup yields nothing, or the list is null or empty, the
            // geocoder's own city name is kept.
            if (!TextUtils.isEmpty(cityId)) {
                String curCityName = ParamsUtil.getCityNameFromCityId(cityEntityList, cityId);
                if (!cityListNull && !TextUtils.isEmpty(curCityName)) {
                    cityName = curCityName;
                }
            } else if (!TextUtils.isEmpty(cityName)) {
                cityId = ParamsUtil.getCityIdFromCityName(cityEntityList, cityName);
            } else {
                // With neither city code nor city name, the district stands in as the city when
                // the adcode passes validation; otherwise both fields become "".
                if (!TextUtils.isEmpty(rGeoEntityAddressComponent.getAdcode())
                        && ParamsUtil.adCodeValid(rGeoEntityAddressComponent.getAdcode())) {
                    cityName = rGeoEntityAddressComponent.getDistrict();
                    cityId = ParamsUtil.getCityIdFromCityName(cityEntityList, cityName);
                } else {
                    cityId = "";
                    cityName = "";
                }
            }
            stop.setCityId(cityId);
            // The stored city name has its suffix removed by ParamsUtil, while cityId keeps the
            // resolved value.
            stop.setCity(ParamsUtil.deleteCityNameSuffix(cityName));

            stop.setProvince(rGeoEntityAddressComponent.getProvince());
            stop.setDistrict(rGeoEntityAddressComponent.getDistrict());
            stop.setAddressUpdateType(updateType);
            stop.setPoiId(poisBean.getId());
            // A non-recommended stop takes the POI type as is. A recommended stop prefixes it with
            // the previous stop's shortened type.
            if(!isRecommend){
                stop.setPoiType(poisBean.getType());
            }else {
                // This mutates lastStop. For example, a previous type "hotel_park" is cut to
                // "hotel", and a new POI type "gate" then gives "hotel_gate" rather than a growing
                // chain.
                subPoiType(lastStop);
                String type = "";
                if(lastStop != null){
                    type = lastStop.getPoiType();
                }
                if(TextUtils.isEmpty(type)){
                    stop.setPoiType(poisBean.getType());
                }else {
                    stop.setPoiType(type + "_" + poisBean.getType());
                }
            }
            stop.setSource(poisBean.getSource());
        }
        LogUtils.logDebug(TAG, "getStopByRGeo111 rGeoEntity = " + stop.getPoiType() +", isRecommend = "+isRecommend);
        return stop;

    }

    /**
     * 获取途经点推荐点的位置
     * @param rec  推荐点信息
     * @param name poi名字
     * @param lastStop  上一个位置信息
     */
    public static Stop getStopByRecommendDot(HllRecommendSpotInfo rec, String name, RGeoEntity rGeoEntity,
                                             List<OpenCityEntity> cityEntityList, int updateType, Stop lastStop) {
        // Unlike getStopByRGeo, a missing POI list doesn't return null here; the stop is built
        // from the geocode center, the given name and the formatted address.
        if (rGeoEntity == null || rGeoEntity.getAddressComponent() == null) {
            return null;
        }
        //地址解析结果
        RGeoEntity.AddressComponentBean rGeoEntityAddressComponent = rGeoEntity.getAddressComponent();
        //反解地址中心点
        LatLng rGeoEntityLatLngGcj = rGeoEntity.getLatLng();
        String rGeoEntityFormattedAddress = rGeoEntity.getFormattedAddress();
        Stop stop = new Stop();
        stop.setLatLonGcj(rGeoEntityLatLngGcj);
        stop.setName(name);
        stop.setAddress(rGeoEntityFormattedAddress);

        //设置备注信息
        String nameType = "";
        // A null rec leaves nameType and tips as "".
        if (rec != null) {
            nameType = rec.getNameType();
        }
        String tips = "";
        if (rec != null) {
            tips = rec.getTips();
        }

        stop.setNameType(nameType);
        stop.setTips(tips);

        // Same city resolution as getStopByRGeo: city code first, then city name, then district
        // when the adcode is valid.
        String cityId = rGeoEntityAddressComponent.getCityCode();
        String cityName = rGeoEntityAddressComponent.getCity();
        boolean cityListNull = cityEntityList == null || cityEntityList.isEmpty();
        if (!TextUtils.isEmpty(cityId)) {
            String curCityName = ParamsUtil.getCityNameFromCityId(cityEntityList, cityId);
            if (!cityListNull && !TextUtils.isEmpty(curCityName)) {
                cityName = curCityName;
            }
        } else if (!TextUtils.isEmpty(cityName)) {
            cityId = ParamsUtil.getCityIdFromCityName(cityEntityList, cityName);
        } else {
            if (!TextUtils.isEmpty(rGeoEntityAddressComponent.getAdcode())
                    && ParamsUtil.adCodeValid(rGeoEntityAddressComponent.getAdcode())) {
                cityName = rGeoEntityAddressComponent.getDistrict();
                cityId = ParamsUtil.getCityIdFromCityName(cityEntityList, cityName);
            } else {
                cityId = "";
                cityName = "";
            }
        }
        stop.setCityId(cityId);
        stop.setCity(ParamsUtil.deleteCityNameSuffix(cityName));
        stop.setProvince(rGeoEntityAddressComponent.getProvince());
        stop.setDistrict(rGeoEntityAddressComponent.getDistrict());
        stop.setAddressUpdateType(updateType);
        List<RGeoEntity.AddressComponentBean.PoisBean> pois = rGeoEntity.getAddressComponent().getPois();

        // Only the source is taken from the first POI, and only when the list is non-empty and
        // that entry is not null.
        if(!CollectionUtil.isEmpty(pois)){
            RGeoEntity.AddressComponentBean.PoisBean poisBean = pois.get(0);
            if (poisBean != null) {
                stop.setSource(poisBean.getSource());
            }
        }

        // POI id, type and rec source are carried over from the previous stop unless its update
        // type is 6 or 7; in those cases the new stop keeps no POI id or type.
        if (lastStop != null&&lastStop.getAddressUpdateType() != 6&&lastStop.getAddressUpdateType() != 7) {
            stop.setPoiId(lastStop.getPoiId());
            subPoiType(lastStop);
            String type = "";
            // An empty or null POI list, or a null first entry, throws here and is caught, so type
            // stays "" and the previous type is used alone.
            try {
                type =  rGeoEntity.getAddressComponent().getPois().get(0).getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(type)){
                stop.setPoiType(lastStop.getPoiType());
            }else {
                // For example, a previous type "A_B" is first cut to "A" by subPoiType, and a POI
                // type "C" then gives "A_C".
                stop.setPoiType(lastStop.getPoiType() + "_" + type);
            }
            stop.setRecSource(lastStop.getRecSource());
        }
        LogUtils.logDebug(TAG, "getStopByRGeo222 rGeoEntity = " + stop.getPoiType());
        return stop;

    }

    /**
     * 根据当前位置离poi点的距离，将poi点从小到大排序
     * @param poisBeans 待排序的poi列表
     */
    private static void sortByCurrentLocationDistance(List<RGeoEntity.AddressComponentBean.PoisBean> poisBeans) {
        // Leaves the list unsorted when there is no last location or when latitude or longitude is
        // zero or negative.
        AMapLocation lastLocation = LocationUtils.getLastLocation();
        if(lastLocation==null||!(lastLocation.getLatitude()>0)||!(lastLocation.getLongitude()>0)){
            return;
        }
        final LatLng curLatLng = new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude());
        Collections.sort(poisBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                RGeoEntity.AddressComponentBean.PoisBean poisBean1 = (RGeoEntity.AddressComponentBean.PoisBean) o1;
                RGeoEntity.AddressComponentBean.PoisBean poisBean2 = (RGeoEntity.AddressComponentBean.PoisBean) o2;
                // If either entry is null or lacks a location, the comparator returns 1 for that
                // pair.
                if(poisBean1 == null || TextUtils.isEmpty(poisBean1.getLocation()) || poisBean2 == null || TextUtils.isEmpty(poisBean2.getLocation())){
                    return 1;
                }
                LatLng poiLatlng = ParamsUtil.stringToLatLng(poisBean1.getLocation());
                LatLng poiLatlng2 = ParamsUtil.stringToLatLng(poisBean2.getLocation());
                float distance = AMapUtils.calculateLineDistance(curLatLng, poiLatlng);
                float distance2 = AMapUtils.calculateLineDistance(curLatLng, poiLatlng2);
                // Equal distances return 1, and nearer POIs sort first.
                if (distance >= distance2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Keeps only the text before the first underscore and writes it back into lastStop. Null
     * stops, and empty types or types without "_", are left unchanged.
     */
    private static void subPoiType(Stop lastStop) {
        if(lastStop == null){
            return;
        }
        String type = lastStop.getPoiType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.contains("_")) {
            int index = type.indexOf("_");
            type = type.substring(0, index);
            lastStop.setPoiType(type);
        }
    }

    /**
     * Builds a stop straight from a search POI, using its own city code, city name and adcode for
     * the same city resolution as the geocode paths.
     */
    public static Stop getStopByPoi(PoiSearchEntity.PoiBeans poisBean, List<OpenCityEntity> cityEntityList, int updateType) {
        if (poisBean == null) {
            return null;
        }
        Stop stop = new Stop();
        stop.setName(ParamsUtil.fillNameAndAddress(poisBean.getName(), poisBean.getAddress()));
        stop.setAddress(ParamsUtil.fillNameAndAddress(poisBean.getAddress(), poisBean.getName()));
        //地址解析结果
        LatLng rGeoEntityLatLngGcj = ParamsUtil.stringToLatLng(poisBean.getLocation());
        stop.setLatLonGcj(rGeoEntityLatLngGcj);
        stop.setProvince(poisBean.getProvince());
        stop.setDistrict(poisBean.getDistrict());

        String cityId = poisBean.getCityCode();
        String cityName = poisBean.getCity();
        boolean cityListNull = cityEntityList == null || cityEntityList.isEmpty();
        if (!TextUtils.isEmpty(cityId)) {
            String curCityName = ParamsUtil.getCityNameFromCityId(cityEntityList, cityId);
            if (!cityListNull && !TextUtils.isEmpty(curCityName)) {
                cityName = curCityName;
            }
        } else if (!TextUtils.isEmpty(cityName)) {
            cityId = ParamsUtil.getCityIdFromCityName(cityEntityList, cityName);
        } else {
            if (!TextUtils.isEmpty(poisBean.getAdcode())
                    && ParamsUtil.adCodeValid(poisBean.getAdcode())) {
                cityName = poisBean.getDistrict();
                cityId = ParamsUtil.getCityIdFromCityName(cityEntityList, cityName);
            } else {
                cityId = "";
                cityName = "";
            }
        }
        stop.setCityId(cityId);
        stop.setCity(ParamsUtil.deleteCityNameSuffix(cityName));
        stop.setPoiId(poisBean.getId());
        stop.setPoiType(poisBean.getType());
        stop.setSource(poisBean.getSource());
        stop.setAddressUpdateType(updateType);
        // The raw rec source is converted by RecSourceUtils before it is stored, unlike the
        // geocode paths, which copy it from the previous stop.
        stop.setRecSource(RecSourceUtils.transformation(poisBean.getRecSource()));
        return stop;
    }

    /**
     * poiList must not be null. The result array has exactly one bean per list entry, in the same
     * order.
     */
    public static PoiObjectBean[] getPoiObjectBeans(List<PoiSearchEntity.PoiBeans> poiList){
        int count = poiList.size();
        PoiObjectBean[] poiObjectBeans = PoiObjectBean.CREATOR.newArray(count);
        // One Parcel is obtained, each bean is created from it, and it is recycled after the loop.
        // Every field used is then set explicitly.
        Parcel parcel = Parcel.obtain();
        for(int i=0;i<count;i++){
            PoiObjectBean poiObj = PoiObjectBean.CREATOR.createFromParcel(parcel);
            LatLng latLng = ParamsUtil.stringToLatLng(poiList.get(i).getLocation());
            poiObj.setPoiId(poiList.get(i).getId());
            poiObj.setName(poiList.get(i).getName());
            // A location string that can't be parsed gives "" for both longitude and latitude
            // rather than null.
            if(latLng != null){
                poiObj.setLon(latLng.longitude+"");
                poiObj.setLat(latLng.latitude+"");
            }else {
                poiObj.setLon("");
                poiObj.setLat("");
            }
            poiObj.setType(poiList.get(i).getType());
            poiObj.setCity(poiList.get(i).getCity());
            // adname, number and mark are always set to "".
            poiObj.setAdname("");
            poiObj.setAdcode(poiList.get(i).getAdcode());
            poiObj.setAddress(poiList.get(i).getAddress());
            poiObj.setNumber("");
            poiObj.setMark("");
            poiObj.setDistance(poiList.get(i).getDistance());
            poiObjectBeans[i] = poiObj;
        }
        parcel.recycle();
        return poiObjectBeans;
    }
}
