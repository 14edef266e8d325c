/*
 * Station a recommendation belongs to: the source it came from, its display name and the list of
 * fences around it.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model.core;

import java.util.List;

public class Station implements java.io.Serializable {
    public String source;
    public String stationName;
    public List<StationFence> stationFences;

    @Override
    public String toString() {
        return "Station{" +
                "source='" + source + '\'' +
                ", stationName='" + stationName + '\'' +
                ", stationFences=" + stationFences +
                '}';
    }
}
