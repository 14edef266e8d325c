/*
 * Gson-mapped response of the fence detail request. fences_data wraps a detail holding the fence
 * name, a polygon string, a request id and the list of spots. SubFence reads the name, the spots
 * and the outer id from it. HLLRecommendService hands it out only when the response ret is zero.
 */
package com.wellaria.zenverex.xluser.pick.custom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TencentFenceData implements Serializable {
    @SerializedName("fences_data")
    private TencentFences fences_data;

    /**
     * Unlike its siblings, this field has no SerializedName annotation, so Gson matches it to a
     * JSON key of the same name. SubFence copies it as the sub-fence id.
     */
    private String id;

    public TencentFences getFences_data() {
        return fences_data;
    }

    public String getId() {
        return id;
    }

    public void setFences_data(TencentFences fences_data) {
        this.fences_data = fences_data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class TencentFences implements Serializable {
        @SerializedName("detail")
        private TencentFencesDetail detail;

        public TencentFencesDetail getDetail() {
            return detail;
        }

        public void setDetail(TencentFencesDetail detail) {
            this.detail = detail;
        }
    }
    public static class TencentFencesDetail implements Serializable {
        @SerializedName("data")
        private List<TencentRecommendSpot> data;

        @SerializedName("name")
        private String name;
        /**
         * Kept as a raw string; nothing in these classes parses it into coordinates.
         */
        @SerializedName("polygon")
        private String polygon;
        @SerializedName("request_id")
        private String request_id;

        public List<TencentRecommendSpot> getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public String getPolygon() {
            return polygon;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setData(List<TencentRecommendSpot> data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPolygon(String polygon) {
            this.polygon = polygon;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }
    }
}
