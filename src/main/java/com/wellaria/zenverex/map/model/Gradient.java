package com.wellaria.zenverex.map.model;

/**
 * Colour gradient of a heat map: colours and the intensities (0..1) where they start.
 */
public class Gradient {

    private int[] colors;
    private float[] startPoints;

    public Gradient() {
    }

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }

    public int[] getColors() {
        return colors;
    }

    public Gradient colors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public float[] getStartPoints() {
        return startPoints;
    }

    public Gradient startPoints(float[] startPoints) {
        this.startPoints = startPoints;
        return this;
    }
}
