/*
 * Wraps an IPolyline that may be null. With a null delegate, every getter returns 0, null or
 * false, except isVisible, which returns true, and every setter does nothing. The constructor
 * registers the line with PolylineManager under getId(), and remove() unregisters it before
 * clearing the delegate. The class also tracks the largest point count seen so far and reports
 * each new maximum to MapRenderReport. Reports come from the constructor, from setPoints, and from
 * the route form of updateTrafficInfo.
 */
package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.core.PolylineManager;
import com.wellaria.zenverex.map.interfaces.IPolyline;
import com.wellaria.zenverex.map.utils.MapRenderReport;

import java.util.List;

public class Polyline {

    public static final String ID_PREFIX              = "_polyline_";

    /**
     * Set only in the constructor, so a wrapper built with null stays inert for its whole life.
     */
    private IPolyline iPolyline;

    /**
     * The highest point count seen for this line. It only ever grows, and it moves independently
     * of the point list currently drawn.
     */
    private int          maxPointCount;

    public Polyline(IPolyline iPolyline) {
        this.iPolyline = iPolyline;
        // Registration happens before the null check, so a wrapper with a null delegate is
        // registered under a null id.
        PolylineManager.getInstance().addPolyline(getId(), this);
        // Here a non-null but empty list still reports 0. checkAndReport skips empty lists
        // instead.
        if (iPolyline != null && iPolyline.getPoints() != null) {
            maxPointCount = iPolyline.getPoints().size();
            MapRenderReport.getInstance().reportPolylinePointCount(maxPointCount);
        }
    }

    /**
     * For example, if maxPointCount is 5, an 8-point list raises it to 8 and reports 8. A later
     * 6-point list reports nothing.
     */
    private void checkAndReport(List<LatLng> list) {
        // Returns early for lists CollectionUtil treats as empty, so clearing the points never
        // lowers the maximum or reports it.
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        if (maxPointCount < list.size()) {
            maxPointCount = list.size();
            MapRenderReport.getInstance().reportPolylinePointCount(maxPointCount);
        }
    }

    /**
     * 获得折线的颜色值
     *
     * @return 折线的颜色
     */
    public int getColor() {
        if (iPolyline != null) {
            return iPolyline.getColor();
        } else {
            return 0;
        }
    }

    /**
     * 获得一条折线的标识
     *
     * @return 折线的唯一标识
     */
    public String getId() {
        // This is the same id used as the key for registering with PolylineManager and removing
        // from it.
        if (iPolyline != null) {
            return iPolyline.getId();
        } else {
            return null;
        }
    }

    /**
     * 获得一条折线的属性集合
     *
     * @return 折线属性集合 {@link PolylineOptions}
     */
    public PolylineOptions getOptions() {
        // Returns whatever the delegate holds; this class keeps no options of its own.
        return iPolyline != null ? iPolyline.getPolylineOptions() : null;
    }

    /**
     * 获得有序坐标点集合
     *
     * @return 坐标点集合
     */
    public List<LatLng> getPoints() {
        if (iPolyline != null) {
            return iPolyline.getPoints();
        } else {
            return null;
        }
    }

    /**
     * 获得一条折线的宽度
     *
     * @return 折线的宽度
     */
    public float getWidth() {
        if (iPolyline != null) {
            return iPolyline.getWidth();
        } else {
            return 0;
        }
    }

    /**
     * 获得折线的ZIndex值
     *
     * @return 折线的ZIndex
     */
    public float getZIndex() {
        if (iPolyline != null) {
            return iPolyline.getZIndex();
        } else {
            return 0;
        }
    }

    /**
     * 判断折线是否是虚线
     */
    public boolean isDottedLine() {
        if (iPolyline != null) {
            return iPolyline.isDotted();
        } else {
            return false;
        }
    }

    /**
     * 获得折线是否可见
     *
     * @return {@code true} 可见 {@code false} 不可见
     */
    public boolean isVisible() {
        if (iPolyline != null) {
            return iPolyline.isVisible();
        }
        // Returns true when there is no delegate, unlike the other boolean getter, which returns
        // false.
        return true;
    }

    /**
     * 从地图上移除此折线
     */
    public void remove() {
        if (iPolyline != null) {
            // The id is dropped from PolylineManager before iPolyline.clear() removes the line from
            // the map. With a null iPolyline, neither step happens.
            PolylineManager.getInstance().removePolyline(getId());
            iPolyline.clear();
        }
    }

    /**
     * 设置polyline是否可点击
     *
     * @param clickable 是否可点击
     */
    public void setClickable(boolean clickable) {
        if (iPolyline == null) {
            return;
        }
        iPolyline.setClickable(clickable);
    }

    /**
     * 设置绘制折线颜色值，构建颜色值请使用{@code Color.argb}
     *
     * @param color int类型折线颜色值
     */
    public void setColor(int color) {
        if (iPolyline != null) {
            iPolyline.setColor(color);
        }
    }

    /**
     * 设置自定义的Polyline纹理(图片)
     *
     * @param bitmapDescriptor 单个Bitmap的 BitmapDescriptor对象
     */
    public void setCustomTexture(BitmapDescriptor bitmapDescriptor) {
        if (iPolyline != null) {
            iPolyline.setIcon(bitmapDescriptor);
        }
    }

    /**
     * 设置多个自定义纹理
     *
     * @param bitmapDescriptors 纹理列表
     */
    public void setCustomTextureList(List<BitmapDescriptor> bitmapDescriptors) {
        if (iPolyline != null) {
            iPolyline.setIcons(bitmapDescriptors);
        }
    }

    /**
     * 设置折线是否为虚线
     *
     * @param dottedLine 是否为虚线
     */
    public void setDottedLine(boolean dottedLine) {
        if (iPolyline != null) {
            iPolyline.setDotted(dottedLine);
        }
    }

    public void setOptions(PolylineOptions options) {
        if (iPolyline != null) {
            // Hands the whole options object to the delegate to redraw. Unlike setPoints, this
            // does not update maxPointCount or report a point count.
            iPolyline.drawPolyline(options);
        }
    }

    /**
     * 设置有序坐标点集合
     *
     * @param list 坐标点集合
     */
    public void setPoints(List<LatLng> list) {
        if (iPolyline != null) {
            iPolyline.setPoints(list);
        }
        // Runs even with a null delegate, so the maximum can grow and be reported without any line
        // being drawn.
        checkAndReport(list);
    }

    /**
     * 设置纹理的索引
     *
     * @param list 纹理索引列表
     */
    public void setTextureIndexes(List<Integer> list) {
        if (iPolyline != null) {
            iPolyline.setTextureIndexes(list);
        }
    }

    /**
     * 设置折线是否可见
     *
     * @param visible {@code true} 折线可见 {@code false} 折线不可见
     */
    public void setVisible(boolean visible) {
        if (iPolyline != null) {
            iPolyline.setVisible(visible);
        }
    }

    /**
     * 设置折线的宽度
     *
     * @param px 折线的宽度
     */
    public void setWidth(int px) {
        // Takes an int, while getWidth returns a float.
        if (iPolyline != null) {
            iPolyline.setWidth(px);
        }
    }

    /**
     * 设置Z轴
     *
     * @param z Z轴
     */
    public void setZIndex(int z) {
        if (iPolyline != null) {
            // Takes an int, while getZIndex returns a float.
            iPolyline.setZIndex(z);
        }
    }

    /**
     * 更新路况信息
     */
    public void updateTrafficInfo(List<LatLng> latLngs, List<Integer> indexes,
                                  HmapSpecialPoint hmapSpecialPoint,
                                  HmapNavigatePoint hmapNavigatePoint,
                                  BitmapDescriptor navigateArrow,
                                  BitmapDescriptor defaultTexture) {
        if (iPolyline == null) {
            return;
        }
        iPolyline.updateRoute(latLngs, indexes, hmapSpecialPoint, hmapNavigatePoint, navigateArrow, defaultTexture);
        // Only the route points are counted after the delegate has been updated; the indexes,
        // special points and textures are passed through unchanged.
        checkAndReport(latLngs);
    }

    /**
     * 更新动态路名信息
     */
    public void updateTrafficInfo(HmapDynamicRoadName hmapDynamicRoadName, HmapDynamicRoadNameStyle hmapDynamicRoadNameStyle) {
        if (iPolyline == null) {
            return;
        }
        // Only the dynamic road-name data changes here, so the point-count tracking stays as it
        // was.
        iPolyline.setDynamicRoadName(hmapDynamicRoadName, hmapDynamicRoadNameStyle);

    }


}
