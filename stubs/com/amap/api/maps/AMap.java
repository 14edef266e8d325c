// Stand-in for AMap SDK AMap (the map controller): keeps markers, polylines, camera, style and listeners,
// moves the camera by the updates given and by a finger's drag, and reports the blue-dot location from the AMap location stand-in.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        long getInfoWindowUpdateTime();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    private final List<OnMyLocationChangeListener> myLocationListeners = new CopyOnWriteArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnPolylineClickListener> polylineClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnInfoWindowClickListener> infoWindowClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10f, 0f, 0f);
    private float minZoom = 3f;
    private float maxZoom = 20f;
    private boolean created;
    private boolean loaded;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private AMapLocationClient myLocationClient;
    private CustomMapStyleOptions customMapStyle;
    private InfoWindowAdapter infoWindowAdapter;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private int markerCount;
    private int polylineCount;
    private int pointToCenterX = -1;
    private int pointToCenterY = -1;
    private AMapGestureListener gestureListener;
    private OnMapTouchListener touchListener;
    private float touchX;
    private float touchY;
    private boolean dragging;

    AMap(View view) {
        this.view = view;
    }

    void onCreate() {
        created = true;
        if (!loadedListeners.isEmpty()) postLoaded();
    }

    int viewWidth() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    int viewHeight() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    private void postLoaded() {
        handler.post(() -> {
            loaded = true;
            // the map settles on its first camera before it reports loaded
            for (OnCameraChangeListener l : cameraListeners) l.onCameraChangeFinish(camera);
            for (OnMapLoadedListener l : loadedListeners) l.onMapLoaded();
        });
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener == null) return;
        loadedListeners.add(listener);
        if (created || loaded) postLoaded();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        applyCamera(update);
        if (callback != null) handler.post(callback::onFinish);
    }

    public void stopAnimation() {
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) return;
        CameraPosition next = update.apply(camera, viewWidth(), viewHeight());
        if (next == null) return;
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        for (OnCameraChangeListener l : cameraListeners) l.onCameraChange(camera);
        for (OnCameraChangeListener l : cameraListeners) l.onCameraChangeFinish(camera);
        if (gestureListener != null) gestureListener.onMapStable();
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public void setPointToCenter(int x, int y) {
        pointToCenterX = x;
        pointToCenterY = y;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) return null;
        Marker marker = new Marker("Marker" + (markerCount++), options, markers::remove, projection);
        markers.add(marker);
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> result = new ArrayList<>();
        if (options != null) for (MarkerOptions o : options) result.add(addMarker(o));
        return result;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) return null;
        final Polyline[] holder = new Polyline[1];
        holder[0] = new Polyline("Polyline" + (polylineCount++), options, () -> polylines.remove(holder[0]));
        polylines.add(holder[0]);
        return holder[0];
    }

    public Circle addCircle(CircleOptions options) {
        return options == null ? null : new Circle(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return options == null ? null : new Polygon(options);
    }

    public Arc addArc(ArcOptions options) {
        return options == null ? null : new Arc(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return options == null ? null : new TileOverlay(options);
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        return options == null ? null : new HeatMapLayer(options);
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean keepMyLocation) {
        for (Marker m : markers) m.remove();
        for (Polyline p : polylines) p.remove();
        markers.clear();
        polylines.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public CustomMapStyleOptions getCustomMapStyle() {
        return customMapStyle;
    }

    public void setCustomMapStylePath(String path) {
        customMapStyle = new CustomMapStyleOptions().setStyleDataPath(path).setEnable(true);
    }

    public void setMapCustomEnable(boolean enable) {
        if (customMapStyle != null) customMapStyle.setEnable(enable);
    }

    public void showIndoorMap(boolean show) {
    }

    public void showBuildings(boolean show) {
    }

    public void showMapText(boolean show) {
    }

    public void setTouchPoiEnable(boolean enable) {
    }

    public void setRenderFps(int fps) {
    }

    public void setMapTextZIndex(int zIndex) {
    }

    public String getMapContentApprovalNumber() {
        return "";
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) return;
        Bitmap bitmap = Bitmap.createBitmap(viewWidth(), viewHeight(), Bitmap.Config.ARGB_8888);
        handler.post(() -> {
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 0);
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    // -- my location --

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && myLocationClient == null && view != null) {
            try {
                myLocationClient = new AMapLocationClient(view.getContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setInterval(myLocationStyle.getInterval());
                myLocationClient.setLocationOption(option);
                myLocationClient.setLocationListener(location -> {
                    if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) return;
                    myLocation = location;
                    for (OnMyLocationChangeListener l : myLocationListeners) l.onMyLocationChange(location);
                });
                myLocationClient.startLocation();
            } catch (Exception ignored) {
            }
        } else if (!enabled && myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationRotateAngle(float angle) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListeners.clear();
        if (listener != null) myLocationListeners.add(listener);
    }

    public void addOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (listener != null) myLocationListeners.add(listener);
    }

    public void removeOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListeners.remove(listener);
    }

    // -- listeners --

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.clear();
        if (listener != null) cameraListeners.add(listener);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null) cameraListeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
    }

    /** The listener set here sits beside those added, as on the map: the pick page sets one and adds one. */
    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        if (listener != null) touchListeners.add(listener);
    }

    public void removeOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.remove(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.clear();
        if (listener != null) markerClickListeners.add(listener);
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null) markerClickListeners.add(listener);
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListeners.clear();
        if (listener != null) polylineClickListeners.add(listener);
    }

    public void addOnPolylineClickListener(OnPolylineClickListener listener) {
        if (listener != null) polylineClickListeners.add(listener);
    }

    public void removeOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListeners.remove(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.clear();
        if (listener != null) mapClickListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        if (listener != null) mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.clear();
        if (listener != null) mapLongClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        if (listener != null) mapLongClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.remove(listener);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListeners.clear();
        if (listener != null) infoWindowClickListeners.add(listener);
    }

    public void addOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (listener != null) infoWindowClickListeners.add(listener);
    }

    public void removeOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListeners.remove(listener);
    }

    /**
     * Delivers a touch to the map: touch listeners first; a finger that moves past the touch slop
     * drags the map (the ground under it follows the finger, each step a camera change, the lift a
     * camera change finish) while scroll gestures are on; a tap reaches the click listeners.
     */
    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
        for (OnMapTouchListener l : touchListeners) l.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                dragging = false;
                if (gestureListener != null) gestureListener.onDown(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - touchX, dy = event.getY() - touchY;
                int slop = view == null ? 8 : android.view.ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!uiSettings.isScrollGesturesEnabled() || (!dragging && Math.hypot(dx, dy) < slop)) break;
                dragging = true;
                touchX = event.getX();
                touchY = event.getY();
                double size = MapGeometry.worldSize(camera.zoom);
                double[] c = MapGeometry.toWorld(camera.target, size);
                camera = new CameraPosition(MapGeometry.fromWorld(c[0] - dx, c[1] - dy, size), camera.zoom, camera.tilt, camera.bearing);
                if (gestureListener != null) gestureListener.onScroll(-dx, -dy);
                for (OnCameraChangeListener l : cameraListeners) l.onCameraChange(camera);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) gestureListener.onUp(event.getX(), event.getY());
                if (dragging) {
                    dragging = false;
                    for (OnCameraChangeListener l : cameraListeners) l.onCameraChangeFinish(camera);
                    if (gestureListener != null) gestureListener.onMapStable();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    LatLng at = projection.fromScreenLocation(new android.graphics.Point((int) event.getX(), (int) event.getY()));
                    for (OnMapClickListener l : mapClickListeners) l.onMapClick(at);
                }
                break;
            default:
                break;
        }
    }
}
