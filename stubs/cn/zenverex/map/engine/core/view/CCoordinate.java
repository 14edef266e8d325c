// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CCoordinate {
    private final CLatLng coordinate;
    private final int coordinateType;

    private CCoordinate(CLatLng coordinate, int coordinateType) {
        this.coordinate = coordinate;
        this.coordinateType = coordinateType;
    }

    public static CCoordinate create(CLatLng coordinate, int coordinateType) {
        return coordinate == null ? null : new CCoordinate(coordinate, coordinateType);
    }

    public CLatLng getCoordinate() {
        return coordinate;
    }

    public int getCoordinateType() {
        return coordinateType;
    }
}
