/*
 * Holds one recommended spot that Gson reads from or writes to JSON, with each field bound to the
 * key in its @SerializedName. The class is Serializable, so instances can also pass through Java
 * serialization. The getters and setters read and write the fields directly, with no checks.
 */
package com.wellaria.zenverex.xluser.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HllRecommendSpotModel implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("oldname")
    private String oldname = "";
    @SerializedName("distance")
    private int distance;
    @SerializedName("source")
    private String source;
    @SerializedName("location")
    private String location;
    @SerializedName("adsorb")
    private boolean adsorb;
    @SerializedName("tips")
    private String tips;
    @SerializedName("nameType")
    private String nameType;
    @SerializedName("acrossRoad")
    private boolean acrossRoad;

    public int getDistance() {
        return distance;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getNameType() {
        return nameType;
    }

    public String getOldname() {
        return oldname;
    }

    public String getSource() {
        return source;
    }

    public String getTips() {
        return tips;
    }

    public boolean isAcrossRoad() {
        return acrossRoad;
    }

    public boolean isAdsorb() {
        return adsorb;
    }

    public void setAcrossRoad(boolean acrossRoad) {
        this.acrossRoad = acrossRoad;
    }

    public void setAdsorb(boolean adsorb) {
        this.adsorb = adsorb;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * setNameType and setTips return this so calls can be chained, while the other setters return
     * void.
     */
    public HllRecommendSpotModel setNameType(String nameType) {
        this.nameType = nameType;
        return this;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public HllRecommendSpotModel setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public String toString() {
        // The text includes only name, distance, location, source and adsorb. oldname, tips,
        // nameType and acrossRoad are left out, so two instances that differ only in those fields
        // print the same.
        return "RecommendSpot{" +
                "name='" + name + '\'' +
                ", distance=" + distance +
                ", location='" + location + '\'' +
                ", source='" + source + '\'' +
                ", adsorb=" + adsorb +
                '}';
    }
}
