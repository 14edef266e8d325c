/*
 * Turns a reverse-geocode entity into a RegeocodeResult and converts coordinates to and from
 * "longitude,latitude" strings. toRegeocodeResult copies the address fields and builds one PoiItem
 * per non-null POI. It parses each POI's location string with parseLatLng.
 */
package com.wellaria.zenverex.search.convert;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.RGeoEntity;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class GeoResultConverter {

    /**
     * sGeoResult must be non-null. iQuery is read once per POI for its coordinate type.
     */
    public static RegeocodeResult toRegeocodeResult(RGeoEntity sGeoResult, RegeocodeQuery iQuery) {
        List<PoiItem> pois = null;
        RegeocodeResult resuit = new RegeocodeResult(null).regeocodeQuery(iQuery);
        resuit.setFormattedAddress(sGeoResult.formatted_address);
        // With no address component, the result carries only the formatted address and the query,
        // with no city and no RegeocodeAddress.
        if (sGeoResult.address_component == null) {
            return resuit;
        }
        resuit.setCity(sGeoResult.address_component.city);
        List<RGeoEntity.AddressComponentBean.PoisBean> sPothList = sGeoResult.address_component.pois;
        // For a null or empty POI list, pois stays null, so poiList receives null rather than an
        // empty list.
        if (!CollectionUtil.isEmpty(sPothList)) {
            pois = new ArrayList<>();
            PoiItem pItem;
            int count = sPothList.size();
            for (int i = 0; i < count; i++) {
                RGeoEntity.AddressComponentBean.PoisBean sPoi = sPothList.get(i);
                // Null entries are skipped, so the output can be shorter than the source list.
                if (sPoi != null) {
                    pItem = new PoiItem();
                    // Every PoiItem repeats the same town, city code, province, ad code and
                    // district from the shared address component.
                    pItem.setTown(sGeoResult.address_component.town);
                    pItem.cityCode(sGeoResult.address_component.cityCode);
                    pItem.provinceName(sGeoResult.address_component.province);
                    pItem.adCode(sGeoResult.address_component.adcode);
                    pItem.setArea(sGeoResult.address_component.district);
                    pItem.setSource(sPoi.source);
                    pItem.title(sPoi.name).address(sPoi.address).coordinateType(iQuery.getCoordinateType()).poiId(sPoi.id).distance(sPoi.distance).tag(sPoi.type);
                    if (sPoi.location != null) {
                        // An unparseable location string yields null, so the item keeps a null
                        // latLng.
                        LatLng location = parseLatLng(sPoi.location);
                        pItem.latLng(location);
                    }
                    pois.add(pItem);
                }
            }
        }
        RegeocodeAddress rAddress = new RegeocodeAddress();
        rAddress.province(sGeoResult.address_component.province);
        rAddress.city(sGeoResult.address_component.city);
        rAddress.adCode(sGeoResult.address_component.adcode);
        rAddress.district(sGeoResult.address_component.district);
        rAddress.township(sGeoResult.address_component.town);
        rAddress.cityCode(sGeoResult.address_component.cityCode);
        rAddress.poiList(pois);
        resuit.setRegeocodeAddress(rAddress);
        resuit.regeocodeQuery(iQuery);
        return resuit;
    }

    /**
     * 格式化为 "经度,纬度"，出错时返回空串
     */
    public static String formatLatLng(double longitude, double latitude, int scale) {
        try {
            // new BigDecimal(double) throws on NaN or infinity, which ends in the empty-string
            // return.
            BigDecimal bLat = new BigDecimal(latitude);
            BigDecimal bLng = new BigDecimal(longitude);
            double resultLat = bLat.setScale(scale, RoundingMode.HALF_UP).doubleValue();
            double resultLng = bLng.setScale(scale, RoundingMode.HALF_UP).doubleValue();
            // Example: (116.3974, 39.9093, 2) rounds half-up to 116.40 and 39.91. The
            // double-to-string conversion drops the trailing zero, giving "116.4,39.91".
            return resultLng + "," + resultLat;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 解析 "经度,纬度" 格式的字符串
     */
    public static LatLng parseLatLng(String latLngStr) {
        if (TextUtils.isEmpty(latLngStr)){
            return null;
        }
        // Fields after the second one are ignored. Element 0 is longitude and element 1 is
        // latitude.
        String[] latlngArray = latLngStr.split(",");
        if (latlngArray.length < 2) {
            return null;
        }
        try {
            // BigDecimal(String) rejects surrounding spaces, so "116.39, 39.90" falls into the
            // catch and returns null.
            BigDecimal bLat = new BigDecimal(latlngArray[1]);
            BigDecimal bLng = new BigDecimal(latlngArray[0]);
            // The 4 is BigDecimal.ROUND_HALF_UP. Example: "116.3974125,39.90923" gives longitude
            // 116.397413 and latitude 39.90923, passed to LatLng in latitude-first order.
            double resultLat = bLat.setScale(6, 4).doubleValue();
            double resultLng = bLng.setScale(6, 4).doubleValue();
            return new LatLng(resultLat, resultLng);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
