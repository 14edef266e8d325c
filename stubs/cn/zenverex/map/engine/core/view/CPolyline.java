// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CPolyline extends COverlay {
    private CPath path;
    private final int lineType;
    private CStyleSpanArray styleSpans;
    private CAssetSource texture;
    private int zIndex;
    private int strokeColor;
    private float lineWidth;
    private int dashType;
    private int level;
    private boolean clickable;
    private float alpha = 1f;
    private CSpecialPoint specialPoint;
    private CNavigatePoint navigatePoint;
    private CDynamicRoadName dynamicRoadName;
    private CDynamicRoadNameStyle dynamicRoadNameStyle;
    private CAssetSource headerTexture;
    private CAssetSource tailTexture;

    private CPolyline(CPath path, int lineType) {
        this.path = path;
        this.lineType = lineType;
    }

    /** a plain line (type 0) */
    public static CPolyline create(CPath path, int coordinateType) {
        return path == null ? null : new CPolyline(path, 0);
    }

    /** a traffic line (type 1) with its spans and marks */
    public static CPolyline createTraffic(CPath path, int coordinateType, CStyleSpanArray styleSpans, CSpecialPoint specialPoint,
                                          CNavigatePoint navigatePoint, CDynamicRoadName roadName, CDynamicRoadNameStyle roadNameStyle,
                                          CAssetSource headerTexture, CAssetSource tailTexture) {
        if (path == null) {
            return null;
        }
        CPolyline polyline = new CPolyline(path, 1);
        polyline.updateTrafficInfo(null, coordinateType, styleSpans, specialPoint, navigatePoint, roadName, roadNameStyle, headerTexture, tailTexture);
        return polyline;
    }

    /**
     * Null arguments keep what the line has.
     */
    public void updateTrafficInfo(CPath path, int coordinateType, CStyleSpanArray styleSpans, CSpecialPoint specialPoint,
                                  CNavigatePoint navigatePoint, CDynamicRoadName roadName, CDynamicRoadNameStyle roadNameStyle,
                                  CAssetSource headerTexture, CAssetSource tailTexture) {
        if (path != null) this.path = path;
        if (styleSpans != null) this.styleSpans = styleSpans;
        if (specialPoint != null) this.specialPoint = specialPoint;
        if (navigatePoint != null) this.navigatePoint = navigatePoint;
        if (roadName != null) this.dynamicRoadName = roadName;
        if (roadNameStyle != null) this.dynamicRoadNameStyle = roadNameStyle;
        if (headerTexture != null) this.headerTexture = headerTexture;
        if (tailTexture != null) this.tailTexture = tailTexture;
    }

    public void setCoordinates(CPath path, int coordinateType) {
        if (path != null) {
            this.path = path;
        }
    }

    public CPath getCoordinates() {
        return path;
    }

    public int getLineType() {
        return lineType;
    }

    public void setStyleSpans(CStyleSpanArray styleSpans) {
        this.styleSpans = styleSpans;
    }

    public CStyleSpanArray getStyleSpans() {
        return styleSpans;
    }

    public void setTexture(CAssetSource texture) {
        this.texture = texture;
    }

    public CAssetSource getTexture() {
        return texture;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDashType(int dashType) {
        this.dashType = dashType;
    }

    public int getDashType() {
        return dashType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean getClickable() {
        return clickable;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public CSpecialPoint getSpecialPoint() {
        return specialPoint;
    }

    public CNavigatePoint getNavigatePoint() {
        return navigatePoint;
    }

    public CDynamicRoadName getDynamicRoadName() {
        return dynamicRoadName;
    }

    public static class CSpecialPoint {
        private final CLatLng coordinate;
        private final int index;
        private final int type;
        private final int style;

        private CSpecialPoint(CLatLng coordinate, int index, int type, int style) {
            this.coordinate = coordinate;
            this.index = index;
            this.type = type;
            this.style = style;
        }

        public static CSpecialPoint create() {
            return new CSpecialPoint(null, 0, 0, 0);
        }

        public static CSpecialPoint create(CLatLng coordinate, int index, int type, int style) {
            return new CSpecialPoint(coordinate, index, type, style);
        }

        public CLatLng getCoordinate() {
            return coordinate;
        }

        public int getIndex() {
            return index;
        }

        public int getType() {
            return type;
        }

        public int getStyle() {
            return style;
        }
    }

    public static class CNavigatePoint {
        private final int index;
        private final float offset;
        private final float angle;
        private final int type;

        private CNavigatePoint(int index, float offset, float angle, int type) {
            this.index = index;
            this.offset = offset;
            this.angle = angle;
            this.type = type;
        }

        public static CNavigatePoint create(int index, float offset, float angle, int type) {
            return new CNavigatePoint(index, offset, angle, type);
        }

        public int getIndex() {
            return index;
        }

        public float getOffset() {
            return offset;
        }

        public float getAngle() {
            return angle;
        }

        public int getType() {
            return type;
        }
    }
}
