/*
 * Reads recommendation results. It picks a spot from a RecommendData: the first one, the first
 * flagged adsorb, or, for a station fence, the last adsorb spot or else the nearest. It tests
 * whether a result lies inside a station area and maps operation and recommendation types to
 * reporting strings. It also serialises stations, sub-fences and spots to JSON strings with
 * GsonUtil. Sub-fence details come from the StationFenceDatasource cache, so only fences already
 * cached there are reported.
 */
package com.wellaria.zenverex.xlmap.pick.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.recommend.model.FencesList;
import com.wellaria.zenverex.xlmap.pick.recommend.model.RecommendEntity;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;
import com.wellaria.zenverex.xlmap.pick.report.FenceSource;
import com.wellaria.zenverex.xlmap.pick.report.SubFence;
import com.wellaria.zenverex.xlmap.pick.station.StationFenceDatasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendUtils {
    private static final double LAT_LON_OFFSET = 1e-5;

    /**
     * 获取第一个推荐点
     */
    public static RecommendSpotData getFirstSpot(RecommendData entity) {
        // Returns null for a null entity, a null list or an empty list. The first entry may itself
        // be null and is returned as is.
        if (entity != null && entity.recommendSpot != null && !entity.recommendSpot.isEmpty()) {
            return entity.recommendSpot.get(0);
        }
        return null;
    }

    /**
     * 获取列表中 adsorb == true 的项
     */
    public static RecommendSpotData getAdsorbSpot(RecommendData entity) {
        if (entity == null || entity.recommendSpot == null || entity.recommendSpot.isEmpty()) {
            return null;
        }
        // Null entries are skipped, and the first spot with adsorb set wins; later ones are
        // ignored.
        for (RecommendSpotData spot : entity.recommendSpot) {
            if (spot != null && spot.adsorb) {
                return spot;
            }
        }
        return null;
    }

    /**
     * 获取列表中 adsorb == true 的项
     */
    public static RecommendSpotData getAdsorbStationSpot(RecommendData entity, StationFenceDetail fenceDetail) {
        // The station must have at least one fence, even though spots are read only from
        // fenceDetail.data.
        if (entity == null || entity.station == null
                || entity.station.stationFences == null
                || entity.station.stationFences.isEmpty()
                || fenceDetail == null
                || fenceDetail.data == null
                || fenceDetail.data.isEmpty()) {
            return null;
        }
        RecommendSpotData targetSpot = null;
        // There is no break, so when several spots have adsorb set, the last one is returned,
        // unlike getAdsorbSpot, which returns the first.
        for (RecommendSpotData spot : fenceDetail.data) {
            if (spot != null && spot.adsorb) {
                targetSpot = spot;
            }
        }
        if (targetSpot != null) {
            return targetSpot;
        }
        // 如果没有找到adsorb == true的项，取离固定点的最近点
        RecommendSpotData smallestSpot = null;
        // The starting 0 is never compared against, because the first non-null spot is taken
        // through the smallestSpot == null branch.
        int smallestDistance = 0;
        for (RecommendSpotData spot : fenceDetail.data) {
            if (spot == null) {
                continue;
            }
            // Strict less-than keeps the earliest of equal distances: distances 30, 10, 10 select
            // the second spot. If every entry is null, null is returned.
            if (smallestSpot == null || spot.distance < smallestDistance) {
                smallestDistance = spot.distance;
                smallestSpot = spot;
            }
        }
        return smallestSpot;
    }

    public static boolean isGdSource(String source){
        // TextUtils.equals accepts null, so a null source is simply neither Gaode nor Tencent.
        return TextUtils.equals(source, "Gaode");
    }

    public static boolean isTencentSource(String source){
        return TextUtils.equals(source, "Tencent");
    }

    public static boolean isInArea(RecommendEntity entity){
        if (entity == null || entity.fences_data == null) {
            return false;
        }
        FencesList fencesList = entity.fences_data;
        // Counts as in area only when the detail reports hit_hub_of_traffic equal to 1 and carries
        // a non-empty sub_fence list. A flag of 1 with no sub-fences returns false.
        if(fencesList.detail != null && fencesList.detail.hit_hub_of_traffic == 1 && fencesList.detail.data != null && fencesList.detail.data.sub_fence != null && !fencesList.detail.data.sub_fence.isEmpty()){
            return true;
        }
        return false;
    }

    public static boolean isInArea(RecommendData recommendData){
        // Only the first fence is checked for null; later fences are not inspected.
        if(recommendData != null && recommendData.station != null && recommendData.station.stationFences != null && !recommendData.station.stationFences.isEmpty() && recommendData.station.stationFences.get(0) != null){
            return true;
        }
        return false;
    }

    public static String getPointSrc(AddressOperateType type, RecommendType recommendType) {
        // STATION takes priority over the operation type and is checked before type is read.
        if (recommendType == RecommendType.STATION) {
            return "station";
        }
        
        if (recommendType == RecommendType.ATTACH_RECOMMEND_SPOT || recommendType == RecommendType.CLICK_RECOMMEND_SPOT) {
            // Branches on the enum's declaration position, so reordering AddressOperateType
            // constants changes these strings. Positions 3, 5 and 6 share one label, and 0 or any
            // position above 7 falls to "other".
            switch (type.ordinal()) {
                case 1:
                    return "REC_to_pick_up_point";
                case 2:
                    return "SUG_to_pick_up_point";
                case 3:
                case 5:
                case 6:
                    return "current_location_to_pick_up_point";
                case 4:
                    return "Drag_to_pick_up_point";
                case 7:
                    return "savedaddr_to_pick_up_point";
            }
            return "other";

        }

        // Same position mapping without the pick-up-point suffix, used for every recommend type
        // other than STATION and the two spot types.
        switch (type.ordinal()) {
            case 1:
                return "REC";
            case 2:
                return "SUG";
            case 3:
            case 5:
            case 6:
                return "current_location";
            case 4:
                return "Drag";
            case 7:
                return "savedaddr";
        }

        return "other";
    }

    public static String getTrigger(AddressOperateType type) {
        // Also position-based: 0 and 3 both give "init", while 4, 6 and any unlisted position give
        // "drag".
        switch (type.ordinal()) {
            case 0:
            case 3:
                return "init";
            case 1:
                return "REC";
            case 2:
                return "SUG";
            case 5:
                return "reset";
            case 7:
                return "addr";
        }
        return "drag";
    }

    /**
     * Returns "" when there is no station. Otherwise it returns the GsonUtil.toJson result for the
     * station's source and name.
     */
    public static String getStation(RecommendData data) {
        String stationStr = "";
        if (data != null && data.station != null) {
            stationStr = GsonUtil.toJson(new FenceSource(data.station.source, data.station.stationName));
        }
        return stationStr;
    }

    public static List<String> getSubFenceSource(RecommendData data) {
        List<String> ret = new ArrayList<>();
        // Returns an empty list, never null, when there is no station or no fences.
        if (data == null || data.station == null || data.station.stationFences == null || data.station.stationFences.isEmpty()) {
            return ret;
        }
        for (StationFence stationFence : data.station.stationFences) {
            if (stationFence == null) {
                continue;
            }
            // The detail is looked up by fence id in the datasource cache. Fences not cached yet
            // are left out, so the result can be shorter than stationFences.
            StationFenceDetail detail = StationFenceDatasource.getInstance().getCache(stationFence.id);
            if (detail == null) {
                continue;
            }
            // Each entry serialises the cached detail together with its fence and the
            // station-level source.
            ret.add(GsonUtil.toJson(new SubFence(detail, stationFence, data.station.source)));
        }
        return ret;
    }

    public static ArrayList<String> getRecommendList(RecommendData recommendEntity) {
        // A null entity or spot list yields null, while an empty list yields an empty ArrayList,
        // so callers must handle both.
        if (recommendEntity == null || recommendEntity.recommendSpot == null) {
            return null;
        }
        ArrayList<String> recommendPointList = new ArrayList<>();
        List<RecommendSpotData> recommendList = recommendEntity.recommendSpot;
        // One map is reused for every spot. Every key is rewritten before each GsonUtil.toJson call,
        // so no value carries over from the previous spot.
        Map<String, Object> recommendPoint = new HashMap<>();
        for (int i = 0; i < recommendList.size(); i++) {
            RecommendSpotData spotData = recommendList.get(i);
            // Spots without a location are dropped, so output positions need not match
            // recommendSpot positions.
            if (spotData == null || spotData.location == null) {
                continue;
            }
            recommendPoint.put("name", spotData.name);
            recommendPoint.put("nameType", spotData.nameType);
            recommendPoint.put("tips", spotData.tips);
            recommendPoint.put("distance", spotData.distance);
            // The location is flattened to "lon,lat" at six decimals by PickAddressLocationUtils.
            recommendPoint.put("location", PickAddressLocationUtils.lonLatToString(spotData.location));
            recommendPoint.put("source", spotData.source);
            recommendPoint.put("adsorb", spotData.adsorb);
            recommendPoint.put("acrossRoad", spotData.acrossRoad);
            recommendPoint.put("addr", spotData.addr);
            
            recommendPointList.add(GsonUtil.toJson(recommendPoint));
        }
        return recommendPointList;
    }
}
