/*
 * Result of one recommendation request: the station with its fences, the recommended spots, the
 * request id, the ret/msg status pair and the stop the request was made for. The flag passed to
 * the constructor marks whether the data counts as a recommendation.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model.core;

import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;

import java.util.List;

public class RecommendData implements java.io.Serializable {
    public Station station;
    public List<RecommendSpotData> recommendSpot;
    public int city_id;
    public String requestId;
    public String location;
    public String trigger;
    public int ret;
    public String msg;
    public MapStop requestStop;


    /**
     * The true default never survives, because the only constructor always overwrites it with its
     * argument.
     */
    public boolean isRecommendData = true;

    public RecommendData(boolean isRecommend) {
        isRecommendData = isRecommend;
    }

    @Override
    public String toString() {
        return "RecommendData{" +
                "station=" + station +
                ", recommendSpot=" + recommendSpot +
                ", city_id=" + city_id +
                ", requestId='" + requestId + '\'' +
                ", location='" + location + '\'' +
                ", trigger='" + trigger + '\'' +
                ", ret=" + ret +
                ", msg='" + msg + '\'' +
                '}';
    }
}
