/*
 * Serializable container grouping fence data, a list of recommended spots, a location string, a
 * trigger string and a city id, all public fields set directly by callers.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model;

import java.io.Serializable;
import java.util.List;

public class RecommendEntity implements Serializable {
    public FencesList fences_data;
    public List<RecommendSpot> recommendstops;
    public String location;
    public String trigger;
    public int city_id;

    @Override
    public String toString() {
        return "HllRecommendEntity{" +
                "fences_data=" + fences_data +
                ", recommendstops=" + recommendstops +
                ", location='" + location + '\'' +
                ", trigger='" + trigger + '\'' +
                '}';
    }
}
