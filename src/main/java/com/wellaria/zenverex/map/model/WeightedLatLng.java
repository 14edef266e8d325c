/*
 * Pairs a map point with a weight that is never negative when set through the constructors,
 * defaulting to 1.0.
 */
package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

public class WeightedLatLng {

    public LatLng latLng;

    public static final double DEFAULT_INTENSITY = 1.0;

    public double intensity;

    public WeightedLatLng(LatLng latLng) {
        this(latLng, DEFAULT_INTENSITY);
    }


    public WeightedLatLng(LatLng latLng, double intensity) {
        // A null point is rejected at once, so getLatLng() on an object built here never returns
        // null.
        if (latLng == null) {
            throw new IllegalArgumentException("latLng can not null");
        }
        this.latLng = latLng;
        // A negative weight such as -2 becomes 1.0, while 0 is kept; NaN also fails this test and
        // becomes 1.0.
        if (intensity >= 0) {
            this.intensity = intensity;
        } else {
            this.intensity = DEFAULT_INTENSITY;
        }
    }

    public double getIntensity() {
        return intensity;
    }


    public LatLng getLatLng() {
        return latLng;
    }
}
