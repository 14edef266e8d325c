/*
 * Geometry for curved lines between two places. arcLineAlgorithm2 fits a circular arc through two
 * screen points and returns it as a labelled BezierResult. getLatLng projects two map coordinates
 * into zoom-20 pixel space through CommonUtils, offsets a control point there, and projects it
 * back. Both methods use the private degree/radian helpers.
 */
package com.wellaria.zenverex.xlmap.common.utils;

import android.graphics.Point;
import android.graphics.PointF;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.common.model.BezierResult;

public class BezierUtils {
    /** Computes the circular arc (60 degree chord angle) between two screen points. */
    public static synchronized BezierResult arcLineAlgorithm2(Point point, Point point2, String startName, String endName) {
        BezierResult bezierResult = new BezierResult();
        int deltaX = point.x - point2.x;
        int deltaY = point.y - point2.y;
        // cos(60°) is 0.5, so the divisor is 1 and the radius equals the chord length; for
        // example, points (0,0) and (300,400) give a radius of 500.
        double radius = Math.sqrt(deltaX * deltaX + deltaY * deltaY) / (Math.cos(degreesToRadians(60.0d)) * 2.0d);
        double x1 = point.x;
        double x2 = point2.x;
        double y1 = point.y;
        double y2 = point2.y;
        double diffX = x1 - x2;
        double diffY = y1 - y2;
        // With the radius equal to the chord, this is sqrt(1 − 0.25) ≈ 0.866. The centre therefore
        // sits 0.866 chord lengths from the midpoint along the perpendicular (diffY, x2 − x1),
        // forming an equilateral triangle with the two points.
        double scale = Math.sqrt(radius * radius / (diffX * diffX + diffY * diffY) - 0.25d);
        float centerX = (float) ((x1 + x2) / 2.0d + diffY * scale);
        float centerY = (float) ((y1 + y2) / 2.0d + (x2 - x1) * scale);
        // This is the start point's angle from the centre, in degrees. asin only covers −90..90,
        // so the branch below uses which side of the centre the start point lies on vertically to
        // choose the sign of both angles.
        double radiansToDegrees = radiansToDegrees(Math.asin((point.x - centerX) / radius));
        double startAngle;
        double endAngle;
        // The end angle is placed 60° beyond the start, matching the angle the chord subtends at
        // the centre. Screen y grows downward, so a start point above the centre flips the sign of
        // both angles.
        if (point.y < centerY) {
            startAngle = -degreesToRadians(90.0d - radiansToDegrees);
            endAngle = -degreesToRadians(90.0d - (radiansToDegrees + 60.0d));
        } else {
            startAngle = degreesToRadians(90.0d - radiansToDegrees);
            endAngle = degreesToRadians(90.0d - (radiansToDegrees - 60.0d));
        }
        return bezierResult.update(point, point2, startAngle, endAngle, radius, new PointF(centerX, centerY)).setStartName(startName).setEndName(endName);
    }

    private static double degreesToRadians(double degrees) {
        return (degrees / 180.0d) * 3.141592653589793d;
    }

    private static double radiansToDegrees(double radians) {
        return radians * 57.29577951308232d;
    }

    /** Returns the control point obtained by rotating the start-to-end direction by 330 degrees. */
    public static LatLng getLatLng(LatLng start, LatLng end) {
        // Both ends are projected at zoom 20, the same zoom pixelToLatLng uses below, so the pixel
        // offset maps back to a coordinate on the same scale.
        double[] startPixel = CommonUtils.latLngToPixel(start.getLatitude(), start.getLongitude(), 20);
        double[] endPixel = CommonUtils.latLngToPixel(end.getLatitude(), end.getLongitude(), 20);
        double angle = degreesToRadians(330.0d);
        double dx = endPixel[0] - startPixel[0];
        double dy = endPixel[1] - startPixel[1];
        double distance = Math.sqrt((dx * dx) + (dy * dy));
        // cos(330°) ≈ 0.866, so the control point lies about 0.433 of the pixel distance from the
        // start; for points 1000 px apart it moves about 433 px.
        double offset = (Math.cos(angle) * distance) / 2.0d;
        double unitX = dx / distance;
        double unitY = dy / distance;
        // This is the standard 2D rotation of the unit direction by 330°, which is 30° the other
        // way, so the point leaves the straight line and the curve bows to one side.
        double rotatedX = (Math.cos(angle) * unitX) - (Math.sin(angle) * unitY);
        double rotatedY = (unitX * Math.sin(angle)) + (unitY * Math.cos(angle));
        startPixel[0] = startPixel[0] + (offset * rotatedX);
        startPixel[1] = startPixel[1] + (rotatedY * offset);
        return CommonUtils.pixelToLatLng(startPixel, 20);
    }
}
