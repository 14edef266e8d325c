package com.wellaria.zenverex.xluser.pick.custom.model;

import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One station (sub-fence) of a fence answer: its id, name, outline ("lat,lng;..." as the server
 * gives it) and recommended spots.
 */
public class StationInfo implements Serializable {
    private String id;
    private String name;
    private String polygon;
    private List<HllRecommendSpotModel> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolygon() {
        return polygon;
    }

    public List<HllRecommendSpotModel> getData() {
        return data;
    }

    /** The same station is the same sub-fence id: the picker's entry (id and name only) matches the answer's. */
    @Override
    public boolean equals(Object o) {
        return o instanceof StationInfo && Objects.equals(id, ((StationInfo) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
