// Stand-in for AMap pickup-spot SDK CustomRecommendSpotEntity: app-supplied spots plus their area.
package com.amap.pickupspot;

import java.util.List;

public class CustomRecommendSpotEntity {
    private List<RecommendSpotInfo> recommendSpotInfos;
    private CustomRecommendSpotArea recommendSpotArea;

    public List<RecommendSpotInfo> getRecommendSpotInfos() {
        return recommendSpotInfos;
    }

    public void setRecommendSpotInfos(List<RecommendSpotInfo> infos) {
        this.recommendSpotInfos = infos;
    }

    public CustomRecommendSpotArea getRecommendSpotArea() {
        return recommendSpotArea;
    }

    public void setRecommendSpotArea(CustomRecommendSpotArea area) {
        this.recommendSpotArea = area;
    }
}
