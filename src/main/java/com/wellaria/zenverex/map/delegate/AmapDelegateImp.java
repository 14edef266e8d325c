/*
 * Adapts an AMap map object to the app's IHllMap interface, so callers work only with the app's
 * own model types. Outgoing calls convert app models to AMap types through HllConvertAmap, and
 * AMap results and callbacks are converted back through AmapConvertHll. Each added overlay is
 * wrapped in a per-type delegate. Camera moves go through one dispatcher, applyCameraUpdate. When
 * a remote switch is on, my-location calls go to a custom controller instead of the SDK. AMap
 * callbacks fan out to lists of app listeners, and most bridge listeners are attached to AMap only
 * when the first app listener of their kind arrives.
 */
package com.wellaria.zenverex.map.delegate;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.TileOverlayOptions;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.CameraUpdate;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.Projection;
import com.wellaria.zenverex.map.UiSettings;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.map.convert.AmapConvertHll;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.core.CameraMessageType;
import com.wellaria.zenverex.map.core.CameraMessage;
import com.wellaria.zenverex.map.core.OverlayCache;
import com.wellaria.zenverex.map.delegate.amap.AmapArcDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapCircleDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapCustomMyLocationController;
import com.wellaria.zenverex.map.delegate.amap.AmapHeatMapDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapMarkerDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapPolygonDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapPolylineDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapProjectionDelegate;
import com.wellaria.zenverex.map.delegate.amap.AmapUiSettingDelegate;
import com.wellaria.zenverex.map.interfaces.IHllMap;
import com.wellaria.zenverex.map.model.Arc;
import com.wellaria.zenverex.map.model.ArcOptions;
import com.wellaria.zenverex.map.model.Circle;
import com.wellaria.zenverex.map.model.CircleOptions;
import com.wellaria.zenverex.map.model.CustomMapStyleOptions;
import com.wellaria.zenverex.map.model.HeatMap;
import com.wellaria.zenverex.map.model.HeatMapOptions;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.MyLocation;
import com.wellaria.zenverex.map.model.Polygon;
import com.wellaria.zenverex.map.model.PolygonOptions;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.map.model.WeatherOverlay;

import java.util.ArrayList;

/**
 * 高德地图方案实现
 */
public class AmapDelegateImp implements IHllMap {
    
    /**
     * Stays null when the constructor is given null; every method checks it and then does nothing
     * or returns a default (null, 0, false or an empty string).
     */
    private AMap aMap;
    /**
     * Built lazily by getUiSettings and reused afterwards, so every caller shares one UiSettings
     * wrapper.
     */
    private UiSettings uiSettings;
    /**
     * Set true only inside the load callback installed by setOnMapLoadedListener, so it stays
     * false unless a non-null load listener was registered before the map finished loading.
     */
    private boolean mapLoaded = false;

    /**
     * A null map returns at once: no gesture listener is attached, customLocationEnabled keeps its
     * default false, and no controller is created.
     */
    public AmapDelegateImp(AMap aMap) {
        if(null == aMap)
            return;

        this.aMap = aMap;
        // Instance field initializers run before the constructor body, so amapGestureListener,
        // declared further down, is already built here; this single registration serves both the
        // double-tap and map-stable listener lists.
        this.aMap.setAMapGestureListener(amapGestureListener);

        // The switch defaults to true, so the initial style with location type 0 is applied only
        // when the switch is explicitly turned off.
        if (!ControlManager.getInstance().getValue("remove_init_location_style", Boolean.class, true)) {
            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.myLocationType(0);
            this.aMap.setMyLocationStyle(locationStyle);
        }

        /**
         * 判断是否开启自定义定位蓝点的开关
         */
        customLocationEnabled = ControlManager.getInstance().getValue("amap_blue_point_replace", Boolean.class, false);
        LogManager.getInstance().log(TAG,"AmapDelegateImp amap_blue_point_replace="+customLocationEnabled);
        if (customLocationEnabled) {
            // The controller exists only when the switch is on; every my-location method checks
            // both the flag and this reference before routing to it.
            AmapDelegateImp.this.customMyLocationController = new AmapCustomMyLocationController(AmapDelegateImp.this.aMap);
        }

    }

    /**
     * Tag passed to LogManager for the switch value logged in the constructor.
     */
    private static final String TAG = "AmapDelegateImp";
    @Override
    public com.wellaria.zenverex.map.model.MyLocationStyle getMyLocationStyle() {
        if (customLocationEnabled && customMyLocationController != null) {
            return customMyLocationController.getMyLocationStyle();
        }

        if (this.aMap != null)
            return AmapConvertHll.convertMyLocationStyle(this.aMap.getMyLocationStyle());
        return null;
    }

    @Override
    public void setMyLocationStyle(com.wellaria.zenverex.map.model.MyLocationStyle myLocationStyle) {
        // A null style is ignored in both modes, so the current style cannot be cleared through
        // this method.
        if (null == myLocationStyle)
            return;

        if (customLocationEnabled && customMyLocationController != null) {
            customMyLocationController.setMyLocationStyle(myLocationStyle);
            return;
        }

        if (this.aMap != null)
            this.aMap.setMyLocationStyle(HllConvertAmap.convertMyLocationStyle(myLocationStyle));
    }

    /**
     * Routed to the custom controller when it is active, so the SDK's own location layer is never
     * switched on in that mode.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (customLocationEnabled && customMyLocationController != null) {
            customMyLocationController.setMyLocationEnabled(enabled);
            return;
        }

        if (this.aMap != null)
            this.aMap.setMyLocationEnabled(enabled);
    }

    /**
     * Reports the state of whichever location source is active; false when neither a controller
     * nor a map is present.
     */
    @Override
    public boolean isMyLocationEnabled() {
        if (customLocationEnabled && customMyLocationController != null) {
            return customMyLocationController.isMyLocationEnabled();
        }

        if (this.aMap != null)
            return this.aMap.isMyLocationEnabled();

        return false;
    }

    /**
     * Builds a fresh projection wrapper on each call, unlike getUiSettings, so callers should not
     * rely on getting the same instance twice.
     */
    @Override
    public Projection getProjection() {
        if (null != this.aMap) {
            AmapProjectionDelegate delegate = new AmapProjectionDelegate(aMap);
            Projection projection = new Projection(delegate);
            return projection;
        }
        return null;
    }

    /**
     * With no map this returns null without caching, so a later call on an instance that has a map
     * would still build the wrapper.
     */
    @Override
    public UiSettings getUiSettings() {
        if (null == this.aMap) {
            return null;
        }
        if (null == this.uiSettings) {
            AmapUiSettingDelegate uiSettingDelegate = new AmapUiSettingDelegate(this.aMap);
            this.uiSettings = new UiSettings(uiSettingDelegate);
        }
        return this.uiSettings;
    }

    /**
     * Accepted and ignored; callers get no error and the view padding does not change.
     */
    @Override
    public void setPadding(int i, int i2, int i3, int i4) {
        //高德地图不支持
    }

    /**
     * Passes the screen pixel coordinates straight to AMap, which uses that point as the map
     * centre.
     */
    @Override
    public void setPointToCenter(int i, int i2) {
        if (this.aMap != null)
            aMap.setPointToCenter(i,i2);
    }

    /**
     * Always null for this map type, so callers must handle a missing navigation instance.
     */
    @Override
    public Object getIntanceForNavigation() {
        //高德地图不支持
        return null;
    }

    /**
     * Always true here, whatever the real location accuracy.
     */
    @Override
    public boolean isMyBDLocationExactly() {
        //高德地图不支持
        return true;
    }

    /**
     * Constant source tag that callers can use to tell this implementation apart from others.
     */
    @Override
    public MapType getMapSource() {
        return MapType.MAP_TYPE_GD;
    }

    /**
     * Normalises AMap's normal and satellite constants to 0 and 1. Any other AMap type is returned
     * as its raw SDK value, so it may fall outside the 0/1 scheme that setMapType understands.
     */
    @Override
    public int getMapType() {
        if (null != this.aMap) {
            int type = this.aMap.getMapType();
            // 高德的普通/卫星类型分别对应 0/1，其余类型原样返回
            if (type == AMap.MAP_TYPE_NORMAL) {
                return 0;
            } else if (type == AMap.MAP_TYPE_SATELLITE) {
                return 1;
            }
            return type;
        }
        return 0;
    }

    /**
     * Only 0 (normal) and 1 (satellite) are mapped. Any other value, including a raw type returned
     * by getMapType, leaves the map type unchanged.
     */
    @Override
    public void setMapType(int i) {
        if (null != this.aMap) {
            // 0 为普通地图，1 为卫星地图，其余类型不处理
            if (i == 0) {
                this.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else if (i == 1) {
                this.aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    /**
     * Always reports GCJ02, the coordinate system this implementation declares for its
     * coordinates.
     */
    @Override
    public CoordinateType getCoordinateType() {
        return CoordinateType.GCJ02;
    }

    /**
     * Always true, even when the wrapped map is null.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Forwards the z-index of the map's text labels relative to overlays; no-op without a map.
     */
    @Override
    public void setMapTextZIndex(int i) {
        if (null != this.aMap) {
            this.aMap.setMapTextZIndex(i);
        }
    }

    /**
     * Builds a new enabled AMap style each time. Path and id are always copied, even when null.
     * The binary style data and extra data are set only when ObjectUtil finds them non-empty, so
     * an empty array leaves the SDK's default for that field.
     */
    @Override
    public void setCustomMapStyle(CustomMapStyleOptions styleOptions) {
        if (null == this.aMap || null == styleOptions) {
            return;
        }
        com.amap.api.maps.model.CustomMapStyleOptions options = new com.amap.api.maps.model.CustomMapStyleOptions();
        options.setEnable(true);
        options.setStyleDataPath(styleOptions.getCustomStylePath());
        options.setStyleId(styleOptions.getCustomStyleId());
        //二进制数据为空则不设置
        if (ObjectUtil.isNotEmpty(styleOptions.getStyleData()))
            options.setStyleData(styleOptions.getStyleData());
        if (ObjectUtil.isNotEmpty(styleOptions.getStyleExtraData()))
            options.setStyleExtraData(styleOptions.getStyleExtraData());
        this.aMap.setCustomMapStyle(options);
    }

    /**
     * Sends options that carry only the enable flag, with no path, id or data, so it toggles the
     * style without supplying style content.
     */
    @Override
    public void setCustomMapStyleEnable(boolean enable) {
        if (aMap != null) {
            aMap.setCustomMapStyle(new com.amap.api.maps.model.CustomMapStyleOptions().setEnable(enable));
        }
    }

    /**
     * Older path-only API; the path is passed to AMap unchanged, including null.
     */
    @Override
    public void setCustomMapStylePath(String path) {
        if (null != this.aMap) {
            this.aMap.setCustomMapStylePath(path);
        }
    }

    /**
     * Builds exactly the same options as the single-argument overload above, so the two must be
     * kept in step when the style mapping changes.
     */
    @Override
    public void setCustomMapStyle(CustomMapStyleOptions styleOptions, HLLMap.OnSetCustomMapStyleListener listener) {
        if (null == this.aMap || null == styleOptions) {
            return;
        }
        com.amap.api.maps.model.CustomMapStyleOptions options = new com.amap.api.maps.model.CustomMapStyleOptions();
        options.setEnable(true);
        options.setStyleDataPath(styleOptions.getCustomStylePath());
        options.setStyleId(styleOptions.getCustomStyleId());
        //二进制数据为空则不设置
        if (ObjectUtil.isNotEmpty(styleOptions.getStyleData()))
            options.setStyleData(styleOptions.getStyleData());
        if (ObjectUtil.isNotEmpty(styleOptions.getStyleExtraData()))
            options.setStyleExtraData(styleOptions.getStyleExtraData());
        this.aMap.setCustomMapStyle(options);
    }

    /**
     * Returns 0 when there is no map, which callers cannot tell apart from a real minimum of 0.
     */
    @Override
    public float getMinZoomLevel() {
        if (this.aMap != null) {
            return this.aMap.getMinZoomLevel();
        }
        return 0;
    }

    /**
     * Returns 0 when there is no map, which for a maximum means no usable zoom range.
     */
    @Override
    public float getMaxZoomLevel() {
        if (this.aMap != null) {
            return this.aMap.getMaxZoomLevel();
        }
        return 0;
    }

    /**
     * The value is handed to AMap unchanged; any clamping is left to the SDK.
     */
    @Override
    public void setMaxZoomLevel(float zoomLevel) {
        if (this.aMap == null)
            return;

        this.aMap.setMaxZoomLevel(zoomLevel);
    }

    /**
     * The value is handed to AMap unchanged; any clamping is left to the SDK.
     */
    @Override
    public void setMinZoomLevel(float zoomLevel) {
        if (this.aMap == null)
            return;

        this.aMap.setMinZoomLevel(zoomLevel);
    }

    /**
     * Always 0 here, so callers computing a zoom for a bounds must not treat the result as a real
     * level.
     */
    @Override
    public float getZoomToBound(int i, int i1, int i2, int i3, int i4, int i5) {
        //高德地图不支持
        return 0;
    }

    /**
     * Immediate move: the dispatcher is told not to animate, with no duration and no listener.
     */
    @Override
    public void moveCamera(CameraUpdate update) {
        applyCameraUpdate(update, false, 0, null);
    }

    @Override
    public void enableGestureTrack(String s) {
        //高德地图不支持
    }

    /**
     * Animates with the SDK's default duration and no completion listener.
     */
    @Override
    public void animateCamera(CameraUpdate update) {
        applyCameraUpdate(update, true, 0, null);
    }

    /**
     * A duration of 0 makes the dispatcher pick the listener-only AMap overload, which uses the
     * default duration.
     */
    @Override
    public void animateCamera(CameraUpdate update, HLLMap.OnMapStatusChangeListener listener) {
        applyCameraUpdate(update, true, 0, listener);
    }

    @Override
    public void animateCamera(CameraUpdate update, long duration, HLLMap.OnMapStatusChangeListener listener) {
        // Duration is in milliseconds and is honoured only when it is above 0 and the listener is
        // non-null.
        applyCameraUpdate(update, true, duration, listener);
    }

    /**
     * Turns one CameraMessage into one AMap call. Each case picks its overload the same way: no
     * animation gives moveCamera; animation with no listener gives plain animateCamera, where any
     * duration is dropped; with a listener, a duration above 0 gives the timed overload, otherwise
     * the listener-only one. Example: duration 300 with a null listener still ends in plain
     * animateCamera.
     */
    private void applyCameraUpdate(CameraUpdate update, boolean isAnimate, long duration, HLLMap.OnMapStatusChangeListener listener) {
        if (null != this.aMap) {
            // update must be non-null here, since it is dereferenced as soon as a map is present.
            CameraMessage message = update.getCameraUpdateMessage();
            CameraMessageType type = message.getType();
            switch (type) {
                // Bearing is the rotation in degrees, passed as it stands.
                case BEARING:
                    float bearing = message.getBearing();
                    if (isAnimate) {
                        if (null == listener) {
                            this.aMap.animateCamera(CameraUpdateFactory.changeBearing(bearing));
                        } else {
                            if (duration > 0) {
                                this.aMap.animateCamera(CameraUpdateFactory.changeBearing(bearing), duration, HllConvertAmap.convertMapStatusListener(listener));
                            } else {
                                this.aMap.animateCamera(CameraUpdateFactory.changeBearing(bearing), HllConvertAmap.convertMapStatusListener(listener));
                            }
                        }
                    } else {
                        this.aMap.moveCamera(CameraUpdateFactory.changeBearing(bearing));
                    }
                    break;
                case BOUNDS_PADDING:
                    // If the bounds cannot be converted (null), the case does nothing at all, with
                    // no call to moveCamera or animateCamera.
                    LatLngBounds boundsPadding = HllConvertAmap.convertLatLngBounds(message.getBounds());
                    int padding = message.getPadding();
                    if (null != boundsPadding) {
                        if (isAnimate) {
                            if (null == listener) {
                                this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsPadding, padding));
                            } else {
                                if (duration > 0) {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsPadding, padding), duration, HllConvertAmap.convertMapStatusListener(listener));
                                } else {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsPadding, padding), HllConvertAmap.convertMapStatusListener(listener));
                                }
                            }
                        } else {
                            this.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsPadding, padding));
                        }
                    }
                    break;
                // A null rect becomes an empty Rect, so all four paddings are 0.
                case BOUNDS_RECT:
                    LatLngBounds boundsRect = HllConvertAmap.convertLatLngBounds(message.getBounds());
                    Rect rect = null != message.getRect() ? message.getRect() : new Rect();
                    if (null != boundsRect) {
                        if (isAnimate) {
                            if (null == listener) {
                                // Rect fields are used as paddings in AMap's left, right, top,
                                // bottom order, not in Rect's own order. Example: new Rect(10, 20,
                                // 30, 40) has left 10, top 20, right 30, bottom 40, and is passed
                                // as 10, 30, 20, 40.
                                this.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsRect, rect.left, rect.right, rect.top, rect.bottom));
                            } else {
                                if (duration > 0) {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsRect, rect.left, rect.right, rect.top, rect.bottom), duration, HllConvertAmap.convertMapStatusListener(listener));
                                } else {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsRect, rect.left, rect.right, rect.top, rect.bottom), HllConvertAmap.convertMapStatusListener(listener));
                                }
                            }
                        } else {
                            this.aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsRect, rect.left, rect.right, rect.top, rect.bottom));
                        }
                    }
                    break;
                // Fits the bounds into a given width and height area, not the whole view, with an
                // equal padding on each side.
                case BOUNDS_WD:
                    LatLngBounds boundsWD = HllConvertAmap.convertLatLngBounds(message.getBounds());
                    int paddingWD = message.getPadding();
                    int height = message.getBoundsHeight();
                    int width = message.getBoundsWidth();
                    if (null != boundsWD) {
                        if (isAnimate) {
                            if (listener == null) {
                                // AMap takes width before height, the reverse of the order in
                                // which the message getters are read above.
                                this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsWD, width, height, paddingWD));
                            } else {
                                if (duration > 0) {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsWD, width, height, paddingWD), duration, HllConvertAmap.convertMapStatusListener(listener));
                                } else {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsWD, width, height, paddingWD), HllConvertAmap.convertMapStatusListener(listener));
                                }
                            }
                        } else {
                            this.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsWD, width, height, paddingWD));
                        }
                    }
                    break;
                // Recentres only: zoom, tilt and bearing stay as they are.
                case LAT_LNG:
                    LatLng latLng = HllConvertAmap.convertLatLng(message.getLatLng());
                    if (null != latLng) {
                        if (isAnimate) {
                            if (null == listener) {
                                aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                            } else {
                                if (duration > 0) {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), duration, HllConvertAmap.convertMapStatusListener(listener));
                                } else {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), HllConvertAmap.convertMapStatusListener(listener));
                                }
                            }
                        } else {
                            this.aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        }
                    }
                    break;
                case LAT_LNG_ZOOM:
                    // The zoom applies only when the converted target is non-null; a null target
                    // skips the whole update.
                    LatLng latLngZoom = HllConvertAmap.convertLatLng(message.getLatLng());
                    float zoom = message.getZoom();
                    if (null != latLngZoom) {
                        if (isAnimate) {
                            if (listener == null) {
                                this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngZoom, zoom));
                            } else {
                                if (duration > 0) {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngZoom, zoom), duration, HllConvertAmap.convertMapStatusListener(listener));
                                } else {
                                    this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngZoom, zoom), HllConvertAmap.convertMapStatusListener(listener));
                                }
                            }
                        } else {
                            this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngZoom, zoom));
                        }
                    }
                    break;
                // Scroll amounts are screen pixels, with no conversion; there are no objects to
                // null-check in this case.
                case SCROLL:
                    float scrollX = message.getScrollX();
                    float scrollY = message.getScrollY();
                    if (isAnimate) {
                        if (null == listener) {
                            this.aMap.animateCamera(CameraUpdateFactory.scrollBy(scrollX, scrollY));
                        } else {
                            if (duration > 0) {
                                this.aMap.animateCamera(CameraUpdateFactory.scrollBy(scrollX, scrollY), duration, HllConvertAmap.convertMapStatusListener(listener));
                            } else {
                                this.aMap.animateCamera(CameraUpdateFactory.scrollBy(scrollX, scrollY), HllConvertAmap.convertMapStatusListener(listener));
                            }
                        }
                    } else {
                        this.aMap.moveCamera(CameraUpdateFactory.scrollBy(scrollX, scrollY));
                    }
                    break;
                // Tilt value is passed to AMap as it stands.
                case TILT:
                    float tilt = message.getTilt();
                    if (isAnimate) {
                        if (null == listener) {
                            aMap.animateCamera(CameraUpdateFactory.changeTilt(tilt));
                        } else {
                            if (duration > 0) {
                                this.aMap.animateCamera(CameraUpdateFactory.changeTilt(tilt), duration, HllConvertAmap.convertMapStatusListener(listener));
                            } else {
                                this.aMap.animateCamera(CameraUpdateFactory.changeTilt(tilt), HllConvertAmap.convertMapStatusListener(listener));
                            }
                        }
                    } else {
                        this.aMap.moveCamera(CameraUpdateFactory.changeTilt(tilt));
                    }
                    break;
                case CAMERA_POSITION:
                    // Converts the full app camera position; a null conversion result skips the
                    // update.
                    CameraPosition cameraPosition = HllConvertAmap.convertCameraPosition(message.getCameraPosition());
                    if (null != cameraPosition) {
                        if (isAnimate) {
                            if (null == listener) {
                                this.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            } else {
                                if (duration > 0) {
                                    this.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, HllConvertAmap.convertMapStatusListener(listener));
                                } else {
                                    this.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), HllConvertAmap.convertMapStatusListener(listener));
                                }
                            }
                        } else {
                            this.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                    break;
                // Relative zoom: positive amounts zoom in and negative ones zoom out from the
                // current level.
                case ZOOM_BY_AMOUNT:
                    float amountBy = message.getZoomAmount();
                    if (isAnimate) {
                        if (null == listener) {
                            this.aMap.animateCamera(CameraUpdateFactory.zoomBy(amountBy));
                        } else {
                            if (duration > 0) {
                                this.aMap.animateCamera(CameraUpdateFactory.zoomBy(amountBy), duration, HllConvertAmap.convertMapStatusListener(listener));
                            } else {
                                this.aMap.animateCamera(CameraUpdateFactory.zoomBy(amountBy), HllConvertAmap.convertMapStatusListener(listener));
                            }
                        }
                    } else {
                        this.aMap.moveCamera(CameraUpdateFactory.zoomBy(amountBy));
                    }
                    break;
                case ZOOM_BY_AMOUNT_AND_FOCUS:
                    // Same relative zoom, anchored at the given screen point instead of the view
                    // centre.
                    float amount = message.getZoomAmount();
                    Point focus = message.getFocus();
                    if (isAnimate) {
                        if (null == listener) {
                            this.aMap.animateCamera(CameraUpdateFactory.zoomBy(amount, focus));
                        } else {
                            if (duration > 0) {
                                this.aMap.animateCamera(CameraUpdateFactory.zoomBy(amount, focus), duration, HllConvertAmap.convertMapStatusListener(listener));
                            } else {
                                this.aMap.animateCamera(CameraUpdateFactory.zoomBy(amount, focus), HllConvertAmap.convertMapStatusListener(listener));
                            }
                        }
                    } else {
                        this.aMap.moveCamera(CameraUpdateFactory.zoomBy(amount, focus));
                    }
                    break;
                case ZOOM_TO:
                    // Absolute zoom level, leaving the current centre in place.
                    float zoomTo = message.getZoom();
                    if (isAnimate) {
                        if (null == listener) {
                            this.aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomTo));
                        } else {
                            if (duration > 0) {
                                this.aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomTo), duration, HllConvertAmap.convertMapStatusListener(listener));
                            } else {
                                this.aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomTo), HllConvertAmap.convertMapStatusListener(listener));
                            }
                        }
                    } else {
                        this.aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomTo));
                    }
                    break;
                // Any other message type is dropped without a call or a log, so a newly added
                // CameraMessageType needs its own case here.
                default:
                    break;
            }
        }
    }

    /**
     * Takes a screenshot of the whole map through AMap. Nothing is requested when the callback is
     * null. Only the one-argument SDK callback forwards the bitmap; the overload that also carries
     * a status is left empty.
     */
    @Override
    public void snapshot(final Rect rect, final HLLMap.SnapshotReadyCallback callback) {
        if (this.aMap != null && null != callback) {
            this.aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    callback.onSnapshotReady(bitmap);
                }
            });
        }
    }

    /**
     * Converts the SDK's current camera to the app model; null when there is no map.
     */
    @Override
    public com.wellaria.zenverex.map.model.CameraPosition getCameraPosition() {
        if (null != this.aMap) {
            return AmapConvertHll.convertCameraPosition(this.aMap.getCameraPosition());
        }
        return null;
    }

    /**
     * Weather overlays are not built here; this always returns null.
     */
    @Override
    public WeatherOverlay addWeatherOverlay(int type, int level, float alpha) {
        return null;
    }

    /**
     * Type 0 turns the points into a tile overlay, and any other type into a heat-map layer. Both
     * results are held as BaseOverlay so one delegate class can wrap either kind. A null SDK
     * result gives null, not an empty HeatMap.
     */
    @Override
    public HeatMap addHeatMap(HeatMapOptions heatMapOptions) {
        if (this.aMap != null && null != heatMapOptions) {

            BaseOverlay overlay = null;

            //type为0-> 将热力点转换为瓦片图层添加
            //type为非0-> 将热力点转换为热力图层添加
            if (heatMapOptions.getType() == 0) {
                TileOverlayOptions options = HllConvertAmap.convertHeatMapToTileOverlay(heatMapOptions);
                overlay = aMap.addTileOverlay(options);
            }else {
                HeatMapLayerOptions options = HllConvertAmap.convertHeatMapToLayerOptions(heatMapOptions);
                overlay = aMap.addHeatMapLayer(options);
            }

            if (overlay == null)
                return null;

            AmapHeatMapDelegate heatMapDelegate = new AmapHeatMapDelegate(overlay, this.aMap);
            HeatMap heatMap = new HeatMap(heatMapDelegate);
            return heatMap;
        }
        return null;
    }

    /**
     * Wraps the app listener in an AMap load listener; a null listener registers nothing, which
     * also means mapLoaded is never set.
     */
    @Override
    public void setOnMapLoadedListener(final HLLMap.OnMapLoadedListener listener) {
        if (null != this.aMap && null != listener) {
            this.aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // The flag is set before the app callback runs, so isLoadFinish already
                    // returns true inside onMapLoaded; the compass is also switched on at this
                    // point.
                    mapLoaded = true;
                    aMap.getUiSettings().setCompassEnabled(true);
                    listener.onMapLoaded();
                }
            });
        }
    }

    /**
     * Convert, add, wrap: the SDK circle is handed to its delegate without a null check.
     */
    @Override
    public Circle addCircle(CircleOptions circleOptions) {
        if (this.aMap != null && null != circleOptions) {
            com.amap.api.maps.model.CircleOptions options = HllConvertAmap.convertCircleOptions(circleOptions);
            com.amap.api.maps.model.Circle amapCircle = this.aMap.addCircle(options);
            AmapCircleDelegate delegate = new AmapCircleDelegate(amapCircle);
            Circle circle = new Circle(delegate);
            return circle;
        }
        return null;
    }

    /**
     * The polyline delegate also gets the map, which the polyline click bridge below uses to build
     * wrappers.
     */
    @Override
    public com.wellaria.zenverex.map.model.Polyline addPolyline(PolylineOptions polylineOptions) {
        if (this.aMap != null && null != polylineOptions) {
            com.amap.api.maps.model.PolylineOptions options = HllConvertAmap.convertPolylineOptions(polylineOptions);
            com.amap.api.maps.model.Polyline amapPolyline = this.aMap.addPolyline(options);
            AmapPolylineDelegate delegate = new AmapPolylineDelegate(this.aMap, amapPolyline);
            com.wellaria.zenverex.map.model.Polyline polyline = new com.wellaria.zenverex.map.model.Polyline(delegate);
            return polyline;
        }
        return null;
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        if (this.aMap != null && null != polygonOptions) {
            com.amap.api.maps.model.PolygonOptions options = HllConvertAmap.convertPolygonOptions(polygonOptions);
            com.amap.api.maps.model.Polygon amapPolygon = this.aMap.addPolygon(options);
            AmapPolygonDelegate delegate = new AmapPolygonDelegate(amapPolygon);
            Polygon polygon = new Polygon(delegate);
            return polygon;
        }
        return null;
    }

    /**
     * The delegate keeps the app's original options as well as the SDK marker and the map.
     */
    @Override
    public com.wellaria.zenverex.map.model.Marker addMarker(MarkerOptions markerOptions) {
        if (this.aMap != null && null != markerOptions) {
            com.amap.api.maps.model.MarkerOptions options = HllConvertAmap.convertMarkerOptions(markerOptions);
            com.amap.api.maps.model.Marker amapMarker = this.aMap.addMarker(options);
            AmapMarkerDelegate delegate = new AmapMarkerDelegate(amapMarker, this.aMap, markerOptions);
            com.wellaria.zenverex.map.model.Marker marker = new com.wellaria.zenverex.map.model.Marker(delegate);
            return marker;
        }
        return null;
    }

    /**
     * Same convert, add, wrap pattern as the other overlay methods above.
     */
    @Override
    public Arc addArc(ArcOptions arcOptions) {
        if (this.aMap != null && null != arcOptions) {
            com.amap.api.maps.model.ArcOptions amapOptions = HllConvertAmap.convertArcOptions(arcOptions);
            com.amap.api.maps.model.Arc amapArc = this.aMap.addArc(amapOptions);
            AmapArcDelegate delegate = new AmapArcDelegate(amapArc);
            Arc arc = new Arc(delegate);
            return arc;
        }
        return null;
    }

    /**
     * Order matters: the custom location controller is torn down first, then every OverlayCache
     * entry whose key starts with this map's toString is removed, and only then is the SDK told to
     * clear its overlays. Marker and polyline click lookups use keys with that prefix, so after a
     * clear those clicks no longer find their cached wrappers.
     */
    @Override
    public void clear() {

        if (customLocationEnabled && customMyLocationController != null) {
            customMyLocationController.destroy();
        }

        if (this.aMap != null) {
            OverlayCache.getInstance().removeByPrefix(aMap.toString());
            this.aMap.clear();
        }
    }

    /**
     * Passed straight to the SDK; no-op without a map.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (this.aMap != null)
            this.aMap.setTrafficEnabled(enabled);
    }

    /**
     * Read live from the SDK, unlike the building and indoor flags.
     */
    @Override
    public boolean isTrafficEnabled() {
        if (this.aMap != null) {
            return aMap.isTrafficEnabled();
        }
        return false;
    }

    /**
     * The local flag changes only when a map exists, so with no map isBuildingsEnabled keeps its
     * old value.
     */
    @Override
    public void setBuildingsEnabled(boolean enabled) {
        if (this.aMap != null) {
            this.buildingsEnabled = enabled;
            this.aMap.showBuildings(enabled);
        }
    }

    /**
     * Returns the last value set here, starting at true; it is not read back from the SDK.
     */
    @Override
    public boolean isBuildingsEnabled() {
        return this.buildingsEnabled;
    }

    /**
     * Same pattern as buildings: the flag is cached locally and changes only when a map exists.
     */
    @Override
    public void setIndoorEnabled(boolean enabled) {
        if (this.aMap != null) {
            this.indoorEnabled = enabled;
            this.aMap.showIndoorMap(enabled);
        }
    }

    /**
     * Cached value, starting at true, not read from the SDK.
     */
    @Override
    public boolean isIndoorEnabled() {
        return this.indoorEnabled;
    }

    /**
     * See mapLoaded: true only after the AMap load callback has fired through a registered
     * listener.
     */
    @Override
    public boolean isLoadFinish() {
        return this.mapLoaded;
    }

    /**
     * With the custom controller active, its location is returned rather than the SDK's, so both
     * getters and callbacks share one source.
     */
    @Override
    public MyLocation getMyLocation() {
        if (customLocationEnabled && customMyLocationController != null) {
            return customMyLocationController.getMyLocation();
        }
        if (null != this.aMap)
            return AmapConvertHll.convertLocation(aMap.getMyLocation());
        return null;
    }

    @Override
    public String getMapContentApprovalNumber() {
        // An empty string, not null, when there is no map.
        return this.aMap != null ? this.aMap.getMapContentApprovalNumber() : "";
    }

    /**
     * Defaults to true before any setter call; see isBuildingsEnabled.
     */
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    /**
     * Fixed in the constructor from a remote switch; it decides for the object's whole life
     * whether location calls go to the controller or the SDK.
     */
    private boolean customLocationEnabled;
    private AmapCustomMyLocationController customMyLocationController;

    /**
     * Each add method below rejects null and duplicate entries, so each list holds distinct
     * non-null listeners. For most of these lists, whether it is empty decides whether the
     * matching AMap bridge is attached.
     */
    private final ArrayList<HLLMap.OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnMapStableListener> mapStableListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnMapDoubleClickListener> mapDoubleClickListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnMapTouchListener> mapTouchListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnMyLocationChangeListener> myLocationChangeListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnInfoWindowClickListener> infoWindowClickListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnPolylineClickListener> polylineClickListeners = new ArrayList<>();
    private final ArrayList<HLLMap.OnCameraChangeListener> cameraChangeListeners = new ArrayList<>();


    /**
     * Bridge attached to AMap only while mapClickListeners is non-empty; a null point from the SDK
     * is dropped.
     */
    private final AMap.OnMapClickListener amapMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (null == latLng || CollectionUtil.isEmpty(mapClickListeners)) {
                return;
            }
            // Iterates over a copy, so a listener may remove itself, or add another, during
            // dispatch without disturbing this loop.
            for (HLLMap.OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
                if (null != listener) {
                    listener.onMapClick(AmapConvertHll.convertLatLng(latLng));
                }
            }
        }
    };

    /**
     * Attached once in the constructor, not by the add methods; only double tap and map stable
     * forward to app listeners, and the other gesture callbacks are left empty.
     */
    private AMapGestureListener amapGestureListener = new AMapGestureListener() {

        @Override
        public void onDoubleTap(float x, float y) {
            if (aMap == null || aMap.getProjection() == null || CollectionUtil.isEmpty(mapDoubleClickListeners)) {
                return;
            }
            // Screen coordinates are truncated to ints before conversion, so for example (120.7,
            // 45.2) is looked up as Point(120, 45).
            LatLng latLng = aMap.getProjection().fromScreenLocation(new Point((int) x, (int) y));
            if (null == latLng) {
                return;
            }
            for (HLLMap.OnMapDoubleClickListener listener : mapDoubleClickListeners) {
                if (null != listener) {
                    listener.onMapDoubleClick(AmapConvertHll.convertLatLng(latLng));
                }
            }
        }


        @Override
        public void onDown(float x, float y) {

        }

        @Override
        public void onUp(float x, float y) {

        }

        @Override
        public void onSingleTap(float x, float y) {

        }

        @Override
        public void onFling(float v, float v1) {

        }

        @Override
        public void onScroll(float v, float v1) {

        }

        @Override
        public void onLongPress(float v, float v1) {

        }

        // No empty check is needed here: looping over an empty list simply calls nothing.
        @Override
        public void onMapStable() {
            for (HLLMap.OnMapStableListener listener : mapStableListeners) {
                if (null != listener) {
                    listener.onMapStable();
                }
            }
        }
    };

    /**
     * Bridge attached only while mapLongClickListeners is non-empty; null points are dropped.
     */
    private AMap.OnMapLongClickListener amapMapLongClickListener = new AMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng latLng) {
            if (null == latLng || CollectionUtil.isEmpty(mapLongClickListeners)) {
                return;
            }
            for (HLLMap.OnMapLongClickListener listener : mapLongClickListeners) {
                if (null != listener) {
                    listener.onMapLongClick(AmapConvertHll.convertLatLng(latLng));
                }
            }
        }
    };

    /**
     * The raw MotionEvent reaches every listener unchanged and is not converted.
     */
    private AMap.OnMapTouchListener amapMapTouchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (null == motionEvent || CollectionUtil.isEmpty(mapTouchListeners)) {
                return;
            }
            for (HLLMap.OnMapTouchListener listener : mapTouchListeners) {
                if (null != listener) {
                    listener.onTouch(motionEvent);
                }
            }
        }
    };

    /**
     * Used only when the custom controller is off; in custom mode, locationListener below feeds
     * the same list instead.
     */
    private AMap.OnMyLocationChangeListener amapMyLocationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            if (null == location || CollectionUtil.isEmpty(myLocationChangeListeners)) {
                return;
            }
            for (HLLMap.OnMyLocationChangeListener listener : myLocationChangeListeners) {
                if (null != listener) {
                    listener.onMyLocationChange(AmapConvertHll.convertLocation(location));
                }
            }
        }
    };

    /**
     * Looks up the app marker wrapper in OverlayCache under the key map toString + "amap_marker_"
     * + SDK marker id. If no wrapper is cached under that key, no listener is called and false is
     * returned, so the SDK handles the click with its default behaviour.
     */
    private AMap.OnMarkerClickListener amapMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (null == marker || CollectionUtil.isEmpty(markerClickListeners) || aMap == null) {
                return false;
            }
            com.wellaria.zenverex.map.model.Marker clickMarker = OverlayCache.getInstance().getMarker(aMap.toString() + "amap_marker_" + marker.getId());
            if (clickMarker == null) {
                return false;
            }
            // 所有监听都会被回调，任一监听返回 true 即视为已消费
            boolean result = false;
            // Every listener is called, even after one has consumed the click. The result becomes
            // true once any listener returns true and stays true: returns false, true, false give
            // true, and all three are still called.
            for (HLLMap.OnMarkerClickListener listener : markerClickListeners) {
                if (null != listener) {
                    boolean clickResult = listener.onMarkerClick(clickMarker);
                    if (!result && !clickResult)
                        continue;
                    else
                        result = true;
                }
            }
            return result;

        }
    };

    /**
     * Listeners get no marker argument, so they cannot tell which marker's info window was
     * clicked.
     */
    private AMap.OnInfoWindowClickListener amapInfoWindowClickListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (null == marker || CollectionUtil.isEmpty(infoWindowClickListeners)) {
                return;
            }
            for (HLLMap.OnInfoWindowClickListener listener : infoWindowClickListeners) {
                if (null != listener) {
                    listener.onInfoWindowClick();
                }
            }
        }
    };

    private AMap.OnPolylineClickListener amapPolylineClickListener = new AMap.OnPolylineClickListener() {
        @Override
        public void onPolylineClick(Polyline polyline) {
            if (null == polyline || CollectionUtil.isEmpty(polylineClickListeners) || aMap == null) {
                return;
            }

            // Uses the same cache-key scheme as markers, with an "amap_polyline_" infix.
            com.wellaria.zenverex.map.model.Polyline clickPolyline = OverlayCache.getInstance().getPolyline(aMap.toString() + "amap_polyline_" + polyline.getId());
            if (clickPolyline == null) {
                // On a cache miss a fresh wrapper is built around the SDK polyline, so listeners
                // always get a non-null polyline, but it may not be the instance the caller holds.
                clickPolyline = new com.wellaria.zenverex.map.model.Polyline(new AmapPolylineDelegate(aMap, polyline));
            }

            for (HLLMap.OnPolylineClickListener listener : polylineClickListeners) {
                if (null != listener) {
                    listener.onPolylineClick(clickPolyline);
                }
            }
        }
    };

    /**
     * Installed with setOnCameraChangeListener and never detached, so once set it stays and
     * returns early while the list is empty.
     */
    private AMap.OnCameraChangeListener amapCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (CollectionUtil.isEmpty(cameraChangeListeners)) {
                return;
            }
            for (HLLMap.OnCameraChangeListener listener : cameraChangeListeners) {
                if (null != listener) {
                    // The position is converted again for each listener, so each listener receives
                    // its own converted object.
                    listener.onCameraChange(AmapConvertHll.convertCameraPosition(cameraPosition));
                }
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Called by the SDK when camera movement ends; it is dispatched the same way as
            // onCameraChange.
            if (CollectionUtil.isEmpty(cameraChangeListeners)) {
                return;
            }
            for (HLLMap.OnCameraChangeListener listener : cameraChangeListeners) {
                if (null != listener) {
                    listener.onCameraChangeFinish(AmapConvertHll.convertCameraPosition(cameraPosition));
                }
            }
        }
    };

    /**
     * Records whether the list was empty before adding, so the AMap bridge is attached only on the
     * change from zero listeners to one. Example: adding A attaches the bridge, adding B does not
     * attach it again, and adding A a second time is rejected by the contains check.
     */
    @Override
    public void addOnMapClickListener(HLLMap.OnMapClickListener listener) {
        if (null == this.aMap || null == listener || mapClickListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = mapClickListeners.isEmpty();
        mapClickListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.addOnMapClickListener(amapMapClickListener);
        }
    }

    /**
     * Emptiness is checked after removal whether or not the listener was present, and the bridge
     * is detached once no app listeners remain.
     */
    @Override
    public void removeOnMapClickListener(HLLMap.OnMapClickListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        mapClickListeners.remove(listener);
        if (mapClickListeners.isEmpty()) {
            this.aMap.removeOnMapClickListener(amapMapClickListener);
        }
    }

    /**
     * No AMap call: map-stable events come through the gesture listener attached in the
     * constructor.
     */
    @Override
    public void addOnMapStableListener(HLLMap.OnMapStableListener listener) {
        if (null == this.aMap || null == listener || mapStableListeners.contains(listener)) {
            return;
        }
        mapStableListeners.add(listener);
    }

    @Override
    public void removeOnMapStableListener(HLLMap.OnMapStableListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        mapStableListeners.remove(listener);
    }

    /**
     * Like the map-stable list, this one is served by the constructor's gesture listener, so only
     * list membership changes.
     */
    @Override
    public void addOnMapDoubleClickListener(HLLMap.OnMapDoubleClickListener listener) {
        if (null == this.aMap || null == listener || mapDoubleClickListeners.contains(listener)) {
            return;
        }

        mapDoubleClickListeners.add(listener);
    }

    @Override
    public void removeOnMapDoubleClickListener(HLLMap.OnMapDoubleClickListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        mapDoubleClickListeners.remove(listener);
    }

    /**
     * Same first-listener attach pattern as map clicks, using the long-click bridge.
     */
    @Override
    public void addOnMapLongClickListener(HLLMap.OnMapLongClickListener listener) {
        if (null == this.aMap || null == listener || mapLongClickListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = mapLongClickListeners.isEmpty();
        mapLongClickListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.addOnMapLongClickListener(amapMapLongClickListener);
        }
    }

    /**
     * Detaches the long-click bridge when the last listener is removed.
     */
    @Override
    public void removeOnMapLongClickListener(HLLMap.OnMapLongClickListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        mapLongClickListeners.remove(listener);
        if (mapLongClickListeners.isEmpty()) {
            this.aMap.removeOnMapLongClickListener(amapMapLongClickListener);
        }
    }

    /**
     * Same first-listener attach pattern, for raw touch events.
     */
    @Override
    public void addOnMapTouchListener(HLLMap.OnMapTouchListener listener) {
        if (null == this.aMap || null == listener || mapTouchListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = mapTouchListeners.isEmpty();
        mapTouchListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.addOnMapTouchListener(amapMapTouchListener);
        }
    }

    /**
     * Detaches the touch bridge when the last listener is removed.
     */
    @Override
    public void removeOnMapTouchListener(HLLMap.OnMapTouchListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        mapTouchListeners.remove(listener);
        if (mapTouchListeners.isEmpty()) {
            this.aMap.removeOnMapTouchListener(amapMapTouchListener);
        }
    }

    /**
     * Chooses the event source by customLocationEnabled. In custom mode, locationListener is
     * registered with the controller on the first listener; otherwise the AMap bridge is attached.
     * The flag never changes after construction, so add and remove always take the same branch.
     */
    @Override
    public void addOnMyLocationChangeListener(HLLMap.OnMyLocationChangeListener listener) {
        if (null == this.aMap || null == listener || myLocationChangeListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = myLocationChangeListeners.isEmpty();
        myLocationChangeListeners.add(listener);
        if (customLocationEnabled) {
            if (isAlreadyValid && customMyLocationController != null) {
                customMyLocationController.registerLocationChangedListener(locationListener);
            }
        } else {
            if (isAlreadyValid) {
                this.aMap.addOnMyLocationChangeListener(amapMyLocationChangeListener);
            }
        }

    }

    /**
     * Mirrors the add path: the controller is unregistered, or the SDK bridge detached, only when
     * the list becomes empty.
     */
    @Override
    public void removeOnMyLocationChangeListener(HLLMap.OnMyLocationChangeListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        myLocationChangeListeners.remove(listener);
        if (customLocationEnabled) {
            if (myLocationChangeListeners.isEmpty() && customMyLocationController != null) {
                customMyLocationController.unRegisterLocationChangedListener();
            }
        } else {

            if (myLocationChangeListeners.isEmpty()) {
                this.aMap.removeOnMyLocationChangeListener(amapMyLocationChangeListener);
            }
        }

    }

    /**
     * Same first-listener attach pattern as map clicks, for the marker-click bridge.
     */
    @Override
    public void addOnMarkerClickListener(HLLMap.OnMarkerClickListener listener) {
        if (null == this.aMap || null == listener || markerClickListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = markerClickListeners.isEmpty();
        markerClickListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.addOnMarkerClickListener(amapMarkerClickListener);
        }
    }

    /**
     * Detaches the marker bridge when the last listener is removed.
     */
    @Override
    public void removeOnMarkerClickListener(HLLMap.OnMarkerClickListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        markerClickListeners.remove(listener);
        if (markerClickListeners.isEmpty()) {
            this.aMap.removeOnMarkerClickListener(amapMarkerClickListener);
        }
    }

    /**
     * Same first-listener attach pattern, for info-window clicks.
     */
    @Override
    public void addOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener) {
        if (null == this.aMap || null == listener || infoWindowClickListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = infoWindowClickListeners.isEmpty();
        infoWindowClickListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.addOnInfoWindowClickListener(amapInfoWindowClickListener);
        }
    }

    /**
     * Detaches the info-window bridge when the last listener is removed.
     */
    @Override
    public void removeOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        infoWindowClickListeners.remove(listener);
        if (infoWindowClickListeners.isEmpty()) {
            this.aMap.removeOnInfoWindowClickListener(amapInfoWindowClickListener);
        }
    }

    /**
     * Same first-listener attach pattern, for the polyline click bridge.
     */
    @Override
    public void addOnPolylineClickListener(HLLMap.OnPolylineClickListener listener) {
        if (null == this.aMap || null == listener || polylineClickListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = polylineClickListeners.isEmpty();
        polylineClickListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.addOnPolylineClickListener(amapPolylineClickListener);
        }
    }

    /**
     * Detaches the polyline bridge when the last listener is removed.
     */
    @Override
    public void removeOnPolylineClickListener(HLLMap.OnPolylineClickListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        polylineClickListeners.remove(listener);
        if (polylineClickListeners.isEmpty()) {
            this.aMap.removeOnPolylineClickListener(amapPolylineClickListener);
        }
    }

    /**
     * The camera bridge is set with setOnCameraChangeListener on the first listener, not added to
     * a set of listeners like the others.
     */
    @Override
    public void addOnCameraChangeListener(HLLMap.OnCameraChangeListener listener) {
        if (null == this.aMap || null == listener || cameraChangeListeners.contains(listener)) {
            return;
        }
        boolean isAlreadyValid = cameraChangeListeners.isEmpty();
        cameraChangeListeners.add(listener);
        if (isAlreadyValid) {
            this.aMap.setOnCameraChangeListener(amapCameraChangeListener);
        }
    }

    /**
     * Only removes the entry from the list; the camera bridge stays installed and stops
     * dispatching once the list is empty.
     */
    @Override
    public void removeOnCameraChangeListener(HLLMap.OnCameraChangeListener listener) {
        if (null == this.aMap || null == listener) {
            return;
        }
        cameraChangeListeners.remove(listener);
    }

    /**
     * Ignores the HLLLocation it receives and instead reads the controller's current MyLocation,
     * so listeners get the same value that getMyLocation returns. Nothing is sent while that
     * location is null or the list is empty.
     */
    private final IHLLLocationListener locationListener = new IHLLLocationListener() {

        @Override
        public void onLocationChanged(HLLLocation location) {

            if (null == customMyLocationController) {
                return;
            }

            MyLocation myLocation = customMyLocationController.getMyLocation();

            if (CollectionUtil.isEmpty(myLocationChangeListeners) || null == myLocation) {
                return;
            }
            for (HLLMap.OnMyLocationChangeListener listener : myLocationChangeListeners) {
                if (null != listener) {
                    listener.onMyLocationChange(myLocation);
                }
            }

        }
    };

}
