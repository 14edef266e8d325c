// Stand-in for AMap SDK marker RotateAnimation: keeps the angle range.
package com.amap.api.maps.model.animation;

public class RotateAnimation extends Animation {
    final float fromDegree;
    final float toDegree;

    public RotateAnimation(float fromDegree, float toDegree) {
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
    }
}
