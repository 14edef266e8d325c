package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.interfaces.PolygonDelegate;
import com.wellaria.zenverex.map.utils.MapRenderReport;

import java.util.List;

/**
 * Wrapper that tolerates a null PolygonDelegate. Getters then return 0, false or null, and setters do
 * nothing.
 */
public class Polygon {

    private PolygonDelegate mIPolygon;

    /**
     * Largest vertex count seen so far. It only grows and is reported each time it grows.
     */
    private int maxPointCount;

    public Polygon(PolygonDelegate iPolygon) {
        this.mIPolygon = iPolygon;
        // With a non-null list the initial count is reported even when it is 0. A null list leaves
        // the count at 0 and reports nothing.
        if (iPolygon != null && iPolygon.getPoints() != null) {
            maxPointCount = iPolygon.getPoints().size();
            MapRenderReport.getInstance().reportPolygonCount(maxPointCount);
        }
    }

    /**
     * 判断点是否在多边形内
     *
     * @return {@code true} 包含 {@code false} 不包含
     */
    public boolean containsPoint(LatLng latLng) {
        if (this.mIPolygon != null) {
            return this.mIPolygon.contains(latLng);
        } else {
            return false;
        }
    }

    /**
     * 获取填充的颜色值
     *
     * @return 填充的颜色
     */
    public int getFillColor() {
        if (this.mIPolygon != null) {
            return this.mIPolygon.getFillColor();
        } else {
            return 0;
        }
    }

    /**
     * 获取多边形顶点列表
     *
     * @return 顶点列表
     */
    public List<LatLng> getPoints() {
        if (this.mIPolygon != null) {
            return this.mIPolygon.getPoints();
        } else {
            // Returns null, not an empty list, when there is no IPolygon.
            return null;
        }
    }

    /**
     * 获取绘制边框的颜色值
     *
     * @return 绘制边框的颜色值
     */
    public int getStrokeColor() {
        if (this.mIPolygon != null) {
            return this.mIPolygon.getStrokeColor();
        } else {
            return 0;
        }
    }

    /**
     * 获取绘制边框的宽度
     *
     * @return 绘制边框的宽度
     */
    public float getStrokeWidth() {
        if (this.mIPolygon != null) {
            return this.mIPolygon.getStrokeWidth();
        } else {
            return 0;
        }
    }

    /**
     * 获取多边形的ZIndex值
     *
     * @return ZIndex值
     */
    public float getZIndex() {
        if (this.mIPolygon != null) {
            return this.mIPolygon.getZIndex();
        } else {
            return 0;
        }
    }

    /**
     * 获取是否可见
     *
     * @return {@code true} 可见 {@code false} 不可见
     */
    public boolean isVisible() {
        if (this.mIPolygon != null) {
            return this.mIPolygon.isVisible();
        } else {
            // Returns false with no IPolygon. Polyline.isVisible returns true in the same case.
            return false;
        }
    }

    /**
     * 移除多边形
     */
    public void remove() {
        if (this.mIPolygon != null) {
            this.mIPolygon.clear();
        }
    }

    /**
     * 设置填充的颜色值
     *
     * @param color int类型颜色值，构建颜色值请使用{@code Color.argb} 方法
     */
    public void setFillColor(int color) {
        if (this.mIPolygon != null) {
            this.mIPolygon.setFillColor(color);
        }
    }

    /**
     * 设置绘制Polygon的点集合
     *
     * @param list 由所有的多边形顶点{@link LatLng}组成的{@link List<LatLng>}
     */
    public void setPoints(List<LatLng> list) {
        // Nothing is set or reported when mIPolygon is null. Polyline.setPoints still reports in
        // that case.
        if (this.mIPolygon != null) {
            // Points go to the implementation first, even when the list is null or empty. Only the
            // report is skipped for such lists.
            this.mIPolygon.setPoints(list);
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            // Reports only a new maximum. For example, sizes 10, 8, 12 report 10 and then 12,
            // while 8 is silent.
            if (maxPointCount < list.size()) {
                maxPointCount = list.size();
                MapRenderReport.getInstance().reportPolygonCount(maxPointCount);
            }
        }
    }

    /**
     * 设置绘制Polygon的边框的颜色值
     *
     * @param color int类型颜色值，构建颜色值请使用{@code Color.argb} 方法
     */
    public void setStrokeColor(int color) {
        if (this.mIPolygon != null) {
            this.mIPolygon.setStrokeColor(color);
        }
    }

    /**
     * 设置绘制Polygon的边框的宽度
     *
     * @param strokeWidth 边框宽度
     */
    public void setStrokeWidth(float strokeWidth) {
        if (this.mIPolygon != null) {
            this.mIPolygon.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * 设置多边形是否可见
     *
     * @param visible false 不可见、true 可见
     */
    public void setVisible(boolean visible) {
        if (this.mIPolygon != null) {
            this.mIPolygon.setVisible(visible);
        }
    }

    /**
     * 设置zIndex值
     *
     * @param zIndex zIndex值
     */
    public void setZIndex(float zIndex) {
        if (this.mIPolygon != null) {
            this.mIPolygon.setZIndex(zIndex);
        }
    }


}
