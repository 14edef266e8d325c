// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CLocation {
    private final CLatLng coordinate;
    private final int coordinateType;
    private final double altitude;
    private final double horizontalAccuracy;
    private final double verticalAccuracy;
    private final int course;
    private final double speed;
    private final double timestamp;

    private CLocation(CLatLng coordinate, int coordinateType, double altitude, double horizontalAccuracy,
                      double verticalAccuracy, int course, double speed, double timestamp) {
        this.coordinate = coordinate;
        this.coordinateType = coordinateType;
        this.altitude = altitude;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.course = course;
        this.speed = speed;
        this.timestamp = timestamp;
    }

    public static CLocation create(CLatLng coordinate, int coordinateType, double altitude, double horizontalAccuracy,
                                   double verticalAccuracy, int course, double speed, double timestamp) {
        return new CLocation(coordinate, coordinateType, altitude, horizontalAccuracy, verticalAccuracy, course, speed, timestamp);
    }

    CLocation withCourse(int newCourse) {
        return new CLocation(coordinate, coordinateType, altitude, horizontalAccuracy, verticalAccuracy, newCourse, speed, timestamp);
    }

    public CLatLng getCoordinate() {
        return coordinate;
    }

    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public int getCourse() {
        return course;
    }
}
