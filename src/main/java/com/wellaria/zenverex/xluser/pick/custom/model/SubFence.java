/*
 * Flattened sub-fence description built from one of two sources: a StationInfo from the search
 * result, or a TencentFenceData from the fence detail request. Each constructor copies the name,
 * and for the detail source also the id. It then turns every non-null spot into a
 * SubFenceSpotModel and keeps only that model's text form, so data ends up as a list of strings. A
 * null or incomplete source leaves the fields null, the same state the no-argument constructor
 * gives.
 */
package com.wellaria.zenverex.xluser.pick.custom.model;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubFence implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("data")
    private List<String> data;
    @SerializedName("id")
    private String id;

    public SubFence() {
    }

    public List<String> getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null item leaves the object empty, and this source never sets id.
     */
    public SubFence(StationInfo item) {
        if (item == null) {
            return;
        }
        name = item.getName();
        List<HllRecommendSpotModel> subFenceSpots = item.getData();

        // data stays null rather than empty when the source has no spots. Null entries are
        // skipped, so data can be shorter than the source list.
        if (subFenceSpots != null && !subFenceSpots.isEmpty()) {
            List<String> subFenceSpotList = new ArrayList<>();

            for (int i = 0; i < subFenceSpots.size(); i++) {
                HllRecommendSpotModel subFenceSpot = subFenceSpots.get(i);

                if (subFenceSpot != null) {
                    SubFenceSpotModel subFenceSpotModel = new SubFenceSpotModel(subFenceSpot);
                    subFenceSpotList.add(subFenceSpotModel.toString());
                }
            }
            data = subFenceSpotList;
        }
    }

    /**
     * A null at any step from tencentFenceData through fences_data to detail returns early,
     * leaving name, id and data null. The id is taken from the outer object, not from the detail.
     */
    public SubFence(TencentFenceData tencentFenceData) {
        TencentFenceData.TencentFencesDetail detail;
        if (tencentFenceData == null ||
                tencentFenceData.getFences_data() == null ||
                tencentFenceData.getFences_data().getDetail() == null) {
            return;
        }
        detail = tencentFenceData.getFences_data().getDetail();
        name = detail.getName();
        id = tencentFenceData.getId();

        List<TencentRecommendSpot> subFenceSpots = detail.getData();

        if (subFenceSpots != null && !subFenceSpots.isEmpty()) {
            List<String> subFenceSpotList = new ArrayList<>();

            for (int i = 0; i < subFenceSpots.size(); i++) {
                TencentRecommendSpot subFenceSpot = subFenceSpots.get(i);
                if (subFenceSpot != null) {
                    SubFenceSpotModel subFenceSpotModel = new SubFenceSpotModel(subFenceSpot);
                    subFenceSpotList.add(subFenceSpotModel.toString());
                }
            }
            data = subFenceSpotList;
        }
    }

    /**
     * Intermediate spot view whose toString produces the strings stored in SubFence.data. For a
     * null spot, both constructors leave title and location null and distance 0.
     */
    public static class SubFenceSpotModel implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("distance")
        private int distance;
        @SerializedName("location")
        private String location;

        public SubFenceSpotModel(HllRecommendSpotModel spot) {
            if (spot == null) {
                return;
            }
            title = spot.getName();
            distance = spot.getDistance();
            location = spot.getLocation();
        }

        /**
         * The location is formatted from lng then lat through CommonUtils.lonLatToString and stays
         * null when the spot has no location. The other constructor copies the location string
         * unchanged.
         */
        public SubFenceSpotModel(TencentRecommendSpot subFenceSpot) {
            if (subFenceSpot == null) {
                return;
            }
            distance = subFenceSpot.getDistance();
            title = subFenceSpot.getTitle();
            if (subFenceSpot.getLocation() != null) {
                location = CommonUtils.lonLatToString(subFenceSpot.getLocation().lng, subFenceSpot.getLocation().lat);
            }
        }

        public int getDistance() {
            return distance;
        }

        public String getLocation() {
            return location;
        }

        public String getTitle() {
            return title;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        // title ; location ; distance

        @Override
        public String toString() {
            // Null parts print as the word null; for example, a spot with only title A gives A ;
            // null ; 0.
            return title + " ; " + location + " ; " + distance;
        }
    }

}
