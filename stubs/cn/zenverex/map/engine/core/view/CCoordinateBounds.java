// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CCoordinateBounds {
    private final CLatLng southWest;
    private final CLatLng northEast;

    CCoordinateBounds(CLatLng southWest, CLatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public CLatLng getSouthWest() {
        return southWest;
    }

    public CLatLng getNorthEast() {
        return northEast;
    }
}
