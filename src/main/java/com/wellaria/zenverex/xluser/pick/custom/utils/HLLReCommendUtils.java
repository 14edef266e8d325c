/*
 * Static helpers for pickup-spot recommendation. They turn recommended spot models into the AMap
 * pickup-spot entity, find the spot flagged as adsorbed, and serialize fence stations or
 * recommended stops into JSON string lists. They also map integer address and location source
 * codes to string tags. No state is shared; the only constant, LAT_LON_OFFSET, is read by
 * checkLatLngIsChange.
 */
package com.wellaria.zenverex.xluser.pick.custom.utils;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.pickupspot.CustomRecommendSpotEntity;
import com.amap.pickupspot.RecommendSpotInfo;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;
import com.wellaria.zenverex.xluser.pick.custom.model.SubFence;
import com.wellaria.zenverex.xluser.pick.custom.model.TencentFenceData;

import java.util.ArrayList;
import java.util.List;

public class HLLReCommendUtils {

    /**
     * Per-axis tolerance in degrees, applied separately to latitude and longitude rather than as a
     * distance.
     */
    private static final double LAT_LON_OFFSET = 0.00001;


    /**
     * A null on either side gives 0, so a missing point cannot be told apart from two identical
     * points; otherwise the AMap straight-line distance in meters is returned.
     */
    public static float calculateLineDistance(LatLng latLng1, com.amap.api.maps.model.LatLng latLng2){
        if(latLng1 == null || latLng2 == null){
            return 0.0f;
        }
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }

    /**
     * Counts as changed unless both points exist and both axis differences are under the offset. A
     * null on either side always reports a change. Example: latitude 30.000005 against 30.0
     * differs by 0.000005 < 0.00001, so with equal longitudes the result is false.
     */
    public static boolean checkLatLngIsChange(LatLng currrent, LatLng lastLatLng) {
        if (currrent != null && lastLatLng != null) {
            double lngDis = Math.abs(currrent.longitude - lastLatLng.longitude);
            double latDis = Math.abs(currrent.latitude - lastLatLng.latitude);
            if (lngDis < LAT_LON_OFFSET && latDis < LAT_LON_OFFSET) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each model goes through convertRecommendInfo and the ones it rejects are dropped. A null or
     * empty input, or one where no model converts, gives null rather than an entity with an empty
     * list.
     */
    public static CustomRecommendSpotEntity convertCustomRecommendSpotEntity(List<HllRecommendSpotModel> spotModels) {
        if (spotModels == null || spotModels.isEmpty()) {
            return null;
        }
        List<RecommendSpotInfo> mPoiInfoList = new ArrayList<>();
        for (int k = 0; k < spotModels.size(); ++k) {
            HllRecommendSpotModel spotModel = spotModels.get(k);
            RecommendSpotInfo spotInfo = convertRecommendInfo(spotModel);
            if (spotInfo != null) {
                mPoiInfoList.add(spotInfo);
            }
        }
        if (mPoiInfoList.isEmpty()) {
            return null;
        }
        CustomRecommendSpotEntity customRecommendSpotEntity = new CustomRecommendSpotEntity();
        customRecommendSpotEntity.setRecommendSpotInfos(mPoiInfoList);
        return customRecommendSpotEntity;
    }

    /**
     * A spot is built only when the location string parses through CommonUtils.stringToLatLng and
     * the name is non-empty; otherwise null. The name becomes the title and the distance is copied
     * unchanged.
     */
    public static RecommendSpotInfo convertRecommendInfo(HllRecommendSpotModel spotModel) {
        if (spotModel == null) {
            return null;
        }
        RecommendSpotInfo spotInfo = null;
        LatLng latLng = CommonUtils.stringToLatLng(spotModel.getLocation());
        if (latLng != null && !TextUtils.isEmpty(spotModel.getName())) {
            spotInfo = new RecommendSpotInfo();
            spotInfo.title = spotModel.getName();
            spotInfo.setLocation(latLng);
            spotInfo.setDistance(spotModel.getDistance());
        }
        return spotInfo;
    }

    /**
     * Returns the first non-null model with isAdsorb set, in list order, skipping null entries.
     */
    public static HllRecommendSpotModel findAttachedHllRecommendSpot(List<HllRecommendSpotModel> spotModels) {
        if (spotModels == null || spotModels.isEmpty()) {
            return null;
        }

        for (HllRecommendSpotModel mode : spotModels) {
            if (mode != null && mode.isAdsorb()) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Same search as findAttachedHllRecommendSpot, but the match is converted. Because the loop
     * stops at the first adsorbed spot, a failed conversion returns null even if a later adsorbed
     * spot would convert.
     */
    public static RecommendSpotInfo findAttachedRecommendSpotInfo(List<HllRecommendSpotModel> mPoiInfoList) {
        if (mPoiInfoList == null || mPoiInfoList.isEmpty()) {
            return null;
        }
        RecommendSpotInfo spotInfo = null;
        for (HllRecommendSpotModel spotModel : mPoiInfoList) {
            if (spotModel != null && spotModel.isAdsorb()) {
                spotInfo = HLLReCommendUtils.convertRecommendInfo(spotModel);
                break;
            }
        }
        return spotInfo;
    }

    /**
     * Returns an empty list, never null, when isInArea fails. A Tencent fence with a polygon takes
     * precedence and yields exactly one entry; otherwise there is one entry per sub-fence station.
     * Each entry is a SubFence serialized with JsonUtils.toJson.
     */
    public static ArrayList<String> getCustomStationInfo(HllRecommendEntity hllRecommendData, TencentFenceData tencentFenceData) {
        ArrayList<String> stationInfoList = new ArrayList<>();
        boolean inArea = isInArea(hllRecommendData);
        if (!inArea) {
            return stationInfoList;
        }
        if (isTencentFenceDetailValid(tencentFenceData)) {
            SubFence subFence = new SubFence(tencentFenceData);
            stationInfoList.add(JsonUtils.toJson(subFence));
        } else {
            // This chain needs no null checks, because isInArea has already verified every level
            // and a non-empty sub_fence list.
            List<StationInfo> stationInfos = hllRecommendData.getFences_data().getDetail().getData().getSub_fence();
            for (int i=0;i<stationInfos.size();i++){
                StationInfo stationInfo = stationInfos.get(i);
                SubFence subFence = new SubFence(stationInfo);
                stationInfoList.add(JsonUtils.toJson(subFence));
            }

        }
        return stationInfoList;

    }

    /**
     * True only when every level down to sub_fence is non-null, hit_hub_of_traffic equals exactly
     * 1, and sub_fence has at least one element.
     */
    public static boolean isInArea(HllRecommendEntity hllRecommendData) {
        return hllRecommendData != null && hllRecommendData.getFences_data() != null && hllRecommendData.getFences_data().getDetail() != null
                && hllRecommendData.getFences_data().getDetail().getHit_hub_of_traffic() == 1 && hllRecommendData.getFences_data().getDetail().getData() != null && hllRecommendData.getFences_data().getDetail().getData().getSub_fence() != null && !hllRecommendData.getFences_data().getDetail().getData().getSub_fence().isEmpty();
    }


    /**
     * Valid only when the detail carries a non-empty polygon string.
     */
    public static boolean isTencentFenceDetailValid(TencentFenceData tencentFenceData) {
        return tencentFenceData != null && tencentFenceData.getFences_data() != null && tencentFenceData.getFences_data().getDetail() != null && !TextUtils.isEmpty(tencentFenceData.getFences_data().getDetail().getPolygon());
    }


    /**
     * Returns null, not an empty list, when the entity or its stops list is null. An empty stops
     * list gives an empty result, and null stops are skipped before serialization.
     */
    public static ArrayList<String> getCustomRecommendInfo(HllRecommendEntity hllRecommendEntity) {
        if (hllRecommendEntity == null || hllRecommendEntity.getRecommendstops() == null) {
            return null;
        }
        ArrayList<String> mResults = new ArrayList<>();
        List<HllRecommendSpotModel> spotModels = hllRecommendEntity.getRecommendstops();
        for (int i=0;i<spotModels.size();i++) {
            HllRecommendSpotModel spotModel = spotModels.get(i);
            if(spotModel!=null){
                mResults.add(JsonUtils.toJson(spotModel));
            }
        }
        return mResults;
    }

    /**
     * Exact, case-sensitive match; a null source gives false.
     */
    public static boolean isGdSource(String locSource) {
        return TextUtils.equals(locSource, "Gaode");
    }
    public static boolean isTencentSource(String locSource) {
        return TextUtils.equals(locSource, "Tencent");
    }





    /**
     * If addressSrc is an attach code (6 or 7, see isInAttach), the tag comes from locationType
     * with a "_to_pick_up_point" suffix; otherwise it comes from addressSrc alone. Codes 1 and 5
     * both mean current location, and unknown codes give "other". Example: addressSrc 6 with
     * locationType 8 gives "REC_to_pick_up_point", while addressSrc 4 gives "SUG" whatever the
     * locationType.
     */
    public static String getPointSrc(int addressSrc, int locationType) {

        if(isInAttach(addressSrc)){
            switch (locationType) {
                case 1:
                    return "current_location_to_pick_up_point";
                case 8:
                    return "REC_to_pick_up_point";
                case 4:
                    return "SUG_to_pick_up_point";
                case 0:
                    return "Drag_to_pick_up_point";
                case 11:
                    return "savedaddr_to_pick_up_point";
                case 5:
                    return "current_location_to_pick_up_point";
                default:
                    return "other";
            }

        }else{
            switch (addressSrc) {
                case 1:
                    return "current_location";
                case 8:
                    return "REC";
                case 4:
                    return "SUG";
                case 0:
                    return "Drag";
                case 11:
                    return "savedaddr";
                case 5:
                    return "current_location";
                default:
                    return "other";
            }
        }
    }


    /**
     * Codes 8, 4 and 11 are the ones getPointSrc tags as REC, SUG and savedaddr.
     */
    public static boolean isRec_Sug_Address(int sourceType) {
        return sourceType == 8 || sourceType == 4 || sourceType == 11;
    }

    /**
     * Like isRec_Sug_Address but without the saved-address code 11.
     */
    public static boolean isRecOrSug(int sourceType) {
        return sourceType == 8 || sourceType == 4;
    }

    /**
     * Case-insensitive whole-string match, so both "REC" from getPointSrc and "rec" from getSrcTag
     * match, but a suffixed tag such as "REC_to_pick_up_point" does not.
     */
    public static boolean isRecOrSug(String srcTag) {
        return "SUG".equalsIgnoreCase(srcTag) || "REC".equalsIgnoreCase(srcTag);
    }

    /**
     * Unmatched codes give an empty string here, not "other" as in getPointSrc. With isInMain set,
     * only 8, 4 and 11 produce a tag, so 3 and 5 give "".
     */
    public static String getSrcTag(int locType, boolean isInMain) {
        if (!isInMain) {
            switch (locType) {
                case 3:
                    return "homepage";
                case 8:
                    return "rec";
                case 4:
                    return "sug";
                case 5:
                    return "current_location";
                case 11:
                    return "savedaddr";
                default:
                    return "";
            }
        }else{
            switch (locType) {
                case 8:
                    return "REC_to_pick_up_point";
                case 4:
                    return "SUG_to_pick_up_point";
                case 11:
                    return "savedaddr_to_pick_up_point";
                default:
                    return "";
            }

        }
    }

    /**
     * Codes 6 and 7 make getPointSrc switch to locationType.
     */
    public static boolean isInAttach(int locType){
        return locType == 6 || locType == 7;
    }

}
