/*
 * Holds a station's id, name, polygon string and list of recommended spots. Equality and hashing
 * use only id and name, so two instances that differ only in polygon or spots count as the same
 * station.
 */
package com.wellaria.zenverex.xlmap.pick.station.model;

import com.wellaria.zenverex.xlmap.pick.recommend.model.RecommendSpot;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class StationInfo implements Serializable{
    public String polygon;
    public String id;
    public String name;
    public List<RecommendSpot> data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StationInfo that = (StationInfo) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
