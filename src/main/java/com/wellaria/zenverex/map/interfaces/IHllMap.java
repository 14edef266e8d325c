/*
 * Map contract covering camera movement, listener registration, overlay creation from option
 * objects, and switches for layers, location display, zoom limits and styles. Most listeners come
 * in add and remove pairs. Each add method for a shape takes an options object and returns the
 * matching model object.
 */
package com.wellaria.zenverex.map.interfaces;

import android.graphics.Rect;

import com.wellaria.zenverex.map.CameraUpdate;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.Projection;
import com.wellaria.zenverex.map.UiSettings;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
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

public interface IHllMap {

    MapType getMapSource();

    /**
     * The map type is exchanged as a plain int, while getMapSource returns a MapType value.
     */
    void setMapType(int mapType);
    int getMapType();

    UiSettings getUiSettings();
    /**
     * Three animateCamera overloads: the plain one, one that adds a status listener, and one that
     * also takes a duration; moveCamera takes neither.
     */
    void animateCamera(CameraUpdate cameraUpdate);
    void animateCamera(CameraUpdate cameraUpdate, HLLMap.OnMapStatusChangeListener listener);
    void animateCamera(CameraUpdate cameraUpdate, long pDuration,
                       HLLMap.OnMapStatusChangeListener listener);
    void moveCamera(CameraUpdate cameraUpdate);
    /**
     * Takes four screen coordinates named swapX, swapY, neX and neY plus a width and height, and
     * returns a float zoom level.
     */
    float getZoomToBound(int swapX, int swapY, int neX, int neY, int width, int height);

    void addOnCameraChangeListener(HLLMap.OnCameraChangeListener listener);
    void removeOnCameraChangeListener(HLLMap.OnCameraChangeListener listener);
    void addOnMapLongClickListener(HLLMap.OnMapLongClickListener listener);
    void removeOnMapLongClickListener(HLLMap.OnMapLongClickListener listener);
    void addOnMapTouchListener(HLLMap.OnMapTouchListener listener);
    void removeOnMapTouchListener(HLLMap.OnMapTouchListener listener);
    void addOnMapDoubleClickListener(HLLMap.OnMapDoubleClickListener listener);
    void removeOnMapDoubleClickListener(HLLMap.OnMapDoubleClickListener listener);
    void addOnMapClickListener(HLLMap.OnMapClickListener listener);
    void removeOnMapClickListener(HLLMap.OnMapClickListener listener);
    /**
     * The map-loaded listener is the only one here with a single setter instead of an add and
     * remove pair.
     */
    void setOnMapLoadedListener(HLLMap.OnMapLoadedListener listener);
    void addOnMapStableListener(HLLMap.OnMapStableListener listener);
    void removeOnMapStableListener(HLLMap.OnMapStableListener listener);

    void addOnMarkerClickListener(HLLMap.OnMarkerClickListener listener);
    void removeOnMarkerClickListener(HLLMap.OnMarkerClickListener listener);
    /**
     * Returns the Marker model built from the options.
     */
    Marker addMarker(MarkerOptions markerOptions);

    void addOnPolylineClickListener(HLLMap.OnPolylineClickListener listener);
    void removeOnPolylineClickListener(HLLMap.OnPolylineClickListener listener);

    Polyline addPolyline(PolylineOptions polylineOptions);

    HeatMap addHeatMap(HeatMapOptions pOptions);

    void addOnMyLocationChangeListener(HLLMap.OnMyLocationChangeListener listener);
    void removeOnMyLocationChangeListener(HLLMap.OnMyLocationChangeListener listener);

    Polygon addPolygon(PolygonOptions polygonOptions);

    Circle addCircle(CircleOptions circleOptions);
    Arc addArc(ArcOptions arcOptions);

    void addOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener);
    void removeOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener);

    /**
     * Declared without parameters or a return value; its effect on added overlays is left to the
     * implementation.
     */
    void clear();

    void setIndoorEnabled(boolean enabled);
    boolean isIndoorEnabled();

    CameraPosition getCameraPosition();
    /**
     * The result arrives through the callback rather than as a return value.
     */
    void snapshot(Rect rect, HLLMap.SnapshotReadyCallback callback);

    boolean isBuildingsEnabled();
    void setBuildingsEnabled(boolean enabled);

    void setMapTextZIndex(int zIndex);

    void setMyLocationStyle(MyLocationStyle myLocationStyle);
    MyLocationStyle getMyLocationStyle();
    void setMyLocationEnabled(boolean enabled);
    boolean isMyLocationEnabled();
    MyLocation getMyLocation();
    /**
     * Zoom limits are floats, with a getter and a setter for each bound.
     */
    float getMinZoomLevel();
    float getMaxZoomLevel();
    void setMinZoomLevel(float minZoomLevel);
    void setMaxZoomLevel(float maxZoomLevel);

    void setPointToCenter(int x, int y);
    /**
     * Four unnamed int parameters; their side order is not stated by this declaration.
     */
    void setPadding(int i, int i2, int i3, int i4);

    /**
     * Custom styles can be set by file path or by options, the latter with an optional result
     * listener, and switched on or off separately.
     */
    void setCustomMapStylePath(String absolutePath);
    boolean isTrafficEnabled();
    void setTrafficEnabled(boolean enabled);
    void enableGestureTrack(String title);

    String getMapContentApprovalNumber();
    void setCustomMapStyle(final CustomMapStyleOptions pOptions);
    void setCustomMapStyle(final CustomMapStyleOptions options, final HLLMap.OnSetCustomMapStyleListener listener);
    void setCustomMapStyleEnable(boolean enable);
    /**
     * getProjection and getCoordinateType expose conversion state; projection math itself lives in
     * the returned objects.
     */
    Projection getProjection();
    CoordinateType getCoordinateType();

    boolean isValid();
    /**
     * The weather overlay is built from an int type, an int level and a float alpha rather than an
     * options object.
     */
    WeatherOverlay addWeatherOverlay(int pType, int pLevel, float pAlpha);

    /**
     * Typed as Object, so callers must cast the result to the type they expect.
     */
    Object getIntanceForNavigation();

    boolean isMyBDLocationExactly();

    /**
     * isValid, isMyBDLocationExactly and isLoadFinish are plain boolean status queries with no
     * arguments.
     */
    boolean isLoadFinish();
}
