/*
 * Describes a search area in one of three shapes, chosen by the constructor: a circle (center and
 * radius), a rectangle from two corners with a derived center, or a polygon point list. Fields
 * that do not apply to the chosen shape stay null. There are no setters, so the shape cannot
 * change after construction.
 */
package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.List;

public class SearchBound {

    public final static String POLYGON_SHAPE = "Polygon";
    public final static String RECTANGLE_SHAPE = "Rectangle";
    public final static String BOUND_SHAPE = "Bound";
    private LatLng mCenter;// 圆心
    private LatLng mLowerLeft;
    private LatLng mUpperRight;
    private String mShape;//形状
    /**
     * Default of 3000, which is what rectangle and polygon bounds report from getRadius.
     */
    private int mRadius = 3000;
    private List<LatLng> mPolyGonList;
    /**
     * Defaults to true; only the three-argument circle constructor can set it to false.
     */
    private boolean isDistanceSort =true;

    private SearchBound(){

    }

    public SearchBound(LatLng center, int radius) {
        mShape = BOUND_SHAPE;
        mCenter = center;
        mRadius = radius;
    }

    public SearchBound(LatLng center, int radius, boolean isDistanceSort) {
        this.mShape = BOUND_SHAPE;
        this.mCenter = center;
        this.mRadius = radius;
        this.isDistanceSort = isDistanceSort;
    }

    public SearchBound(LatLng lowerLeft, LatLng upperRight) {
        mShape = RECTANGLE_SHAPE;
        mLowerLeft = lowerLeft;
        mUpperRight = upperRight;
        // Lower-left must be strictly south and west of upper-right; an equal latitude or
        // longitude also throws.
        if (mLowerLeft.getLatitude() >= mUpperRight.getLatitude() || mLowerLeft.getLongitude() >= mUpperRight.getLongitude())
            throw new IllegalArgumentException("invalid rect ");
        // The center is the midpoint of the corners: (30,120) and (32,122) give (31,121).
        double centerLat = (mLowerLeft.getLatitude() + mUpperRight.getLatitude()) / 2;
        double centerLng = (mLowerLeft.getLongitude() + mUpperRight.getLongitude()) / 2;
        mCenter = new LatLng(centerLat, centerLng);
    }

    /**
     * Polygon bound: center and corners stay null, and the list is stored as given, with no check
     * on its size.
     */
    public SearchBound(List<LatLng> polyGon) {
        mShape = POLYGON_SHAPE;
        mPolyGonList = polyGon;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public LatLng getLowerLeft() {
        return mLowerLeft;
    }

    public List<LatLng> getPolyGonList() {
        return mPolyGonList;
    }

    public int getRadius() {
        return mRadius;
    }

    public String getShape() {
        return mShape;
    }

    public LatLng getUpperRight() {
        return mUpperRight;
    }

    public boolean isDistanceSort() {
        return isDistanceSort;
    }
}
