// Stand-in for AMap SDK Gradient: the heat map colours and where each starts.
package com.amap.api.maps.model;

public class Gradient {
    final int[] colors;
    final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }
}
