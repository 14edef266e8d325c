/*
 * Maps a JSON order trace made of tracks, each holding points whose location is a comma-joined
 * coordinate string, and turns that string into two doubles.
 */
package com.wellaria.zenverex.map.xlcommon.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTrace {
    @SerializedName("tracks")
    private List<TracksInfo> tracks;

    public List<TracksInfo> getTracks() {
        return tracks;
    }

    public static class TracksInfo {
        @SerializedName("points")
        private List<PointsInfo> points;

        public List<PointsInfo> getPoints() {
            return points;
        }

        public static class PointsInfo {
            @SerializedName("location")
            private String location;

            /**
             * Splits location on the comma into two doubles in the order written, so "22.5,113.9"
             * gives {22.5, 113.9}. Null, empty, no comma, or a count other than two (such as
             * "1,2,3") give {0, 0}.
             */
            public double[] parseLocation() {
                double[] geo = new double[]{0.0D, 0.0D};

                try {
                    if (!TextUtils.isEmpty(this.location) && this.location.contains(",")) {
                        String[] latlon = this.location.split(",");
                        if (latlon.length == 2) {
                            geo[0] = Double.parseDouble(latlon[0]);
                            geo[1] = Double.parseDouble(latlon[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Both slots are reset because the first may already hold a parsed value when
                    // the second one fails to parse.
                    geo[1] = 0.0D;
                    geo[0] = 0.0D;
                }
                return geo;
            }
        }
    }
}
