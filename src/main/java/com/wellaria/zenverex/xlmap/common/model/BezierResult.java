/*
 * The geometry of a curve between a start point and an end point is held here: the two screen
 * points, an angle at each end, a radius and a centre. Display names for the two ends sit
 * alongside it. update sets all six geometric values in one call, and the names are set
 * separately. Each setter returns this so that calls can be chained.
 */
package com.wellaria.zenverex.xlmap.common.model;

import android.graphics.Point;
import android.graphics.PointF;

public class BezierResult {

    private String startName; // 起点名称
    private String endName; // 终点名称

    private Point originSPoint; // 起点
    private Point originEPoint;
    private double angleS; // 起点角度
    private double angleE;
    private double radius; // 半径
    private PointF centerPointF; // 圆心

    public BezierResult() {
    }

    public double getAngleE() {
        return angleE;
    }

    public double getAngleS() {
        return angleS;
    }

    public PointF getCenterPointF() {
        return centerPointF;
    }

    public String getEndName() {
        return endName;
    }

    public Point getOriginEPoint() {
        return originEPoint;
    }

    public Point getOriginSPoint() {
        return originSPoint;
    }

    public double getRadius() {
        return radius;
    }

    public String getStartName() {
        return startName;
    }

    public BezierResult setEndName(String endName) {
        this.endName = endName;
        return this;
    }

    public BezierResult setStartName(String startName) {
        this.startName = startName;
        return this;
    }

    @Override
    public String toString() {
        // The start and end names are not included in this text.
        return "BezierResult{" +
                "originSPoint=" + originSPoint +
                ", originEPoint=" + originEPoint +
                ", angleS=" + angleS +
                ", angleE=" + angleE +
                ", radius=" + radius +
                ", centerPointF=" + centerPointF +
                '}';
    }

    /**
     * All six geometric fields are overwritten together, so a result never mixes values from two
     * calculations, and the names are left unchanged. The Point and PointF objects are kept by
     * reference, so later changes to them show through.
     */
    public BezierResult update(Point originSPoint, Point originEPoint, double angleS, double angleE, double radius, PointF centerPointF) {
        this.angleE = angleE;
        this.angleS = angleS;
        this.radius = radius;
        this.centerPointF = centerPointF;

        this.originSPoint = originSPoint;
        this.originEPoint = originEPoint;
        return this;
    }
}
