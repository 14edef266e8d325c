/*
 * Gson-mapped, Serializable pair of a station source and station name; the serialized names equal
 * the field names, and both fields can be replaced through setters.
 */
package com.wellaria.zenverex.xluser.pick.custom.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FenceSource implements Serializable {
    @SerializedName("station_source")
    private  String station_source;
    @SerializedName("station_name")
    private String station_name;

    /**
     * Stores both values as given, with no null or empty check.
     */
    public FenceSource(String station_source, String station_name) {
        this.station_source = station_source;
        this.station_name = station_name;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getStation_source() {
        return station_source;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public void setStation_source(String station_source) {
        this.station_source = station_source;
    }


}
