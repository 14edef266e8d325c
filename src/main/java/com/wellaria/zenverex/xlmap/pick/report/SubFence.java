/*
 * Turns a station fence and its spots into a report entry: the fence name, its id for non-GD
 * sources, and each spot reduced to title, distance and location string, stored as one JSON string
 * per spot.
 */
package com.wellaria.zenverex.xlmap.pick.report;

import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubFence implements Serializable {
    private String name;
    private String id;
    private List<String> data;

    public SubFence(){

    }

    public SubFence(StationFenceDetail stationFenceDetail, StationFence stationInfo, String source) {
        // Any missing input leaves name, id and data all null rather than throwing.
        if (stationFenceDetail == null || stationFenceDetail.data == null || stationInfo == null) {
            return;
        }
        name = stationInfo.name;
        // For a source RecommendUtils treats as GD, the id stays null.
        if (!RecommendUtils.isGdSource(source)) {
            id = stationInfo.id;
        }
        List<String> subFenceSpotModels = new ArrayList<>();
        // Null spots are skipped, so data can be shorter than the detail's list; an empty list
        // gives an empty data list.
        for (RecommendSpotData recommendSpotData : stationFenceDetail.data) {
            if (recommendSpotData == null) {
                continue;
            }
            // Each spot is serialized on its own, so data holds JSON text rather than nested
            // objects.
            subFenceSpotModels.add(GsonUtil.toJson(new SubFenceSpotModel(recommendSpotData)));
        }
        this.data = subFenceSpotModels;
    }

    public static class SubFenceSpotModel implements Serializable {
        private String title;
        private int distance;
        private String location;

        public SubFenceSpotModel(RecommendSpotData spotData) {
            if (spotData == null) {
                return;
            }
            title = spotData.name;
            distance = spotData.distance;
            location = PickAddressLocationUtils.lonLatToString(spotData.location);
        }
    }
}
