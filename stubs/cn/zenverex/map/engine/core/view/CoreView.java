// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view. Keeps the camera, overlays, user location and listeners; converts between
 * coordinates and screen points (dp) with Web Mercator; a tap hits the top clickable marker or the map.
 */
public class CoreView extends View {
    private final List<COverlay> overlays = new ArrayList<>();
    private final CUISettings uiSettings = new CUISettings();
    private CCameraPosition cameraPosition = CCameraPosition.create(new CLatLng(0, 0), 1, 10f, 0f, 0f);
    private float minZoomLevel = 3f;
    private float maxZoomLevel = 20f;
    private int mapType;
    private boolean trafficEnabled;
    private boolean buildingsEnabled = true;
    private boolean valid = true;
    private boolean paused;
    private String gestureTrackOrderId;
    private CLocation userLocation;
    private CUserLocationStyle userLocationStyle = CUserLocationStyle.create();

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerChangeListener markerChangeListener;
    private OnPolylineClickListener polylineClickListener;
    private OnUserLocationChangeListener userLocationChangeListener;
    private OnMapGestureListener mapGestureListener;

    public CoreView(Context context, CCoreCreateData data) {
        super(context);
        setWillNotDraw(false);
    }

    // ---- camera ----

    public CCameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CCameraPosition position) {
        if (position == null) {
            return;
        }
        float scale = Math.max(minZoomLevel, Math.min(maxZoomLevel, position.getScaleLevel()));
        cameraPosition = CCameraPosition.create(position.getTargetPosition(), position.getCoordinateType(), scale,
                position.getRotateAngle(), position.getSkewAngle());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void moveCamera(CCameraUpdate update) {
        if (update != null) {
            setCameraPosition(update.apply(cameraPosition, widthDp(), heightDp()));
        }
    }

    /** moves at once, then reports the animation finished */
    public void animateToCameraPosition(CCameraPosition position, CAnimation.Config config, CAnimation.CompletionListener listener) {
        setCameraPosition(position);
        if (listener != null) {
            listener.onAnimationFinished(0, true);
        }
    }

    public void animateWithCameraUpdate(CCameraUpdate update, CAnimation.Config config, CAnimation.CompletionListener listener) {
        moveCamera(update);
        if (listener != null) {
            listener.onAnimationFinished(0, true);
        }
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setMaxZoomLevel(float level) {
        maxZoomLevel = level;
    }

    // ---- projection (dp) ----

    private float density() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.density <= 0 ? 1f : metrics.density;
    }

    /** the view's width in dp; the screen's while the view is not laid out */
    private float widthDp() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return w / density();
    }

    private float heightDp() {
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return h / density();
    }

    public CScreenPoint convertScreenPointFromCoordinate(CLatLng latLng, int coordinateType) {
        if (latLng == null) {
            return null;
        }
        float[] p = Mercator.toScreen(cameraPosition, widthDp(), heightDp(), latLng);
        return new CScreenPoint(new PointF(p[0], p[1]));
    }

    public CCoordinate convertCoordinateFromScreenPoint(PointF point) {
        if (point == null) {
            return null;
        }
        return CCoordinate.create(Mercator.fromScreen(cameraPosition, widthDp(), heightDp(), point.x, point.y), 1);
    }

    /** the area the view shows with that target and scale */
    public CCoordinateBounds getMapBounds(CLatLng target, int coordinateType, float scaleLevel) {
        if (target == null) {
            return null;
        }
        CCameraPosition camera = CCameraPosition.create(target, coordinateType, scaleLevel, 0f, 0f);
        CLatLng topLeft = Mercator.fromScreen(camera, widthDp(), heightDp(), 0, 0);
        CLatLng bottomRight = Mercator.fromScreen(camera, widthDp(), heightDp(), widthDp(), heightDp());
        return new CCoordinateBounds(new CLatLng(bottomRight.getLatitude(), topLeft.getLongitude()),
                new CLatLng(topLeft.getLatitude(), bottomRight.getLongitude()));
    }

    // ---- overlays ----

    public void addOverlay(COverlay overlay) {
        if (overlay == null || overlays.contains(overlay)) {
            return;
        }
        if (overlay instanceof CMarker) {
            ((CMarker) overlay).view = this;
        }
        overlays.add(overlay);
        invalidate();
    }

    public void removeOverlay(COverlay overlay) {
        if (overlays.remove(overlay)) {
            if (overlay instanceof CMarker) {
                ((CMarker) overlay).view = null;
            }
            invalidate();
        }
    }

    public boolean containsOverlay(COverlay overlay) {
        return overlays.contains(overlay);
    }

    public void removeAllOverlays() {
        for (COverlay overlay : new ArrayList<>(overlays)) {
            removeOverlay(overlay);
        }
    }

    /** the overlays in drawing order */
    public List<COverlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void setMarkerToTop(CMarker marker) {
        if (marker != null && overlays.remove(marker)) {
            overlays.add(marker);
            if (markerChangeListener != null && marker.getChangeListenerEnable()) {
                markerChangeListener.onMarkerChanged(marker);
            }
        }
    }

    public void startAnimation(CAnimation animation, CAnimation.StartListener startListener, CAnimation.CompletionListener completionListener) {
        if (animation == null) {
            return;
        }
        if (startListener != null) {
            startListener.onAnimationStart(animation.id);
        }
        animation.finish();
        invalidate();
        if (completionListener != null) {
            completionListener.onAnimationFinished(animation.id, true);
        }
    }

    /** animations end as they start, so there is nothing left to stop */
    public void stopAnimation(CAnimation animation) {
    }

    // ---- map state ----

    public CUISettings getUISettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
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

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void enableGestureTrack(String orderId) {
        gestureTrackOrderId = orderId;
    }

    public String getGestureTrackOrderId() {
        return gestureTrackOrderId;
    }

    public boolean isValid() {
        return valid;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void onDestroy() {
        valid = false;
        overlays.clear();
    }

    // ---- user location ----

    public void setUserLocation(CLocation location) {
        userLocation = location;
        if (userLocationChangeListener != null && location != null) {
            userLocationChangeListener.onUserLocationChanged(location);
        }
    }

    public CLocation getUserLocation() {
        return userLocation;
    }

    public void setUserLocationCourse(int course) {
        if (userLocation != null) {
            setUserLocation(userLocation.withCourse(course));
        }
    }

    public void setUserLocationStyle(CUserLocationStyle style) {
        userLocationStyle = style;
    }

    public CUserLocationStyle getUserLocationStyle() {
        return userLocationStyle;
    }

    /** draws the view's area (dp) into a bitmap */
    public void takeSnapshot(RectF rect, CSnapshot.CompletionListener listener) {
        if (listener == null) {
            return;
        }
        float d = density();
        int w = rect == null ? getWidth() : Math.round(rect.width() * d);
        int h = rect == null ? getHeight() : Math.round(rect.height() * d);
        if (w <= 0 || h <= 0) {
            listener.onSnapshotComplete(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (rect != null) {
            canvas.translate(-rect.left * d, -rect.top * d);
        }
        draw(canvas);
        listener.onSnapshotComplete(bitmap);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float d = density();
        float x = event.getX() / d;
        float y = event.getY() / d;
        if (mapTouchListener != null) {
            mapTouchListener.onMapTouch(new CMotionEvent(event.getActionMasked(), x, y, event.getDownTime(), event.getEventTime()));
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean long_ = event.getEventTime() - event.getDownTime() >= 500;
            CLatLng at = Mercator.fromScreen(cameraPosition, widthDp(), heightDp(), x, y);
            if (long_) {
                if (mapLongClickListener != null && isLongClickable()) {
                    mapLongClickListener.onMapLongClick(at);
                }
            } else if (!clickMarker(x, y) && mapClickListener != null) {
                mapClickListener.onMapClick(at);
            }
        }
        return true;
    }

    /** the top visible, clickable marker whose icon holds the point */
    private boolean clickMarker(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            COverlay overlay = overlays.get(i);
            if (overlay instanceof CMarker && overlay.getVisible() && ((CMarker) overlay).getClickable()
                    && ((CMarker) overlay).getRect().contains(x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick((CMarker) overlay);
            }
        }
        return false;
    }

    // ---- listeners ----

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerChangeListener(OnMarkerChangeListener listener) {
        markerChangeListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnUserLocationChangeListener(OnUserLocationChangeListener listener) {
        userLocationChangeListener = listener;
    }

    public void setOnMapGestureListener(OnMapGestureListener listener) {
        mapGestureListener = listener;
    }

    /** the engine is ready at once; the listener hears it on the main thread */
    public void setOnMapInitCompleteListener(OnMapInitCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onMapInitComplete);
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CCameraPosition position);

        void onCameraChangeFinish(CCameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(CLatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(CLatLng latLng);
    }

    public interface OnMapTouchListener {
        void onMapTouch(CMotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(CMarker marker);
    }

    public interface OnMarkerChangeListener {
        default void onMarkerChanged(CMarker marker) {
        }
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(CPolyline polyline);
    }

    public interface OnUserLocationChangeListener {
        void onUserLocationChanged(CLocation location);
    }

    public interface OnMapInitCompleteListener {
        void onMapInitComplete();
    }

    public interface OnMapGestureListener {
        void onMoveGesture(OnGestureReason reason);

        enum OnGestureReason {
            MOVE, ZOOM, ROTATE, TILT
        }
    }
}
