/*
 * Holds the settings for drawing one polyline as a mutable builder, where each setter stores one
 * value and returns the same object so calls can be chained. Points are appended by add() and
 * addAll(), or swapped for a whole list by setPoints(). Getters hand back the stored fields and
 * list references directly, so changing a returned list changes these options. Two nested enums
 * map integer codes to line-cap and line-join shapes, and their valueOf(int) clamps codes that are
 * out of range.
 */
package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PolylineOptions {

    private boolean isDottedLine = false; //是否虚线
    private boolean mUseTexture = true;
    private float mTransparency = 1f;   //整体透明度
    private boolean mVisible = true;   //是否可见
    private int mWidth = 10;   //线宽
    private int mZIndex = 0;   //ZIndex
    private boolean geodesic;   //是否大地曲线
    private LineCapType lineCapType;   //线端点形状
    private LineJoinType lineJoinType;   //线链接处形状
    private boolean drawByTraffic = false;
    private boolean useRainbowTexture;// 是否绘制渐变色彩虹线
    private BitmapDescriptor mCustomTexture;//自定义纹理
    private List<BitmapDescriptor> mCustomTextures;//各段纹理列表
    /**
     * dotLineType() reduces any input to one of these two constants, so dottedLineType never holds
     * another value.
     */
    public static final int DOTTEDLINE_TYPE_SQUARE = 0;
    public static final int DOTTEDLINE_TYPE_CIRCLE = 1;
    private int dottedLineType = DOTTEDLINE_TYPE_SQUARE;
    /**
     * All channels are zero until color() is called.
     */
    private int mColor = 0x00000000;   //线颜色

    /**
     * Starts empty and grows in call order, keeping duplicates; after setPoints() this field is
     * the caller's own list, so later add() calls append into it.
     */
    private List<LatLng> mPoints = new ArrayList<>();   //线用点
    private List<Integer> mTextureIndexList = new ArrayList<>();
    /**
     * Replaced wholesale by colorValues(), which stores the given reference as is, including null.
     */
    private List<Integer> mColorValues = new ArrayList<>();

    public PolylineOptions() {
        // Starting with an empty list means getCustomTextureList() gives a list, not null, until
        // setCustomTextureList() replaces it.
        mCustomTextures = new ArrayList<>();
    }

    /**
     * A null array is ignored, but null elements inside a non-null array are appended like any
     * other point.
     */
    public PolylineOptions add(LatLng... points) {
        if (points != null) {
            mPoints.addAll(Arrays.asList(points));
        }
        return this;
    }

    /**
     * Unlike add(), there is no null check here, so a null iterable throws NullPointerException on
     * iterator().
     */
    public PolylineOptions addAll(Iterable<LatLng> points) {
        Iterator<LatLng> iterator = points.iterator();

        while(iterator.hasNext()) {
            LatLng point = iterator.next();
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colorValues) {
        mColorValues = colorValues;
        return this;
    }

    /**
     * 设置虚线样式.
     * @param type {@link #DOTTEDLINE_TYPE_SQUARE 方形虚线},{@link #DOTTEDLINE_TYPE_CIRCLE 点状虚线}
     */
    public PolylineOptions dotLineType(int type) {
        // Only 0 selects the square style; any other value, such as 5 or -1, becomes
        // DOTTEDLINE_TYPE_CIRCLE (1).
        this.dottedLineType = (type == DOTTEDLINE_TYPE_SQUARE?DOTTEDLINE_TYPE_SQUARE:DOTTEDLINE_TYPE_CIRCLE);
        return this;
    }

    public int getColor() {
        return this.mColor;
    }

    public List<Integer> getColorValues() {
        return this.mColorValues;
    }

    public BitmapDescriptor getCustomTexture() {
        return this.mCustomTexture;
    }

    public List<Integer> getCustomTextureIndex() {
        return this.mTextureIndexList;
    }

    public List<BitmapDescriptor> getCustomTextureList() {
        return this.mCustomTextures;
    }

    public int getDottedLineType() {
        return this.dottedLineType;
    }

    public LineCapType getLineCapType() {
        return this.lineCapType;
    }

    public LineJoinType getLineJoinType() {
        return this.lineJoinType;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LatLng> getPoints() {
        return this.mPoints;
    }

    public float getTransparency() {
        return this.mTransparency;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getZIndex() {
        return this.mZIndex;
    }

    public boolean isDottedLine() {
        return this.isDottedLine;
    }

    public boolean isDrawByTraffic() {
        return this.drawByTraffic;
    }

    public boolean isGeodesic() {
        return this.geodesic;
    }

    public boolean isUseRainbowTexture() {
        return this.useRainbowTexture;
    }

    public boolean isUseTexture() {
        return this.mUseTexture;
    }

    public boolean isVisible() {
        return this.mVisible;
    }

    /**
     * 设置自定义纹理.
     * @param customTexture　纹理.
     */
    public PolylineOptions setCustomTexture(BitmapDescriptor customTexture) {
        this.mCustomTexture = customTexture;
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> textureIndexList) {
        this.mTextureIndexList = textureIndexList;
        return this;
    }

    /**
     * 设置各段纹理列表.
     * @param customTextures 纹理列表List< BitmapDescriptor >.
     */
    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> customTextures) {
        this.mCustomTextures = customTextures;
        return this;
    }

    /**
     * 设置是否使用虚线
     * @param dottedLine true为是, false为否
     */
    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.isDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions setDrawByTraffic(boolean drawByTraffic) {
        this.drawByTraffic = drawByTraffic;
        return this;
    }

    public PolylineOptions setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions setLineCapType(LineCapType lineCapType) {
        this.lineCapType = lineCapType;
        return this;
    }

    public PolylineOptions setLineJoinType(LineJoinType lineJoinType) {
        this.lineJoinType = lineJoinType;
        return this;
    }

    /**
     * Passing null keeps the current point list; otherwise the list is stored by reference, not
     * copied.
     */
    public PolylineOptions setPoints(List<LatLng> points) {
        if (points != null) {
            this.mPoints = points;
        }

        return this;
    }

    /**
     * 设置是否使用渐变色彩虹线的绘制模式.
     * @param useRainbowTexture
     */
    public PolylineOptions setUseRainbowTexture(boolean useRainbowTexture) {
        this.useRainbowTexture = useRainbowTexture;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.mUseTexture = useTexture;
        return this;
    }

    public PolylineOptions transparency(float transparency) {
        this.mTransparency = transparency;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.mVisible = visible;
        return this;
    }

    public PolylineOptions width(int width) {
        this.mWidth = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.mZIndex = zIndex;
        return this;
    }

    /**
     * Each code equals the constant's position in declaration order, which valueOf(int) depends
     * on.
     */
    public static enum LineJoinType {
        LineJoinBevel(0),
        LineJoinMiter(1),
        LineJoinRound(2);

        private int type = 0;

        private LineJoinType(int type) {
            this.type = type;
        }

        public final int getTypeValue() {
            return this.type;
        }

        /**
         * Indexes values() with the code clamped to 0..count-1, so with three constants 7 gives
         * LineJoinRound (index 2) and -3 gives LineJoinBevel (index 0). This overloads the enum's
         * built-in valueOf(String).
         */
        public static PolylineOptions.LineJoinType valueOf(int typeValue) {
            PolylineOptions.LineJoinType[] types = values();
            int count = types.length;
            int index = Math.max(0, Math.min(typeValue, count - 1));
            return types[index];
        }
    }

    public static enum LineCapType {
        LineCapButt(0),
        LineCapSquare(1),
        LineCapArrow(2),
        LineCapRound(3);

        private int type = 0;

        private LineCapType(int type) {
            this.type = type;
        }

        public final int getTypeValue() {
            return this.type;
        }

        /**
         * Same clamping over four constants: 9 becomes index 3 (LineCapRound) and -1 becomes index
         * 0 (LineCapButt).
         */
        public static PolylineOptions.LineCapType valueOf(int typeValue) {
            PolylineOptions.LineCapType[] types = values();
            int count = types.length;
            int index = Math.max(0, Math.min(typeValue, count - 1));
            return types[index];
        }
    }
}
