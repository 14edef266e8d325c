/*
 * Recommended spot in parsed form: unlike RecommendSpot, it holds the location as a LatLng and
 * records which sub-fence the spot belongs to, by id and name, and its rank there.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model.core;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.io.Serializable;

public class RecommendSpotData implements Serializable {
    public String name;
    public String nameType;

    public String tips;
    public int distance;
    public LatLng location;
    public String source;
    public boolean adsorb;
    public boolean acrossRoad;
    public String addr;
    public String fenceId;
    //子围栏名称
    public String fenceName;
    //子围栏中的排名
    public int rank;

    /**
     * Lists every field, fence id, name and rank included, so a logged spot can be matched to its
     * sub-fence.
     */
    @Override
    public String toString() {
        return "RecommendSpotData{" +
                "name='" + name + '\'' +
                ", nameType='" + nameType + '\'' +
                ", tips='" + tips + '\'' +
                ", distance=" + distance +
                ", location=" + location +
                ", source='" + source + '\'' +
                ", adsorb=" + adsorb +
                ", acrossRoad=" + acrossRoad +
                ", addr='" + addr + '\'' +
                ", fenceId='" + fenceId + '\'' +
                ", fenceName='" + fenceName + '\'' +
                ", rank=" + rank +
                '}';
    }
}
