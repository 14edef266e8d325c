/*
 * Gson-mapped fence payload from the map provider. It holds a source string and a detail object;
 * the detail's data carries a fence name and its list of sub-fence StationInfo entries, alongside
 * an integer hit_hub_of_traffic. The SerializedName annotations tie snake_case JSON keys such as
 * sub_fence to fields. Every nested class implements Serializable, so the whole tree can travel
 * inside HllRecommendEntity.
 */
package com.wellaria.zenverex.xluser.pick.custom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//高德围栏
public class GdFencesList implements Serializable {

    @SerializedName("detail")
    private GdFencesListData detail;

    @SerializedName("source")
    private String source;


    public GdFencesListData getDetail() {
        return detail;
    }

    public String getSource() {
        return source;
    }

    public void setDetail(GdFencesListData detail) {
        this.detail = detail;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static class GdFencesListData implements Serializable {
        @SerializedName("data")
        private GdFenceData data;

        /**
         * Stays 0 when the key is absent from the JSON.
         */
        @SerializedName("hit_hub_of_traffic")
        private int hit_hub_of_traffic;

        public GdFenceData getData() {
            return data;
        }

        public int getHit_hub_of_traffic() {
            return hit_hub_of_traffic;
        }

        public void setData(GdFenceData data) {
            this.data = data;
        }

        public void setHit_hub_of_traffic(int hit_hub_of_traffic) {
            this.hit_hub_of_traffic = hit_hub_of_traffic;
        }
    }

    public static class GdFenceData implements Serializable {
        @SerializedName("name")
        private String name;


        @SerializedName("sub_fence")
        private List<StationInfo> sub_fence;


        public String getName() {
            return name;
        }

        public List<StationInfo> getSub_fence() {
            return sub_fence;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSub_fence(List<StationInfo> sub_fence) {
            this.sub_fence = sub_fence;
        }
    }

}
