package com.wellaria.zenverex.map.animation;

/**
 * Turns a marker from one angle (degrees) to another.
 */
public class RotateAnimation extends Animation {

    private final float fromDegree;
    private final float toDegree;

    public RotateAnimation(float fromDegree, float toDegree) {
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
    }

    public float getFromDegree() {
        return fromDegree;
    }

    public float getToDegree() {
        return toDegree;
    }
}
