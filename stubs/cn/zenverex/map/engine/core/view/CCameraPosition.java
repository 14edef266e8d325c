// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CCameraPosition {
    private final CLatLng targetPosition;
    private final int coordinateType;
    private final float scaleLevel;
    private final float rotateAngle;
    private final float skewAngle;

    private CCameraPosition(CLatLng targetPosition, int coordinateType, float scaleLevel, float rotateAngle, float skewAngle) {
        this.targetPosition = targetPosition;
        this.coordinateType = coordinateType;
        this.scaleLevel = scaleLevel;
        this.rotateAngle = rotateAngle;
        this.skewAngle = skewAngle;
    }

    public static CCameraPosition create(CLatLng targetPosition, int coordinateType, float scaleLevel, float rotateAngle, float skewAngle) {
        return targetPosition == null ? null : new CCameraPosition(targetPosition, coordinateType, scaleLevel, rotateAngle, skewAngle);
    }

    public CLatLng getTargetPosition() {
        return targetPosition;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public float getScaleLevel() {
        return scaleLevel;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getSkewAngle() {
        return skewAngle;
    }
}
