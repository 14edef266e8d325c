/*
 * Top-level result of the recommendation search, filled by Gson from the response. It holds the
 * provider fence data, the ordered list of recommended stops, and location and trigger strings.
 * The request id is added afterwards by HLLRecommendService from the api that fetched it.
 */
package com.wellaria.zenverex.xluser.pick.custom.model;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;

import java.io.Serializable;
import java.util.List;

/**
 * 完整数据类
 */
public class HllRecommendEntity implements Serializable {

    @SerializedName("fences_data")
    private GdFencesList fences_data;

    /**
     * Order matters: getAbsorbIndex reports the position of the first adsorbed stop in this list,
     * and that index feeds the start point source and the show report.
     */
    @SerializedName("recommendstops")
    private List<HllRecommendSpotModel> recommendstops;

    @SerializedName("location")
    private String location;

    @SerializedName("trigger")
    private String trigger;

    /**
     * Has no SerializedName annotation. HLLRecommendService overwrites it after parsing with the
     * id of the request that produced this entity.
     */
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public GdFencesList getFences_data() {
        return fences_data;
    }

    public String getLocation() {
        return location;
    }

    public List<HllRecommendSpotModel> getRecommendstops() {
        return recommendstops;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setFences_data(GdFencesList fences_data) {
        this.fences_data = fences_data;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRecommendstops(List<HllRecommendSpotModel> recommendstops) {
        this.recommendstops = recommendstops;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    @Override
    public String toString() {
        return "HllRecommendEntity{" +
                "fences_data=" + fences_data +
                ", recommendstops=" + recommendstops +
                ", location='" + location + '\'' +
                ", trigger='" + trigger + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
