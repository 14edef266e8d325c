/*
 * Converts pick-address stops between the map-layer MapStop form and the Stop form, and builds
 * Stops from saved common addresses. The private getStop copies fields and encodes the operate
 * type and recommend type as one integer update type. The public getStop adds recommendation data
 * on top, including a nested request stop converted the same way. getMapStop goes the other way
 * and decodes that integer through getOptionType. Every Stop built here finishes with
 * reFillCityInfo, which normalizes city name and city id through the base delegate's lookups keyed
 * by cityType.
 */
package com.wellaria.zenverex.xlmap.pick;

import android.text.TextUtils;

import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

public class StopUtils {

    /**
     * MapStop 转换为新的 Stop,坐标无效时返回 null
     *
     * @param stop
     * @param cityType
     */
    private static Stop getStop(final MapStop stop, int cityType) {
        // A null stop or an invalid GCJ coordinate yields null, so callers must treat null as "no
        // usable stop"; this is the same test isStopValid applies.
        if (stop == null || !PickAddressLocationUtils.isLocationValid(stop.latLonGcj)) {
            return null;
        }

        Stop result = new Stop();
        result.setName(stop.name);
        result.setAddress(stop.address);
        result.setCity(stop.city);
        result.setDistrict(stop.district);
        result.setAnchorPointLocation(PickAddressLocationUtils.lonLatToString(stop.latLonGcj));
        result.setCityId(stop.cityId);
        // The coordinate is copied into the AMap LatLng type that Stop stores, in latitude,
        // longitude order.
        result.setLatLonGcj(new com.amap.api.maps.model.LatLng(stop.latLonGcj.getLatitude(), stop.latLonGcj.getLongitude()));
        result.setPoiType(stop.poiType);
        result.setPoiId(stop.poiId);
        result.setSource(stop.source);
        result.setProvince(stop.province);
        // The tracker, recommend, address and common-address extensions are dereferenced directly,
        // so every MapStop passed here must have them set.
        result.setStartPointSrc(stop.trackerExtension.pointSrc);
        result.setRequestId(stop.recommendExtension.requestId);

        // Two codes are kept: addressUpdateType lets a recommend type override the operate type
        // (SUG with STATION gives 10), while srcTag uses only the operate type (SUG gives 4).
        result.setAddressUpdateType(getUpdateType(stop.addressExtension.operateType, stop.recommendExtension.recommendType));
        result.setSrcTag(getUpdateType(stop.addressExtension.operateType));
        result.setRecSource(stop.trackerExtension.recSource);

        // 常用地址数据
        result.setTagType(stop.commonAddressExtension.tagType);
        result.setTagId(stop.commonAddressExtension.tagId);
        result.setTagName(stop.commonAddressExtension.tagName);

        // Runs last so it sees the city, cityId and district copied above; adCode only matters
        // when both city id and city name are empty.
        reFillCityInfo(result, stop.adCode, cityType);
        return result;
    }

    /**
     * Stop 转换为 MapStop
     *
     * @param stop
     * @return
     */
    public static MapStop getMapStop(final Stop stop) {
        if (stop == null) {
            return null;
        }
        MapStop mapStop = new MapStop();
        mapStop.name = stop.getName();
        mapStop.address = stop.getAddress();
        mapStop.city = stop.getCity();
        mapStop.district = stop.getDistrict();

        mapStop.cityId = stop.getCityId();
        // getLatLonGcj must be non-null here; the AMap coordinate is converted back to the
        // map-common LatLng.
        mapStop.latLonGcj = new com.wellaria.zenverex.map.common.model.LatLng(stop.getLatLonGcj().latitude, stop.getLatLonGcj().longitude);
        mapStop.poiType = stop.getPoiType();
        mapStop.poiId = stop.getPoiId();
        mapStop.source = stop.getSource();
        mapStop.province = stop.getProvince();

        mapStop.trackerExtension.pointSrc = stop.getStartPointSrc();
        mapStop.trackerExtension.recSource = stop.getRecSource();
        mapStop.recommendExtension.requestId = stop.getRequestId();

        // Recommend codes 6, 7 and 10 have no case in getOptionType and become INIT, and
        // recommendType is not restored, so a recommend stop does not round-trip exactly.
        mapStop.addressExtension.operateType = getOptionType(stop.getAddressUpdateType());
        mapStop.addressExtension.addressType = getAddressType(stop.getStopType());

        // 常用地址数据
        mapStop.commonAddressExtension.tagType = stop.getTagType();
        mapStop.commonAddressExtension.tagId = stop.getTagId();
        mapStop.commonAddressExtension.tagName = stop.getTagName();
        return mapStop;
    }

    /**
     * Stop types 1 (start) and 2 (end) give address types 0 and 1; any other value, including 0 or
     * negatives, is treated as a waypoint and gives 2.
     */
    public static int getAddressType(int stopType) {
        switch (stopType) {
            case 1:
                // 起点
                return 0;
            case 2:
                // 终点
                return 1;
            default:
                // 经停
                return 2;

        }
    }

    /**
     * Inverse of the one-argument getUpdateType for 11, 4, 8, 9, 0 and 5; every other code,
     * including -1 and the recommend codes, falls back to INIT.
     */
    public static AddressOperateType getOptionType(int addressUpdateType) {
        if (11 == addressUpdateType) {
            return AddressOperateType.COMMON_ADDRESS; //常用地址
        }
        if (4 == addressUpdateType) {
            return AddressOperateType.SUG;
        }
        if (8 == addressUpdateType) {
            return AddressOperateType.REC;
        }
        if (9 == addressUpdateType) {
            return AddressOperateType.REST;
        }
        if (addressUpdateType == 0) {
            return AddressOperateType.DRAG;
        }

        if (5 == addressUpdateType) {
            return AddressOperateType.FIRST_LOCATION; //当前位置
        }
        return AddressOperateType.INIT;
    }

    /**
     * A null operate type gives -1 even when a recommend type is set; otherwise station,
     * click-recommend and attached-recommend take precedence (10, 7, 6), and any other recommend
     * type, null included, falls through to the operate-type code.
     */
    public static int getUpdateType(AddressOperateType optionType, RecommendType recommendType) {
        if (optionType == null) {
            return -1;
        } else {
            if (RecommendType.STATION == recommendType) {
                return 10; //站点
            }
            if (RecommendType.CLICK_RECOMMEND_SPOT == recommendType) {
                return 7; //点击推荐点
            }
            if (RecommendType.ATTACH_RECOMMEND_SPOT == recommendType) {
                return 6; //系统推荐点
            }
        }
        return getUpdateType(optionType);
    }

    /**
     * Returns -1 for null, INIT and any operate type not listed, which getOptionType maps back to
     * INIT.
     */
    public static int getUpdateType(AddressOperateType optionType) {
        if (AddressOperateType.COMMON_ADDRESS == optionType) {
            return 11; //常用地址
        }
        if (AddressOperateType.SUG == optionType) {
            return 4;
        }
        if (AddressOperateType.REC == optionType) {
            return 8;
        }
        if (AddressOperateType.REST == optionType) {
            return 9;
        }
        if (AddressOperateType.DRAG == optionType) {
            return 0;
        }
        if (AddressOperateType.FIRST_LOCATION == optionType) {
            return 5; //当前位置
        }
        return -1;
    }

    public static Stop getStop(MapStop stop, RecommendData recommendData, int cityType) {
        Stop result = getStop(stop, cityType);
        // A stop without valid coordinates is dropped before any recommendation data is attached.
        if (result == null) {
            return null;
        }

        if (recommendData != null) {
            result.setPickupPointList(RecommendUtils.getRecommendList(recommendData));
            result.setSubFence(RecommendUtils.getSubFenceSource(recommendData));
            result.setFenceSource(RecommendUtils.getStation(recommendData));
            // The request stop goes through the same private converter, so a null or invalid
            // request stop leaves the request point null, and it carries no recommendation lists
            // of its own.
            result.setRequestPoint(getStop(recommendData.requestStop, cityType));
        }

        // result is non-null here, so stop was too; city info is resolved once more on the
        // finished object.
        reFillCityInfo(result, stop.adCode, cityType);
        return result;
    }

    /**
     * CommonAddressInfo -> Stop 转换
     *
     * @param commonAddressInfo
     * @param stopType
     * @return
     */
    public static Stop getStopByCommonAddress(CommonAddressInfo commonAddressInfo, int stopType, int cityType) {
        if (commonAddressInfo == null) {
            return null;
        }
        Stop stop = new Stop();
        // Name and address each fall back to the other when empty, so an entry with only an
        // address still gets a display name.
        stop.setName(TextUtils.isEmpty(commonAddressInfo.getName()) ? commonAddressInfo.getAddress() : commonAddressInfo.getName());
        stop.setAddress(TextUtils.isEmpty(commonAddressInfo.getAddress()) ? commonAddressInfo.getName() : commonAddressInfo.getAddress());

        // An unparseable location leaves the coordinate unset instead of returning null, so unlike
        // the MapStop path this can produce a Stop without coordinates.
        LatLng location = PickAddressLocationUtils.stringToLatLng(commonAddressInfo.getLocation());
        if (location != null) {
            stop.setLatLonGcj(new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
        }
        stop.setProvince(commonAddressInfo.getProvince());
        stop.setDistrict(commonAddressInfo.getDistrict());
        stop.setCityId(String.valueOf(commonAddressInfo.getCityCode()));
        stop.setCity(commonAddressInfo.getCity());
        stop.setPoiId(commonAddressInfo.getUid());
        stop.setPoiType(commonAddressInfo.getType());
        stop.setSource(commonAddressInfo.getSource());

        // Update type and srcTag are both fixed at 11, which getOptionType maps back to
        // COMMON_ADDRESS.
        stop.setAddressUpdateType(11); //常用地址
        stop.setTagName(commonAddressInfo.getTagName());
        stop.setTagId(commonAddressInfo.getTagId());
        // The tag type is derived from tag id and tag name rather than copied from the entry.
        stop.setTagType(AddressTrack.getLabelCode(commonAddressInfo.getTagId(), commonAddressInfo.getTagName()));

        stop.setSrcTag(11);

        stop.setStopType(stopType);

        reFillCityInfo(stop, String.valueOf(commonAddressInfo.getAdcode()), cityType);
        return stop;
    }

    /**
     * Resolves city name and id in priority order: an existing id wins and its delegate name
     * replaces the city, falling back to the stripped name when that lookup is empty; else a
     * non-empty stripped name is used to look up the id; else, with a valid adCode, the district
     * stands in as the city for the lookup; otherwise only the stripped name is kept.
     */
    private static void reFillCityInfo(Stop stop, String adCode, int cityType) {
        if (stop == null) return;
        String city = stop.getCity();
        String cityId = stop.getCityId();
        String district = stop.getDistrict();

        // Stripped once up front because several branches fall back to it.
        String deleteCityNameSuffix = PickAddressLocationUtils.deleteCityNameSuffix(city);

        if (!TextUtils.isEmpty(cityId)) {
            city = XLDelegateContext.getXLBaseDelegate().getCityNameFromCityId(cityId, cityType);
            if (TextUtils.isEmpty(city)) {
                city = deleteCityNameSuffix;
            }
        } else if (!TextUtils.isEmpty(deleteCityNameSuffix)) {
            cityId = XLDelegateContext.getXLBaseDelegate().getCityIdFromCityName(deleteCityNameSuffix, cityType);
            city = deleteCityNameSuffix;
        } else if (!TextUtils.isEmpty(adCode) && PickAddressLocationUtils.adCodeValid(adCode)) {
            // 城市名为空时以区县名查询城市
            cityId = XLDelegateContext.getXLBaseDelegate().getCityIdFromCityName(district, cityType);
            city = district;
        } else {
            city = deleteCityNameSuffix;
        }

        // Stripped again with MapStop's helper, which also covers names returned by the delegate
        // or taken from the district.
        city = MapStop.deleteCityNameSuffix(city);
        stop.setCity(city);

        // In the final branch cityId was already empty, so the stop ends with an empty id.
        stop.setCityId(cityId);

    }

    /**
     * Same test the private getStop uses, so a MapStop passing here converts to a non-null Stop.
     */
    public static boolean isStopValid(MapStop stop) {
        return stop != null && PickAddressLocationUtils.isLocationValid(stop.latLonGcj);
    }

}
