/*
 * Recommended pick-up spot that keeps its coordinate as the raw string it was set with and
 * converts it to a LatLng only when read; the other attributes are plain public fields.
 */
package com.wellaria.zenverex.xlmap.pick.recommend.model;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;

import java.io.Serializable;

public class RecommendSpot implements Serializable {
    public String name;
    public String nameType;
    public String tips;
    public int distance;
    private String location;
    public String source;
    public boolean adsorb;
    public boolean acrossRoad;
    public String addr;

    /**
     * Parses the stored string again through PickAddressLocationUtils on every call, so each read
     * builds a new LatLng and the outcome for a null or odd string is decided by that utility.
     */
    public LatLng getLocation() {
        return PickAddressLocationUtils.stringToLatLng(location);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "RecommendSpot{" +
                "name='" + name + '\'' +
                ", distance=" + distance +
                ", location='" + location + '\'' +
                ", source='" + source + '\'' +
                ", adsorb=" + adsorb +
                '}';
    }
}
