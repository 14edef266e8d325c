/*
 * Bundles one fence's polygon outline with the spots listed for it and the fence it describes; the
 * constructor keeps the given lists by reference without copying.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model.core;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.List;

public class StationFenceDetail {
    public List<LatLng> polygon;
    public List<RecommendSpotData> data;
    public StationFence stationFence;

    public StationFenceDetail(List<LatLng> latLngs, List<RecommendSpotData> spotDataList, StationFence stationFence) {
        polygon = latLngs;
        data = spotDataList;
        this.stationFence = stationFence;
    }
}
