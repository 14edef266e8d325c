/*
 * Static one-way mappers from the com.amap.api.services search SDK types (queries, POIs, tips,
 * AOIs, business areas and geocode results) into this module's own builder-style models. The
 * top-level converters, such as toPoiResult, toRegeocodeResult and toGeocodeResult, delegate to
 * the list converters, which call the single-item to* methods, which call toLatLng for every
 * coordinate. Every method returns null for null input, and every list converter also returns
 * null, never an empty list, for an empty input. Two things apply along the way: POI addresses
 * pass through SearchConverUtils' intervention check, and toSearchErrCode folds numeric SDK error
 * codes into SearchErrCode, whose ordinal SearchAnalytics reports.
 */
package com.wellaria.zenverex.search.convert;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.amap.api.services.poisearch.SubPoiItem;
import com.amap.api.services.poisearch.SubPoiItemV2;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.search.GeocodeQuery;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.SuggestionQuery;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.AoiItem;
import com.wellaria.zenverex.search.model.BusinessArea;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.GeocodeResult;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.PoiResult;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;
import com.wellaria.zenverex.search.model.SearchBound;
import com.wellaria.zenverex.search.model.SuggestionInfo;
import com.wellaria.zenverex.search.utils.SearchConverUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchModelConverter {

    /**
     * Null and empty input both return null, so callers must null-check rather than test for
     * emptiness. Null elements become null entries, because toBusinessArea returns null for them.
     */
    public static List<BusinessArea> convertBusinessAreas(List<com.amap.api.services.geocoder.BusinessArea> businessAreas) {
        if (businessAreas == null) {
            return null;
        }
        if (businessAreas.isEmpty()) {
            return null;
        }
        List<BusinessArea> businessAreaList = new ArrayList<>();
        for (com.amap.api.services.geocoder.BusinessArea businessArea : businessAreas) {
            businessAreaList.add(toBusinessArea(businessArea));
        }
        return businessAreaList;
    }

    /**
     * Same contract as the other list converters: null for null or empty input, and null entries
     * kept in place.
     */
    public static List<GeoAddress> convertGeoAddresses(List<GeocodeAddress> geoAddresses) {
        if (geoAddresses == null) {
            return null;
        }
        if (geoAddresses.isEmpty()) {
            return null;
        }
        List<GeoAddress> geocodeAddressList = new ArrayList<>();
        for (GeocodeAddress address : geoAddresses) {
            geocodeAddressList.add(toGeoAddress(address));
        }
        return geocodeAddressList;
    }

    /**
     * Each item goes through toPoiItemFromV2, so every converted POI gets the address intervention
     * and its own converted children.
     */
    public static List<PoiItem> convertPoiItemsV2(List<PoiItemV2> poiItemsV2) {
        if (poiItemsV2 == null) {
            return null;
        }
        if (poiItemsV2.isEmpty()) {
            return null;
        }
        List<PoiItem> poiItems = new ArrayList<>();
        for (PoiItemV2 poi : poiItemsV2) {
            poiItems.add(toPoiItemFromV2(poi));
        }
        return poiItems;
    }

    /**
     * Copies latitude and longitude into this module's LatLng. Every coordinate in the converter
     * passes through here, so a null point stays null.
     */
    public static LatLng toLatLng(LatLonPoint latlng) {
        if (latlng == null) {
            return null;
        }
        return new LatLng(latlng.getLatitude(), latlng.getLongitude());
    }

    /**
     * Used for polygon bounds. A null vertex yields a null entry rather than being dropped, so the
     * vertex order is kept.
     */
    public static List<LatLng> toLatLngList(List<LatLonPoint> leLatLonPoints) {
        if (leLatLonPoints == null) {
            return null;
        }
        if (leLatLonPoints.isEmpty()) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (LatLonPoint latLng : leLatLonPoints) {
            latLngList.add(toLatLng(latLng));
        }
        return latLngList;
    }

    /**
     * Converts the children of core PoiItems through toPoiItem. An empty child list becomes null
     * on the parent's childPoiList.
     */
    public static List<PoiItem> convertSubPoiItems(List<SubPoiItem> subPoiItems) {
        if (subPoiItems == null) {
            return null;
        }
        if (subPoiItems.isEmpty()) {
            return null;
        }
        List<PoiItem> poiItems = new ArrayList<>();
        for (SubPoiItem poiItem : subPoiItems) {
            poiItems.add(toPoiItem(poiItem));
        }
        return poiItems;
    }

    /**
     * Children of PoiItemV2 go through toPoiItemFromSubV2, which copies no distance, unlike
     * toPoiItem.
     */
    public static List<PoiItem> convertSubPoiItemsV2(List<SubPoiItemV2> subPoiItemV2s) {
        if (subPoiItemV2s == null) {
            return null;
        }
        if (subPoiItemV2s.isEmpty()) {
            return null;
        }
        List<PoiItem> poiItems = new ArrayList<>();
        for (SubPoiItemV2 poiItem : subPoiItemV2s) {
            poiItems.add(toPoiItemFromSubV2(poiItem));
        }
        return poiItems;
    }

    /**
     * Maps input tips one by one through toSuggestionInfo, keeping their order.
     */
    public static List<SuggestionInfo> convertTips(List<Tip> tips) {
        if (tips == null) {
            return null;
        }
        if (tips.isEmpty()) {
            return null;
        }
        List<SuggestionInfo> suggestionInfos = new ArrayList<>();
        for (Tip tip : tips) {
            suggestionInfos.add(toSuggestionInfo(tip));
        }
        return suggestionInfos;
    }

    /**
     * Rebuilds the module Query from the SDK query's keyword, category and city, then sets the
     * remaining options through chained builder calls.
     */
    public static com.wellaria.zenverex.search.Query toQuery(PoiSearchV2.Query poiQuery) {
        if (poiQuery == null) {
            return null;
        }
        com.wellaria.zenverex.search.Query query = new com.wellaria.zenverex.search.Query(poiQuery.getQueryString(), poiQuery.getCategory(), poiQuery.getCity());
        // requireExtensions is true only when showFields is present and its getValue() returns -1.
        // Any other value, or a missing showFields, gives false.
        query.building(poiQuery.getBuilding())
                .pageNum(poiQuery.getPageNum()).pageSize(poiQuery.getPageSize())
                .cityLimit(poiQuery.getCityLimit())
                .requireExtensions(poiQuery.getShowFields() != null && poiQuery.getShowFields().getValue() == -1)
                .distanceSort(poiQuery.isDistanceSort())
                .location(SearchModelConverter.toLatLng(poiQuery.getLocation()));
        return query;
    }

    /**
     * Chooses the constructor by the shape string. "Bound" uses center, range and distanceSort,
     * "Polygon" uses the vertex list, and "Rectangle" uses the lower-left and upper-right corners.
     * Any other shape, including null, returns null.
     */
    public static SearchBound toSearchBound(PoiSearchV2.SearchBound searchBound) {
        if (searchBound == null) {
            return null;
        }
        if (TextUtils.equals(searchBound.getShape(), "Bound")) {
            return new SearchBound(toLatLng(searchBound.getCenter()), searchBound.getRange(), searchBound.isDistanceSort());
        } else if (TextUtils.equals(searchBound.getShape(), "Polygon")) {
            return new SearchBound(toLatLngList(searchBound.getPolyGonList()));
        } else if (TextUtils.equals(searchBound.getShape(), "Rectangle")) {
            return new SearchBound(toLatLng(searchBound.getLowerLeft()), toLatLng(searchBound.getUpperRight()));
        } else {
            return null;
        }
    }

    /**
     * Maps a core sub-POI. The tag comes from the sub-type description and the address from the
     * snippet, with no address intervention.
     */
    public static PoiItem toPoiItem(SubPoiItem poiItem) {
        if (poiItem == null) {
            return null;
        }
        PoiItem subPoiItem = new PoiItem();
        subPoiItem.poiId(poiItem.getPoiId())
                .title(poiItem.getTitle())
                .tag(poiItem.getSubTypeDes())
                .latLng(toLatLng(poiItem.getLatLonPoint()))
                .distance(poiItem.getDistance())
                .address(poiItem.getSnippet());
        return subPoiItem;
    }

    /**
     * Maps a core POI found by reverse geocoding. The city and district names are passed in from
     * the enclosing address because the intervention needs them.
     */
    public static PoiItem toPoiItemWithIntervention(com.amap.api.services.core.PoiItem poiItem, String cityName, String adName) {
        if (poiItem == null) {
            return null;
        }
        PoiItem subPoiItem = new PoiItem();
        String address = poiItem.getSnippet();
        // When the title and snippet fail the intervention check, the address is rebuilt from the
        // supplied city name, district name and title. Otherwise the snippet is kept as is.
        if (SearchConverUtils.addressNeedIntervention(poiItem.getTitle(), address)) {
            address = SearchConverUtils.addressIntervention(cityName, adName, poiItem.getTitle());
        }
        subPoiItem.adCode(poiItem.getAdCode())
                .poiId(poiItem.getPoiId())
                .title(poiItem.getTitle())
                .tag(poiItem.getTypeDes())
                .latLng(toLatLng(poiItem.getLatLonPoint()))
                .distance(poiItem.getDistance())
                .direction(poiItem.getDirection())
                .address(address)
                .cityCode(poiItem.getCityCode())
                .cityName(poiItem.getCityName())
                .provinceName(poiItem.getProvinceName())
                .provinceCode(poiItem.getProvinceCode())
                .businessArea(poiItem.getBusinessArea())
                .tel(poiItem.getTel())
                .email(poiItem.getEmail())
                .parkingType(poiItem.getParkingType())
                .childPoiList(convertSubPoiItems(poiItem.getSubPois()));
        return subPoiItem;
    }

    /**
     * Passes the same cityName and adName to every item. These come from the enclosing regeocode
     * address in toRegeocodeAddress.
     */
    public static List<PoiItem> convertCorePoiItems(List<com.amap.api.services.core.PoiItem> poiItems, String cityName, String adName) {
        if (poiItems == null) {
            return null;
        }
        if (poiItems.isEmpty()) {
            return null;
        }
        List<PoiItem> poiItemList = new ArrayList<>();
        for (com.amap.api.services.core.PoiItem poiItem : poiItems) {
            poiItemList.add(toPoiItemWithIntervention(poiItem, cityName, adName));
        }
        return poiItemList;
    }

    /**
     * Writes the sub-type description to both tag and subType. The address is the unmodified
     * snippet.
     */
    public static PoiItem toPoiItemFromSubV2(SubPoiItemV2 subPoiItemV2) {
        if (subPoiItemV2 == null) {
            return null;
        }
        PoiItem subPoiItem = new PoiItem();
        subPoiItem.poiId(subPoiItemV2.getPoiId())
                .title(subPoiItemV2.getTitle())
                .tag(subPoiItemV2.getSubTypeDes())
                .latLng(toLatLng(subPoiItemV2.getLatLonPoint()))
                .subType(subPoiItemV2.getSubTypeDes())
                .address(subPoiItemV2.getSnippet());
        return subPoiItem;
    }

    /**
     * Unlike toPoiItemWithIntervention, this method reads the city and district names for the
     * intervention from the POI itself.
     */
    public static PoiItem toPoiItemFromV2(PoiItemV2 poiItemV2) {
        if (poiItemV2 == null) {
            return null;
        }
        String address = poiItemV2.getSnippet();
        if (SearchConverUtils.addressNeedIntervention(poiItemV2.getTitle(), address)) {
            address = SearchConverUtils.addressIntervention(poiItemV2.getCityName(), poiItemV2.getAdName(), poiItemV2.getTitle());
        }
        PoiItem poiItem = new PoiItem();
        // The type description fills both poiType and tag, and the district comes from the POI's
        // adName. Children are converted through convertSubPoiItemsV2, so a POI without children
        // gets a null childPoiList.
        poiItem.adCode(poiItemV2.getAdCode())
                .poiId(poiItemV2.getPoiId())
                .poiType(poiItemV2.getTypeDes())
                .title(poiItemV2.getTitle())
                .address(address)
                .provinceName(poiItemV2.getProvinceName())
                .provinceCode(poiItemV2.getProvinceCode())
                .district(poiItemV2.getAdName())
                .cityName(poiItemV2.getCityName())
                .cityCode(poiItemV2.getCityCode())
                .adCode(poiItemV2.getAdCode())
                .latLng(toLatLng(poiItemV2.getLatLonPoint()))
                .tag(poiItemV2.getTypeDes())
                .childPoiList(convertSubPoiItemsV2(poiItemV2.getSubPois()));
        return poiItem;
    }

    /**
     * Each part may come back null independently: the POI list when empty, the query when absent,
     * and the bound when absent or of an unrecognised shape.
     */
    public static PoiResult toPoiResult(PoiResultV2 poiResult) {
        if (poiResult == null) {
            return null;
        }
        PoiResult poiResult2 = new PoiResult();
        poiResult2.poiItemList(convertPoiItemsV2(poiResult.getPois()))
                .query(toQuery(poiResult.getQuery()))
                .bound(toSearchBound(poiResult.getBound()));
        return poiResult2;
    }

    /**
     * Keeps only the keyword, city, cityLimit and location of the input tips query.
     */
    public static SuggestionQuery toSuggestionQuery(InputtipsQuery inputtipsQuery) {
        if (inputtipsQuery == null) {
            return null;
        }
        SuggestionQuery suggestionQuery = new SuggestionQuery(inputtipsQuery.getKeyword());
        suggestionQuery.city(inputtipsQuery.getCity())
                .cityLimit(inputtipsQuery.getCityLimit())
                .location(toLatLng(inputtipsQuery.getLocation()));
        return suggestionQuery;
    }

    /**
     * Copies the tip fields one to one. A tip without a point gets a null point.
     */
    public static SuggestionInfo toSuggestionInfo(Tip tip) {
        if (tip == null) {
            return null;
        }
        SuggestionInfo suggestionInfo = new SuggestionInfo();
        suggestionInfo.adcode(tip.getAdcode())
                .address(tip.getAddress())
                .district(tip.getDistrict())
                .name(tip.getName())
                .point(toLatLng(tip.getPoint()))
                .poiID(tip.getPoiID());
        return suggestionInfo;
    }

    /**
     * The AOI area, center, id and name map to the builder's area, centerPoint, id and name.
     */
    public static AoiItem toAoiItem(com.amap.api.services.geocoder.AoiItem aoiItem) {
        if (aoiItem == null) {
            return null;
        }
        AoiItem aoi = new AoiItem();
        aoi.adCode(aoiItem.getAdCode())
                .area(aoiItem.getAoiArea())
                .centerPoint(toLatLng(aoiItem.getAoiCenterPoint()))
                .id(aoiItem.getAoiId())
                .name(aoiItem.getAoiName());
        return aoi;
    }

    /**
     * Same null-for-null-or-empty contract as the other list converters.
     */
    public static List<AoiItem> convertAoiItems(List<com.amap.api.services.geocoder.AoiItem> aoiItems) {
        if (aoiItems == null) {
            return null;
        }
        if (aoiItems.isEmpty()) {
            return null;
        }
        List<AoiItem> aoiItemList = new ArrayList<>();
        for (com.amap.api.services.geocoder.AoiItem aoiItem : aoiItems) {
            aoiItemList.add(toAoiItem(aoiItem));
        }
        return aoiItemList;
    }

    /**
     * Only the center point and name are carried over.
     */
    public static BusinessArea toBusinessArea(com.amap.api.services.geocoder.BusinessArea businessArea) {
        if (businessArea == null) {
            return null;
        }
        BusinessArea businessArea2 = new BusinessArea();
        businessArea2.centerPoint(toLatLng(businessArea.getCenterPoint()))
                .name(businessArea.getName());
        return businessArea2;
    }

    /**
     * requireExtensions is true only when the extensions string equals "all" exactly.
     * TextUtils.equals makes a null string give false.
     */
    public static RegeocodeQuery toRegeocodeQuery(com.amap.api.services.geocoder.RegeocodeQuery regeocodeQuery) {
        if (regeocodeQuery == null) {
            return null;
        }
        RegeocodeQuery regeocodeQuery2 = new RegeocodeQuery(toLatLng(regeocodeQuery.getPoint()));
        regeocodeQuery2.radius(regeocodeQuery.getRadius())
                .requireExtensions(TextUtils.equals(regeocodeQuery.getExtensions(), "all"));
        return regeocodeQuery2;
    }

    /**
     * Keeps only the location name and city.
     */
    public static GeocodeQuery toGeocodeQuery(com.amap.api.services.geocoder.GeocodeQuery geocodeQuery) {
        if (geocodeQuery == null) {
            return null;
        }
        return new GeocodeQuery(geocodeQuery.getLocationName(), geocodeQuery.getCity());
    }

    /**
     * The POI list receives this address's city and district names, which drive the address
     * intervention for each POI.
     */
    public static RegeocodeAddress toRegeocodeAddress(com.amap.api.services.geocoder.RegeocodeAddress regeocodeAddress) {
        if (regeocodeAddress == null) {
            return null;
        }
        RegeocodeAddress address = new RegeocodeAddress();
        // Street number, street and latlng all come from getStreetNumber(). Each of the three is
        // guarded separately, so a missing street number leaves all three null instead of
        // throwing.
        address.aoiList(convertAoiItems(regeocodeAddress.getAois()))
                .businessAreaList(convertBusinessAreas(regeocodeAddress.getBusinessAreas()))
                .poiList(convertCorePoiItems(regeocodeAddress.getPois(), regeocodeAddress.getCity(), regeocodeAddress.getDistrict()))
                .adCode(regeocodeAddress.getAdCode())
                .building(regeocodeAddress.getBuilding())
                .city(regeocodeAddress.getCity())
                .cityCode(regeocodeAddress.getCityCode())
                .country(regeocodeAddress.getCountry())
                .district(regeocodeAddress.getDistrict())
                .address(regeocodeAddress.getFormatAddress())
                .neighborhood(regeocodeAddress.getNeighborhood())
                .province(regeocodeAddress.getProvince())
                .streetNumber(regeocodeAddress.getStreetNumber() == null ? null : regeocodeAddress.getStreetNumber().getNumber())
                .street(regeocodeAddress.getStreetNumber() == null ? null : regeocodeAddress.getStreetNumber().getStreet())
                .latlng(regeocodeAddress.getStreetNumber() == null ? null : toLatLng(regeocodeAddress.getStreetNumber().getLatLonPoint()))
                .township(regeocodeAddress.getTownship());
        return address;
    }

    /**
     * The converted address goes to the constructor. The formatted address and city are also
     * copied to the top level of the result, but only when the SDK result has an address.
     */
    public static RegeocodeResult toRegeocodeResult(com.amap.api.services.geocoder.RegeocodeResult regeocodeResult) {
        if (regeocodeResult == null) {
            return null;
        }
        RegeocodeResult regeocodeResult2 = new RegeocodeResult(toRegeocodeAddress(regeocodeResult.getRegeocodeAddress()));
        regeocodeResult2.regeocodeQuery(toRegeocodeQuery(regeocodeResult.getRegeocodeQuery()));
        if (regeocodeResult.getRegeocodeAddress() != null) {
            regeocodeResult2.setFormattedAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            regeocodeResult2.setCity(regeocodeResult.getRegeocodeAddress().getCity());
        }
        return regeocodeResult2;
    }

    /**
     * The geocode address list may become null when empty, and the query is converted separately.
     */
    public static GeocodeResult toGeocodeResult(com.amap.api.services.geocoder.GeocodeResult geocodeResult) {
        if (geocodeResult == null) {
            return null;
        }
        GeocodeResult result = new GeocodeResult(convertGeoAddresses(geocodeResult.getGeocodeAddressList()));
        result.geocodeQuery(toGeocodeQuery(geocodeResult.getGeocodeQuery()));
        return result;
    }

    /**
     * A field-by-field copy. The coordinate passes through toLatLng.
     */
    public static GeoAddress toGeoAddress(GeocodeAddress geocodeAddress) {
        if (geocodeAddress == null) {
            return null;
        }
        GeoAddress geocodeAddress1 = new GeoAddress();
        geocodeAddress1.adCode(geocodeAddress.getAdcode())
                .address(geocodeAddress.getFormatAddress())
                .country(geocodeAddress.getCountry())
                .province(geocodeAddress.getProvince())
                .city(geocodeAddress.getCity())
                .building(geocodeAddress.getBuilding())
                .district(geocodeAddress.getDistrict())
                .postcode(geocodeAddress.getPostcode())
                .neighborhood(geocodeAddress.getNeighborhood())
                .latlng(toLatLng(geocodeAddress.getLatLonPoint()))
                .township(geocodeAddress.getTownship());
        return geocodeAddress1;
    }

    /**
     * Groups SDK error codes: 1000 gives NO_ERROR and each listed group gives one error kind. For
     * example, 1804 gives ERROR_NETWORK. Any unlisted code, such as 1500, falls to UNKNOWN_ERROR.
     */
    public static SearchErrCode toSearchErrCode(int errcode) {
        switch (errcode) {
            case 1000:
                return SearchErrCode.NO_ERROR;
            case 1009:
            case 1002:
            case 1013:
                return SearchErrCode.ERROR_KEY;
            case 1801:
                return SearchErrCode.ERROR_JSON;
            case 1802:
            case 1804:
            case 1806:
                return SearchErrCode.ERROR_NETWORK;
            case 1800:
            case 1203:
                return SearchErrCode.ERROR_SERVER;
            case 1200:
            case 1201:
            case 1901:
                return SearchErrCode.ERROR_PARAMER;
            case 1003:
            case 1012:
            case 2101:
                return SearchErrCode.ERROR_NO_PERMISSION;
            default:
                return SearchErrCode.UNKNOWN_ERROR;
        }
    }
}
