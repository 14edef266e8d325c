/*
 * Gson-mapped traffic data for one route path: an id and a list of segments, read from the JSON
 * keys pathId and tmcs. Each TmcInfo segment keeps its distance and polyline as strings and its
 * status as an int, and toString prints every field.
 */
package com.wellaria.zenverex.xlsctx.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HllNewRouteTrafficInfo implements Serializable {
  @SerializedName("pathId")
  public String pathId;

  @SerializedName("tmcs")
  public List<TmcInfo> tmcList;

  @Override
  public String toString() {
    return "HllNewRouteTrafficInfo{" +
        "pathId='" + pathId + '\'' +
        ", tmcList=" + tmcList +
        '}';
  }

  public static class TmcInfo {
    @SerializedName("distance")
    public String distance;
    @SerializedName("status")
    public int status;
    @SerializedName("polyline")
    public String polyline;


    @Override
    public String toString() {
      return "TmcInfo{" +
          "distance='" + distance + '\'' +
          ", status=" + status +
          ", polyline='" + polyline + '\'' +
          '}';
    }
  }
}
