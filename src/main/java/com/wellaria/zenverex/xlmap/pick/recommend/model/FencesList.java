/*
 * Plain serializable holder for a fence payload: a source string plus a detail object whose nested
 * data carries a fence name and its sub-fences as StationInfo entries.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model;

import com.wellaria.zenverex.xlmap.pick.station.model.StationInfo;

import java.io.Serializable;
import java.util.List;

public class FencesList implements Serializable {
    public String source;

    public FencesListData detail;

    public static class FencesListData implements Serializable{
        public int hit_hub_of_traffic;
        public FenceData data;

    }

    public static class FenceData implements Serializable{
        public String name;
        public List<StationInfo> sub_fence;
    }

}
