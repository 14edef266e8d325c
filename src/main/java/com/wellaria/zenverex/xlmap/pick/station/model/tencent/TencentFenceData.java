/*
 * Models a fence record as nested classes: an outer id, then fences_data, whose detail carries the
 * spot list, polygon, name and request id. Fields are never initialised here, so any level may be
 * null.
 */
package com.wellaria.zenverex.xlmap.pick.station.model.tencent;

import java.io.Serializable;
import java.util.List;

public class TencentFenceData implements Serializable{
    public String id;

    public TencentFences fences_data;
    public static class TencentFences implements Serializable{
        public TencentFencesDetail detail;
    }
    public static class TencentFencesDetail implements Serializable{
        public List<TencentRecommendSpot> data;
        public String polygon;
        public String name;
        public String request_id;
    }
}
