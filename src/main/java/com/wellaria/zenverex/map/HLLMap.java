/*
 * Wraps one IHllMap given at construction and forwards each map command, listener registration and
 * query to it. Every method other than the constructor first checks the wrapped map for null. When
 * it is null, commands do nothing and queries return a fixed fallback such as null, false, zero,
 * an empty string, GCJ02 or MAP_TYPE_STANDARD. Most methods also pass a description of the call,
 * with this instance, to MapLogUtils.logCallerInfo before delegating. Camera changes arrive as
 * CameraUpdate objects built by CameraUpdateFactory, and the nested interfaces define the
 * callbacks the wrapped map invokes.
 */
package com.wellaria.zenverex.map;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.interfaces.IHllMap;
import com.wellaria.zenverex.map.model.Arc;
import com.wellaria.zenverex.map.model.ArcOptions;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.Circle;
import com.wellaria.zenverex.map.model.CircleOptions;
import com.wellaria.zenverex.map.model.CustomMapStyleOptions;
import com.wellaria.zenverex.map.model.HeatMap;
import com.wellaria.zenverex.map.model.HeatMapOptions;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.MyLocation;
import com.wellaria.zenverex.map.model.MyLocationStyle;
import com.wellaria.zenverex.map.model.Polygon;
import com.wellaria.zenverex.map.model.PolygonOptions;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.map.model.WeatherOverlay;
import com.wellaria.zenverex.map.utils.MapLogUtils;

/**
 * 地图主控制类，可对地图进行操作。
 * </p>
 *
 */
public class HLLMap {
    /**
     * These type codes are returned by getMapType and accepted by setMapType, which passes any int
     * through unchanged. getMapType falls back to MAP_TYPE_STANDARD when no map is wrapped.
     */
    public static final int MAP_TYPE_STANDARD = 0;
    public static final int MAP_TYPE_SATELLITE = 1;
    public static final int MAP_TYPE_LIGHT_NAVI_DAY = 3;
    public static final int MAP_TYPE_STANDARD_ELEGANT = 4;
    /**
     * Only the constructor sets this field and nothing here reassigns it. A wrapper built with
     * null therefore stays inert for its whole lifetime, and every null check below gives the same
     * answer on each call.
     */
    private IHllMap hllMap;

    /**
     * No null check is made, so a null map does not fail here; it later shows up as silent no-ops
     * and fallback results rather than an exception.
     */
    public HLLMap(IHllMap map) {
        hllMap = map;
    }

    /**
     * 在地图上添加Arc。
     *
     * @param arcOptions Arc选项类
     */
    public Arc addArc(final ArcOptions arcOptions) {
        // This is the pattern repeated throughout: log, then delegate. With no map the caller gets
        // null and nothing is logged.
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addArc",this);
            return hllMap.addArc(arcOptions);
        }
        return null;
    }

    /**
     * 在地图上添加一个Circle。
     *
     * @param circleOptions Circle选项类
     */
    public Circle addCircle(CircleOptions circleOptions) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addCircle",this);
            return hllMap.addCircle(circleOptions);
        }
        return null;
    }

    /**
     * 在地图上添加HeatMap。
     *
     * @param heatMapOptions HeatMap选项类
     */
    public HeatMap addHeatMap(final HeatMapOptions heatMapOptions) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addHeatMap",this);
            return hllMap.addHeatMap(heatMapOptions);
        }
        return null;
    }


    /**
     * 在地图上添加一个Marker。
     *
     * @param options Marker选项类
     */
    public Marker addMarker(MarkerOptions options) {
        if (hllMap != null) {
            // The options are turned into text for the log before delegation, so
            // MapLogUtils.markerOptionsToString runs on every addMarker call with the same object
            // the wrapped map receives.
            MapLogUtils.logCallerInfo("addMarker option = "+ MapLogUtils.markerOptionsToString(options),this);
            return hllMap.addMarker(options);
        }
        return null;
    }


    /**
     * 添加监听事件OnCameraChangeListener ,在地图中心的经纬度发生变化时回调。
     *
     * @param listener 传入实现了OnCameraChangeListener 的类
     */
    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnCameraChangeListener",this);
            // Listeners are handed to the wrapped map and this class keeps no reference to them,
            // so the listener list lives entirely in the wrapped map.
            hllMap.addOnCameraChangeListener(listener);
        }
    }


    /**
     * 添加Marker事件OnInfoWindowClickListener。当 Marker的InfoWindow被点击时回调
     *
     * @param listener 传入实现了OnInfoWindowClickListener的类
     */

    public void addOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnInfoWindowClickListener",this);
            hllMap.addOnInfoWindowClickListener(listener);
        }
    }

    /**
     * 地图点击事件监听接口。
     *
     * @param listener 地图的点击事件监听接口
     */
    public final void addOnMapClickListener(OnMapClickListener listener) {
        // Declared final, as are the double-click, touch and getUiSettings methods, so subclasses
        // cannot override it, unlike most other add and remove methods.
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMapClickListener",this);
            hllMap.addOnMapClickListener(listener);
        }
    }

    /**
     * 地图双击事件监听接口
     */
    public final void addOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMapDoubleClickListener",this);
            hllMap.addOnMapDoubleClickListener(listener);
        }
    }


    /**
     * 地图长按事件监听接口。
     *
     * @param listener 地图的长按事件监听接口
     */
    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMapLongClickListener",this);
            hllMap.addOnMapLongClickListener(listener);
        }
    }

    /**
     * 地图稳定事件监听接口
     */
    public void addOnMapStableListener(OnMapStableListener onMapStableListener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMapStableListener",this);
            hllMap.addOnMapStableListener(onMapStableListener);
        }
    }

    /**
     * 地图触摸事件监听接口
     */
    public final void addOnMapTouchListener(OnMapTouchListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMapTouchListener",this);
            hllMap.addOnMapTouchListener(listener);
        }
    }


    /**
     * marker点击事件监听接口
     */
    public void addOnMarkerClickListener(OnMarkerClickListener markerClickListener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMarkerClickListener",this);
            hllMap.addOnMarkerClickListener(markerClickListener);
        }
    }

    public void addOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnMyLocationChangeListener",this);

            // This is the registration counterpart of removeOnMyLocationChangeListener and follows
            // the same log-then-delegate order.
            hllMap.addOnMyLocationChangeListener(listener);
        }
    }

    /**
     * Polyline点击事件监听接口
     */
    public void addOnPolylineClickListener(OnPolylineClickListener onPolylineClickListener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addOnPolylineClickListener",this);
            hllMap.addOnPolylineClickListener(onPolylineClickListener);
        }
    }


    /**
     * 在地图上添加一个Polygon。
     *
     * @param polygonOptions Polygon选项类
     */
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("addPolygon",this);
            return hllMap.addPolygon(polygonOptions);
        }
        return null;
    }

    /**
     * 在地图上添加一条Polyline。
     *
     * @param options Polyline选项类
     */
    public Polyline addPolyline(PolylineOptions options) {
        if (hllMap != null) {
            // As in addMarker, MapLogUtils.polylineOptionsToString renders the options for the log
            // before the wrapped map sees them.
            MapLogUtils.logCallerInfo("addPolyline option= "+MapLogUtils.polylineOptionsToString(options),this);
            return hllMap.addPolyline(options);
        }
        return null;
    }

    public WeatherOverlay addWeather(int i,int j ,float f){
        if (hllMap != null) {
            // Passes its two ints and float straight to addWeatherOverlay, with no logging and no
            // argument checks.
            return hllMap.addWeatherOverlay(i,j,f);
        }
        return null;
    }

    /**
     * 以动画方式更新地图状态。
     *
     * @param update 描述地图将要发生的变化
     */
    public void animateCamera(CameraUpdate update) {
        // Passes the CameraUpdate object itself rather than its CameraMessage. The three
        // animateCamera overloads differ only in the extra duration and callback they forward.
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("animateCamera",this);
            hllMap.animateCamera(update);
        }
    }


    /**
     * 清空地图上已绘制的覆盖物。
     */
    public void clear() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("clear",this);
            // Does nothing when no map is wrapped, so calling it on an inert wrapper clears
            // nothing.
            hllMap.clear();
        }
    }
    /**
     * 设置手势轨迹
     */
    public void enableGestureTrack(String style) {

        if (hllMap != null) {
            // The style string is appended to the log text as is, so a null style logs as the text
            // null and is still forwarded.
            MapLogUtils.logCallerInfo("enableGestureTrack = "+style,this);
            hllMap.enableGestureTrack(style);
        }
    }


    /**
     * 返回地图当前的摄像头位置。
     *
     * @return 地图当前的摄像头位置 ，CameraPosition
     */
    public CameraPosition getCameraPosition() {
        // This query skips logging, as do getMapSource, isLoadFinish, addWeather and
        // setPointToCenter. Callers must handle null when no map is wrapped.
        if (hllMap != null) {
            return hllMap.getCameraPosition();
        }
        return null;
    }

    /**
     * 获取坐标类型。
     */
    public CoordinateType getCoordinateType() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getCoordinateType",this);
            return hllMap.getCoordinateType();
        }
        // Falls back to GCJ02 instead of null, so a missing map still yields a usable coordinate
        // type.
        return CoordinateType.GCJ02;
    }

    /**
     * 获取地图内容审图号
     */
    public String getMapContentApprovalNumber() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getMapContentApprovalNumber = ",this);
            return hllMap.getMapContentApprovalNumber();
        }
        // Returns an empty string rather than null when no map is wrapped. The log message ends in
        // an equals sign without the value, since the value is fetched only after logging.
        return "";
    }

    /**
     * Returns the map source from the wrapped map with no logging, or null when no map is wrapped.
     */
    public MapType getMapSource() {
        if (hllMap != null) {
            return hllMap.getMapSource();
        }
        return null;
    }

    /**
     * 获取当前地图类型。
     *
     * @return 地图类型
     */
    public int getMapType() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getMapType",this);
            return hllMap.getMapType();
        }
        // The fallback equals MAP_TYPE_STANDARD, so from this result a missing map cannot be told
        // apart from a standard map.
        return MAP_TYPE_STANDARD;
    }

    /**
     * 返回地图的最大缩放级别
     */
    public float getMaxZoomLevel() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getMaxZoomLevel",this);
            return hllMap.getMaxZoomLevel();
        }
        // Both zoom-level getters fall back to 0 when no map is wrapped, so the minimum and
        // maximum read as equal in that case.
        return 0;
    }

    /**
     * 返回地图的最小缩放级别
     */
    public float getMinZoomLevel() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getMinZoomLevel",this);
            return hllMap.getMinZoomLevel();
        }
        return 0;
    }


    /**
     * 获取定位蓝点当前位置。
     */
    public MyLocation getMyLocation() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getMyLocation",this);
            return hllMap.getMyLocation();
        }
        // A null result may mean no map is wrapped or a null from the wrapped map; this method
        // does not distinguish the two.
        return null;
    }

    /**
     * 获取定位蓝点属性。
     */
    public MyLocationStyle getMyLocationStyle() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getMyLocationStyle",this);
            return hllMap.getMyLocationStyle();
        }
        return null;
    }

    /**
     * 返回一个Projection对象，用于完成屏幕坐标系统和地图上经纬度点之间的变换
     */
    public Projection getProjection() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getProjection",this);
            // Obtained from the wrapped map on each call; this class holds no copy of the
            // Projection or the UiSettings.
            return hllMap.getProjection();
        }
        return null;

    }

    /**
     * 获取地图交互UI控制对象
     */
    public final UiSettings getUiSettings() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("getUiSettings",this);
            return hllMap.getUiSettings();
        }
        return null;
    }

    /**
     * 根据包围盒获取到合适的地图level 大小
     */
    public float getZoomToBound(int left, int top, int right, int bottom, int width, int height) {
        if (hllMap != null) {
            // All six arguments are written to the log before delegation. Nothing is validated
            // here, so the order of left and right or top and bottom is left to the wrapped map.
            MapLogUtils.logCallerInfo("getZoomToBound " +
                    " l = " + left + ", t = " + top + ", r = " + right + ", b = " + bottom+", width = "+width+", height = "+ height,this);
            return hllMap.getZoomToBound(left, top, right, bottom, width, height);
        }
        // The fallback is 0f when no map is wrapped, and a caller cannot tell it apart from a real
        // result of zero.
        return 0f;
    }

    /**
     * 是否显示3D楼块效果。
     *
     * @return 是否显示
     */
    public boolean isBuildingsEnabled() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("isBuildingsEnabled",this);
            return hllMap.isBuildingsEnabled();
        }
        return false;
    }

    /**
     * 是否显示室内地图。
     *
     * @return 是否显示室内地图
     */
    public boolean isIndoorEnabled() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("isIndoorEnabled",this);
            return hllMap.isIndoorEnabled();
        }
        return false;
    }

    /**
     * 地图是否加载完成
     */
    public boolean isLoadFinish() {
        if (hllMap != null) {
            // Returns false both when the wrapped map reports loading unfinished and when no map
            // is wrapped, without logging either case.
            return hllMap.isLoadFinish();
        }
        return false;
    }

    /**
     * 判断蓝点location位置是否准确。
     */
    public boolean isMyLocationCorrectly() {
        // Unlike the other methods, this one logs the null case too, so the log shows when the
        // check ran against an inert wrapper.
        if (hllMap == null) {
            MapLogUtils.logCallerInfo("isMyLocationCorrectly : mHllMap is null ",this);
            return false;
        }
        // The answer comes from isMyBDLocationExactly on the wrapped map. It is read once, logged
        // and then returned, so the logged value always matches the result.
        boolean myBDLocationExactly = hllMap.isMyBDLocationExactly();
        MapLogUtils.logCallerInfo("isMyLocationCorrectly = "+myBDLocationExactly,this);

        return myBDLocationExactly;

    }

    /**
     * 是否显示定位图层。
     */
    public boolean isMyLocationEnabled() {
        if (hllMap != null) {
            // The value is fetched before logging so the log line can include it, which reverses
            // the usual log-then-delegate order.
            boolean myLocationEnabled = hllMap.isMyLocationEnabled();
            MapLogUtils.logCallerInfo("isMyLocationEnabled = "+myLocationEnabled,this);
            return myLocationEnabled;
        }
        return false;
    }

    /**
     * 判断交通图层是否显示
     */
    public boolean isTrafficEnabled() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("isTrafficEnabled",this);
            return hllMap.isTrafficEnabled();
        }
        return false;
    }

    /**
     * 地图是否有效
     */
    public boolean isValid() {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("isValid",this);
            // With no map wrapped this returns false, the same fallback every boolean query in
            // this class uses.
            return hllMap.isValid();
        }
        return false;
    }


    /**
     * 移动地图状态
     *
     * @param update 描述地图将要发生的变化
     */
    public void moveCamera(CameraUpdate update) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("moveCamera",this);
            // Accepts the same CameraUpdate type as animateCamera, so updates from
            // CameraUpdateFactory work with either method.
            hllMap.moveCamera(update);
        }
    }


    /**
     * 移除列表中的CameraChangeListener事件监听器。
     */
    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {

        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnCameraChangeListener",this);
            // Removal is delegated entirely. This class does no lookup of its own, so how an
            // unknown or never-added listener is handled depends on the wrapped map.
            hllMap.removeOnCameraChangeListener(listener);
        }
    }

    /**
     * 移除Marker事件OnInfoWindowClickListener列表中的监听事件
     *
     * @param listener 需要被删除的OnInfoWindowClickListener监听器
     */
    public void removeOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnInfoWindowClickListener",this);
            hllMap.removeOnInfoWindowClickListener(listener);
        }
    }

    /**
     * 删除监听列表中的点击事件
     *
     * @param listener 传入需要删除的地图点击事件
     */
    public final void removeOnMapClickListener(OnMapClickListener listener) {

        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMapClickListener",this);
            hllMap.removeOnMapClickListener(listener);
        }

    }


    /**
     * 删除监听列表中的双击事件
     */
    public final void removeOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMapDoubleClickListener",this);
            hllMap.removeOnMapDoubleClickListener(listener);
        }
    }

    /**
     * 删除监听列表中的长按事件。
     *
     * @param listener 传入需要删除的地图长按事件
     */
    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMapLongClickListener",this);
            hllMap.removeOnMapLongClickListener(listener);
        }
    }

    /**
     * 删除监听列表中的稳定后事件
     *
     * @param onMapStableListener 传入需要删除的地图稳定事件
     */
    public void removeOnMapStableListener(OnMapStableListener onMapStableListener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMapStableListener",this);
            hllMap.removeOnMapStableListener(onMapStableListener);
        }
    }

    /**
     * 删除监听列表中触摸事件
     */
    public final void removeOnMapTouchListener(OnMapTouchListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMapTouchListener",this);
            hllMap.removeOnMapTouchListener(listener);
        }
    }


    /**
     * 删除监听列表中的marker点击事件
     */
    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {

        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMarkerClickListener",this);
            hllMap.removeOnMarkerClickListener(listener);
        }
    }

    public void removeOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnMyLocationChangeListener",this);
            // This is the removal counterpart of addOnMyLocationChangeListener and follows the
            // same log-then-delegate order.
            hllMap.removeOnMyLocationChangeListener(listener);
        }
    }

    /**
     * 移除Polyline事件OnPolylineClickListener列表中的监听事件
     *
     * @param listener 需要被删除的OnPolylineClickListener
     */
    public void removeOnPolylineClickListener(OnPolylineClickListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("removeOnPolylineClickListener",this);
            hllMap.removeOnPolylineClickListener(listener);
        }
    }


    /**
     * 设置是否显示3D楼块效果。
     *
     * @param enabled 是否显示
     */
    public void setBuildingsEnabled(boolean enabled) {
        if (hllMap != null) {
            // Setter log messages include the new value, so the log records the sequence of state
            // changes sent to the wrapped map.
            MapLogUtils.logCallerInfo("setBuildingsEnabled = "+enabled,this);
            hllMap.setBuildingsEnabled(enabled);
        }
    }

    /**
     * 加载自定义地图样式。
     */
    public void setCustomMapStyle(CustomMapStyleOptions customMapStyleOptions) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setCustomMapStyle",this);
            // The single-argument form reports no load result. The two-argument overload forwards
            // an OnSetCustomMapStyleListener that hears of success or failure.
            hllMap.setCustomMapStyle(customMapStyleOptions);
        }
    }

    /**
     * 设置个性化地图自定义地图样式是否打开
     *
     * @param enable 是否打开
     */
    public void setCustomMapStyleEnable(boolean enable) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setCustomMapStyleEnable = "+enable,this);
            hllMap.setCustomMapStyleEnable(enable);
        }
    }

    /**
     * 设置个性化地图文件存储路径
     *
     * @param path 个性化样式文件本地文件夹
     */
    public void setCustomMapStylePath(String path) {
        if (hllMap != null) {
            // The path is logged and forwarded unchanged, and nothing here checks that it exists.
            MapLogUtils.logCallerInfo("setCustomMapStylePath = "+path,this);

            hllMap.setCustomMapStylePath(path);
        }
    }

    /**
     * 设置是否显示室内地图。
     *
     * @param enabled 是否显示室内地图
     */
    public void setIndoorEnabled(boolean enabled) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setIndoorEnabled = "+enabled,this);
            hllMap.setIndoorEnabled(enabled);
        }
    }

    /**
     * 设置地图底图文字标注图层的索引
     *
     * @param leyerIndex 需要设置的地图底图标注索引
     */
    public void setMapTextZIndex(int leyerIndex) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setMapTextZIndex = "+leyerIndex,this);
            // The index is logged and forwarded with no range check.
            hllMap.setMapTextZIndex(leyerIndex);
        }
    }

    /**
     * 设置地图类型。
     *
     * @param type 标示地图类型的变量
     */
    public void setMapType(int type) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setMapType() called with: type = [" + type + "]",this);
            // Any int is accepted; nothing here restricts it to the MAP_TYPE_ constants above.
            hllMap.setMapType(type);
        }
    }

    /**
     * 限制地图的最大缩放级别
     */
    public void setMaxZoomLevel(float maxZoomLevel) {
        // This is the early-return form of the null check, and it behaves the same as the other
        // setters.
        if (hllMap == null) {
            return;
        }
        MapLogUtils.logCallerInfo("setMaxZoomLevel = "+maxZoomLevel,this);
        // Nothing here compares the new value with the current minimum, so keeping the minimum at
        // or below the maximum is left to the caller or the wrapped map.
        hllMap.setMaxZoomLevel(maxZoomLevel);
    }

    /**
     * 设置地图的最小缩放级别。
     */
    public void setMinZoomLevel(float minZoomLevel) {
        if (hllMap == null) {
            return;
        }
        MapLogUtils.logCallerInfo("setMinZoomLevel = "+minZoomLevel,this);
        hllMap.setMinZoomLevel(minZoomLevel);
    }

    /**
     * 设置是否显示定位图层。
     *
     * @param enabled 是否显示定位图层
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setMyLocationEnabled = "+enabled,this);
            hllMap.setMyLocationEnabled(enabled);
        }
    }

    /**
     * 设置定位蓝点属性
     */
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setMyLocationStyle",this);
            // The style object is passed through as given, and getMyLocationStyle later reads back
            // whatever the wrapped map returns.
            hllMap.setMyLocationStyle(myLocationStyle);
        }

    }

    /**
     * 地图加载完成监听接口
     *
     * @param listener 地图加载完事件回调
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setOnMapLoadedListener",this);
            // This is a set method, unlike the add methods for other listeners; what a second call
            // does to the first listener is decided by the wrapped map.
            hllMap.setOnMapLoadedListener(listener);
        }
    }


    /**
     * 设置地图内容绘制的可视区域。
     *
     * @param left   左边距
     * @param top    顶边距
     * @param right  右边距
     * @param bottom 底边距
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setPadding left = "+left+", top = "+top+", right = "+right+", bottom = "+bottom,this);
            // The four insets are logged and forwarded as given, with no check for negative
            // values.
            hllMap.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 设置地图中心点对应的屏幕坐标
     */
    public void setPointToCenter(int pointX, int pointY) {
        if (hllMap != null) {
            // Forwards without logging, unlike the neighbouring setters.
            hllMap.setPointToCenter(pointX, pointY);
        }
    }

    /**
     * 设置是否显示交通图层。
     *
     * @param enabled 是否显示交通图层
     */
    public void setTrafficEnabled(boolean enabled) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setTrafficEnabled = "+enabled,this);
            hllMap.setTrafficEnabled(enabled);
        }
    }

    /**
     * 对当前地图状态进行截屏。
     */
    public void snapshot(SnapshotReadyCallback callback) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("snapshot",this);
            // This full-map form passes null for the Rect to the same wrapped-map method that the
            // bounded overload gives its region to.
            hllMap.snapshot(null, callback);
        }
    }

    /**
     * 以动画方式更新地图状态。
     *
     * @param update 地图的状态更新
     * @param callback    动画结束时的回调函数
     */
    public void animateCamera(CameraUpdate update, OnMapStatusChangeListener callback) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("animateCamera with callBack",this);
            // When no map is wrapped the callback is dropped, and this class never calls
            // onStatusChangeFinish itself, so a caller waiting on it would wait indefinitely.
            hllMap.animateCamera(update, callback);
        }
    }

    /**
     * 将自定义样式设置到地图上，并回调加载结果。
     */
    public void setCustomMapStyle(CustomMapStyleOptions customMapStyleOptions,
                                  OnSetCustomMapStyleListener onSetCustomMapStyleListener) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("setCustomMapStyle",this);
            // Results come back through onCustomMapStyleLoadSuccess or onCustomMapStyleLoadFailed.
            // Without a wrapped map the listener is dropped and neither is called.
            hllMap.setCustomMapStyle(customMapStyleOptions, onSetCustomMapStyleListener);
        }
    }

    /**
     * 对当前地图指定区域进行截屏。
     */
    public void snapshot(Rect rect, SnapshotReadyCallback callback) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("snapshot with bound",this);
            // The Rect is forwarded as given; the single-argument overload reaches this same
            // wrapped-map method with null.
            hllMap.snapshot(rect, callback);
        }
    }

    /**
     * 以指定的动画时间更新地图状态
     *
     * @param update          地图的状态更新
     * @param animateDuration 动画时间
     * @param callback        动画结束时的回调函数
     */
    public void animateCamera(CameraUpdate update, long animateDuration, OnMapStatusChangeListener callback) {
        if (hllMap != null) {
            MapLogUtils.logCallerInfo("animateCamera animateDuration = "+animateDuration,this);
            // animateDuration is passed through unchanged as a long; no bound is enforced and no
            // unit is fixed here.
            hllMap.animateCamera(update, animateDuration, callback);
        }
    }

    /**
     * 地图改变摄像头位置的回调。
     */
    public interface OnCameraChangeListener {
        /**
         * onCameraChangeFinish:(移动摄像头完成或停止). <br/>
         * 参数说明： cameraPosition – 改变后的地图摄像头
         */
        public void onCameraChangeFinish(CameraPosition cameraPosition);

        /**
         * onCameraChange:(移动摄像头). <br/>
         * 参数说明：cameraPosition – 改变的地图摄像头
         */
        public void onCameraChange(CameraPosition cameraPosition);

        /**
         * onCameraChangeStart:(移动摄像头开始). <br/>
         * 参数说明：cameraPosition – 改变的地图摄像头
         */
        public void onCameraChangeStart(CameraPosition cameraPosition);

        /**
         * onCameraChangeStart:(移动摄像头开始). <br/>
         * 参数说明：cameraPosition – 改变的地图摄像头
         */
        public void onCameraChangeStart(CameraPosition cameraPosition, int param);
    }

    /**
     * 地图InfoWindow点击事件接口
     *
     */
    public interface OnInfoWindowClickListener {
        /**
         * InfoWindow被点击时回调此方法
         */
        public void onInfoWindowClick();
    }


    /**
     * 地图点击接口。
     *
     */
    public interface OnMapClickListener {
        /**
         * 地图单击时回调此方法
         *
         * @param latLng 点击处的地理坐标
         */
        public void onMapClick(LatLng latLng);
    }

    /**
     * 地图双击接口。
     */
    public interface OnMapDoubleClickListener {
        /**
         * 地图双击时回调此方法
         *
         * @param latLng 点击处的地理坐标
         */
        public void onMapDoubleClick(LatLng latLng);
    }

    /**
     * 地图长按接口。
     */
    public interface OnMapLongClickListener {
        /**
         * 地图长按时回调此方法
         *
         * @param latLng 地图长按处的坐标
         */
        public void onMapLongClick(LatLng latLng);
    }

    /**
     * 地图稳定接口。
     */
    public interface OnMapStableListener {
        /**
         * 地图稳定时回调此方法
         */
        void onMapStable();
    }

    /**
     * 地图触摸接口。
     */
    public interface OnMapTouchListener {
        /**
         * 对 MotionEvent 事件监听 同OnTouch
         *
         * @param motionEvent event 对象
         */
        void onTouch(MotionEvent motionEvent);
    }

    /**
     * marker点击事件监听接口
     *
     */
    public interface OnMarkerClickListener {
        /**
         * 某个marker 被点击时调用
         *
         * @param marker 被点击的marker
         * @return 监听器是否消耗了该事件
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * 定位蓝点位置改变监听接口,用于接收蓝点位置变化。
     */
    public interface OnMyLocationChangeListener {
        /**
         * 回调定位蓝点位置变化
         *
         * @param location 蓝点当前的位置
         */
        public void onMyLocationChange(MyLocation location);
    }


    /**
     * 地图Polyline的监听接口。
     */
    public interface OnPolylineClickListener {
        /**
         * 当点击一个Polyline 时调用
         *
         * @param polyline 被点击的polyline
         */
        void onPolylineClick(Polyline polyline);
    }

    /**
     * Supplies a custom View for a marker's info window, and ImageInfoWindowAdapter extends it
     * with an update interval.
     */
    public interface InfoWindowAdapter {

        /**
         * 返回marker的信息窗口视图。
         */
        View getInfoWindow(Marker marker);
    }

    /**
     * 地图加载完成监听接口。
     */
    public interface OnMapLoadedListener {
        /**
         * 地图加载完成时回调此方法
         */
        void onMapLoaded();

        /**
         * This is the failure counterpart of onMapLoaded. Implementers must provide both, so any
         * listener given to setOnMapLoadedListener handles success and failure alike.
         */
        void onMapLoadedFail();
    }

    /**
     * Adds getInfoWindowUpdateTime to the info-window contract; this interface does not fix the
     * unit of the returned int.
     */
    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        /**
         * 返回： 视图窗口的更新间隔时间
         */
        int getInfoWindowUpdateTime();
    }

    /**
     * 对地图截屏的回调接口。
     */
    public interface SnapshotReadyCallback {
        /**
         * 回调获得截屏后的图片
         *
         * @param bitmap 获取的截屏图片
         */
        public void onSnapshotReady(Bitmap bitmap);
    }

    /**
     * This single-method listener is the callback type accepted by the animateCamera overloads
     * that take a callback.
     */
    public interface OnMapStatusChangeListener{

        void onStatusChangeFinish();
    }





    /**
     * 自定义地图样式加载回调
     */
    public interface OnSetCustomMapStyleListener {
        /**
         *
         * @param isCache 是否是应用以前的缓存
         * @param path  文件路径
         */
        boolean onCustomMapStyleLoadSuccess(boolean isCache,String path);

        /**
         *
         * @param errorCode  错误码
         * @param errorMessage 错误信息
         * @param path 文件路径
         */

        boolean onCustomMapStyleLoadFailed(int errorCode,String errorMessage,String path);
    }
}
