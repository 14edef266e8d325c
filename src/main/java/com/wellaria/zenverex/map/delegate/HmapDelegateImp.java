/*
 * Adapts the IHllMap map interface onto a CoreView engine view. Camera commands are turned into
 * engine camera updates, overlay options are wrapped in per-kind delegate objects, and listeners
 * are gathered in per-kind lists behind a single engine callback that fans each event out to them.
 * The user-location layer is driven by a location client plus an orientation sensor, both created
 * lazily in setMyLocationEnabled and released in clear. Almost every method first checks coreView,
 * so an instance built with a null view returns null, 0 or false, or does nothing.
 */
package com.wellaria.zenverex.map.delegate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.zenverex.map.engine.core.view.CAnimation;
import cn.zenverex.map.engine.core.view.CCameraPosition;
import cn.zenverex.map.engine.core.view.CCameraUpdate;
import cn.zenverex.map.engine.core.view.CLatLng;
import cn.zenverex.map.engine.core.view.CLocation;
import cn.zenverex.map.engine.core.view.CMarker;
import cn.zenverex.map.engine.core.view.CMotionEvent;
import cn.zenverex.map.engine.core.view.CPolyline;
import cn.zenverex.map.engine.core.view.CSnapshot;
import cn.zenverex.map.engine.core.view.CUserLocationStyle;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.CameraUpdate;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.Projection;
import com.wellaria.zenverex.map.UiSettings;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.convert.HllConvertHmap;
import com.wellaria.zenverex.map.convert.HmapConvertHll;
import com.wellaria.zenverex.map.core.CameraMessage;
import com.wellaria.zenverex.map.core.CameraMessageType;
import com.wellaria.zenverex.map.core.OverlayCache;
import com.wellaria.zenverex.map.delegate.hmap.HmapCircleDelegate;
import com.wellaria.zenverex.map.delegate.hmap.HmapHeatMapDelegate;
import com.wellaria.zenverex.map.delegate.hmap.HmapMarkerDelegate;
import com.wellaria.zenverex.map.delegate.hmap.HmapPolygonDelegate;
import com.wellaria.zenverex.map.delegate.hmap.HmapPolylineDelegate;
import com.wellaria.zenverex.map.delegate.hmap.HmapProjectionDelegate;
import com.wellaria.zenverex.map.delegate.hmap.HmapUiSettingDelegate;
import com.wellaria.zenverex.map.delegate.hmap.WeatherOverlayDelegate;
import com.wellaria.zenverex.map.infowindow.InfoWindow;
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
import com.wellaria.zenverex.map.utils.HmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *HLLMap的代理实现对象
 */
public class HmapDelegateImp implements IHllMap{

    /**
     * Engine view that every call is forwarded to; when it is null the constructor skips all
     * wiring and most methods return early.
     */
    private final CoreView coreView;
    /**
     * Created on the first call to setMyLocationEnabled; clear destroys it and sets it back to
     * null, while disabling only stops it so it can be reused.
     */
    private HLLLocationClient locationClient;
    /**
     * Built once on the first enable and reused afterwards, so it keeps the captured arrays from
     * that first call.
     */
    private IHLLLocationListener locationListener;
    /**
     * Fetched lazily from the application context in setMyLocationEnabled and never reset to null.
     */
    private SensorManager sensorManager;
    /**
     * Built once on the first setMyLocationEnabled call; it is registered on enable and
     * unregistered on disable and in clear.
     */
    private SensorEventListener sensorListener;
    /**
     * Shared with every marker delegate created by addMarker, and it also receives marker change
     * events from the view.
     */
    private final InfoWindow infoWindow;

    /**
     * Last value sent to myLocationChangeListeners from the location client path; an equal new
     * value is dropped so listeners are not told twice.
     */
    private MyLocation lastMyLocation;
    /**
     * Set to true only inside the init callback installed by setOnMapLoadedListener, so it stays
     * false if that method is never called.
     */
    private boolean loadFinish = false;
    /**
     * Current user-location state; setMyLocationEnabled returns early when asked for the same
     * value, and clear resets it only when a location client exists.
     */
    private boolean myLocationEnabled = false;


    /**
     * Java runs field initializers before the rest of the constructor body, so the listener lists
     * and callbacks declared at the end of the class already exist here.
     */
    public HmapDelegateImp(CoreView view, InfoWindow infoWindow) {
        this.coreView = view;
        this.infoWindow = infoWindow;
        if (view == null) {
            return;
        }
        // Wires the info window to the view so it is told about marker changes, independent of any
        // listener registered later.
        this.coreView.setOnMarkerChangeListener(infoWindow);
        // The list is empty at this point, so this call also installs markerClickCallback on the
        // view. The handleMarkerClick lambda stays first in the list, and because it returns
        // false, clicks still reach every listener added afterwards.
        addOnMarkerClickListener(marker -> handleMarkerClick(marker));

        // Gesture events are received but the handler body is empty.
        view.setOnMapGestureListener(new CoreView.OnMapGestureListener() {
            @Override
            public void onMoveGesture(OnGestureReason onGestureReason) {
            }
        });
    }


    /**
     * Jumps or animates to a full camera position. The duration arrives in milliseconds and the
     * engine config takes seconds, so 250 becomes 0.25. When the duration is zero or less, or
     * Config.create yields null, the camera is set at once and the callback is never passed on or
     * called.
     */
    private void moveCameraToPosition(CCameraPosition cameraPosition, long duration, @Nullable HLLMap.OnMapStatusChangeListener callback) {
        if(cameraPosition == null || this.coreView == null){
            return;
        }

        CAnimation.Config cfg = CAnimation.Config.create();
        if(duration > 0 && cfg != null) {
            cfg.setDuration(duration * 1.0f / 1000);
            this.coreView.animateToCameraPosition(cameraPosition, cfg, HllConvertHmap.toCompletionListener(callback));
        }else{
            this.coreView.setCameraPosition(cameraPosition);
        }
    }

    /**
     * Same split as moveCameraToPosition, but for relative or bounds-based engine updates:
     * animateWithCameraUpdate when animated, moveCamera when not, and the callback only on the
     * animated path.
     */
    private void moveCameraWithUpdate(CCameraUpdate cameraUpdate, long duration, @Nullable HLLMap.OnMapStatusChangeListener callback) {
        if(cameraUpdate == null || this.coreView == null){
            return;
        }
        CAnimation.Config cfg = CAnimation.Config.create();
        if(duration > 0 && cfg != null) {
            cfg.setDuration(duration * 1.0f / 1000);
            this.coreView.animateWithCameraUpdate(cameraUpdate, cfg, HllConvertHmap.toCompletionListener(callback));
        }else{
            this.coreView.moveCamera(cameraUpdate);
        }
    }


    /**
     * Translates the message inside a CameraUpdate into an engine call and delegates the timing to
     * the two helpers above. A null update, null view or null message is ignored, and the callback
     * is then never called.
     */
    private void applyCameraUpdate(CameraUpdate cameraUpdate, long duration, @Nullable HLLMap.OnMapStatusChangeListener callback) {
        if(cameraUpdate == null || this.coreView == null || cameraUpdate.getCameraUpdateMessage() == null){
            return;
        }
        CameraMessage cameraMessage = cameraUpdate.getCameraUpdateMessage();
        CameraMessageType msgType = cameraMessage.getType();
        switch (msgType){
            // A focus point is given in screen pixels and converted to dp for the engine; without
            // one, a plain zoomBy with the same amount is used.
            case ZOOM_BY_AMOUNT_AND_FOCUS:{
                float amount =  cameraMessage.getZoomAmount();
                Point point = cameraMessage.getFocus();
                CCameraUpdate cameraUpdate1;
                if(point == null){
                    cameraUpdate1 = CCameraUpdate.zoomBy(amount);
                }else{
                    cameraUpdate1 = CCameraUpdate.zoomByPoint(amount, SizeUtil.pxToDp(point.x),
                        SizeUtil.pxToDp(point.y));
                }
                moveCameraWithUpdate(cameraUpdate1, duration, callback);
                break;
            }
            case ZOOM_BY_AMOUNT:{
                float amount =  cameraMessage.getZoomAmount();
                moveCameraWithUpdate(CCameraUpdate.zoomBy(amount), duration, callback);
                break;
            }
            // Starts from the view's current camera and replaces only the target, so zoom and
            // angles are kept.
            case LAT_LNG:{
                LatLng location = cameraMessage.getLatLng();
                CCameraPosition newCameraPosition = HmapUtils.withTarget(this.coreView.getCameraPosition(), location);
                moveCameraToPosition(newCameraPosition, duration, callback);
                break;
            }
            case LAT_LNG_ZOOM:{
                float zoom =  cameraMessage.getZoom();
                LatLng location = cameraMessage.getLatLng();
                // Replaces both target and zoom while keeping the other parts of the current
                // camera.
                CCameraPosition newCameraPosition = HmapUtils.withTargetAndScale(this.coreView.getCameraPosition(), location, zoom);
                moveCameraToPosition(newCameraPosition, duration, callback);
                break;
            }
            case BEARING:{
                float bearing = cameraMessage.getBearing();
                // The bearing value is applied through withSkewAngle on a copy of the current
                // camera.
                CCameraPosition newCameraPosition = HmapUtils.withSkewAngle(this.coreView.getCameraPosition(), bearing);
                moveCameraToPosition(newCameraPosition, duration, callback);
                break;
            }
            case TILT:{
                float tilt = cameraMessage.getTilt();
                // The tilt value is applied through withRotateAngle on a copy of the current
                // camera.
                CCameraPosition newCameraPosition = HmapUtils.withRotateAngle(this.coreView.getCameraPosition(), tilt);
                moveCameraToPosition(newCameraPosition, duration, callback);
                break;
            }
            case BOUNDS_PADDING: {
                LatLngBounds bounds = cameraMessage.getBounds();
                int padding = cameraMessage.getPadding();
                // A single padding value is given in pixels and converted to dp before the bounds
                // update is built.
                CCameraUpdate newCameraPosition = HmapUtils.cameraUpdateForBounds(this.coreView.getCameraPosition(), bounds, SizeUtil.pxToDp(padding));
                moveCameraWithUpdate(newCameraPosition, duration, callback);
                break;
            }
            case CAMERA_POSITION: {
                CCameraPosition newCameraPosition = HllConvertHmap.toCCameraPosition(cameraMessage.getCameraPosition());
                moveCameraToPosition(newCameraPosition, duration, callback);
                break;
            }
            case BOUNDS_RECT: {
                LatLngBounds bounds = cameraMessage.getBounds();
                RectF paddingR = null;
                // The message's Rect is copied into a new RectF, so the in-place dp conversion
                // below leaves the caller's Rect untouched; a null rect gives zero padding on all
                // sides.
                if(cameraMessage.getRect() != null) {
                    paddingR = new RectF(cameraMessage.getRect());
                }else{
                    paddingR = new RectF();
                }
                //  currently,视野中心位置调整的偏移量单位是dp
                paddingR.top = SizeUtil.pxToDp(paddingR.top);
                paddingR.bottom = SizeUtil.pxToDp(paddingR.bottom);
                paddingR.left = SizeUtil.pxToDp(paddingR.left);
                paddingR.right = SizeUtil.pxToDp(paddingR.right);

                CCameraUpdate newCameraPosition = HmapUtils.cameraUpdateForBoundsPadding(this.coreView.getCameraPosition(), bounds, paddingR);
                moveCameraWithUpdate(newCameraPosition, duration, callback);
                break;
            }
            case BOUNDS_WD:{
                LatLngBounds bounds = cameraMessage.getBounds();
                int padding = cameraMessage.getPadding();
                int wollDisplacement = cameraMessage.getBoundsHeight();
                int hollDisplacement = cameraMessage.getBoundsWidth();
                // Widens the padding by the space left over around the requested box. Example:
                // view height 2000 and width 1000, getBoundsHeight 1700 and getBoundsWidth 600
                // give min(150, 200) = 150, so a padding of 20 becomes 170 px before the dp
                // conversion. If either difference is zero or negative, bounceWidth is not
                // positive and the padding stays as given.
                int mapDisplayWidth = coreView.getWidth();

                float bounceWidth = Math.min((coreView.getHeight() -
                    wollDisplacement) / 2.0f, (mapDisplayWidth - hollDisplacement) / 2.0f);
                if(bounceWidth > 0.0f) {
                    // The cast truncates, so a bounceWidth of 150.5 adds 150.
                    padding = (int) (padding + bounceWidth);
                }
                CCameraUpdate newCameraPosition = HmapUtils.cameraUpdateForBounds(this.coreView.getCameraPosition(), bounds, SizeUtil.pxToDp(padding));
                moveCameraWithUpdate(newCameraPosition, duration, callback);
                break;
            }
            case SCROLL:{
                float x = cameraMessage.getScrollX();
                float y = cameraMessage.getScrollY();
                // Scroll distances come in pixels and are converted to dp, like the other screen
                // offsets here.
                CCameraUpdate cameraUpdate1 = CCameraUpdate.scrollBy(SizeUtil.pxToDp(x),  SizeUtil.pxToDp(y));
                moveCameraWithUpdate(cameraUpdate1, duration, callback);
                break;
            }
            case ZOOM_TO:{
                float zoom = cameraMessage.getZoom();
                CCameraUpdate cameraUpdate1 = CCameraUpdate.zoomTo(zoom);
                moveCameraWithUpdate(cameraUpdate1, duration, callback);
                break;
            }
            // Message types not listed above are ignored, so no camera change happens and the
            // callback is never called.
            default:break;
        }
    }

    /**
     * Returns 0 for every input; no bounds calculation is done here.
     */
    @Override
    public float getZoomToBound(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int swLat, int swLng) {
        return 0;
    }

    /**
     * Each call builds a new engine-backed delegate, and null is returned when either the view or
     * the options are missing.
     */
    @Override
    public Circle addCircle(CircleOptions options) {
        return coreView == null || options == null ? null : new Circle(
            new HmapCircleDelegate(coreView, options));
    }

    @Override
    public HeatMap addHeatMap(HeatMapOptions options) {
        return coreView == null || options == null ? null : new HeatMap(
            new HmapHeatMapDelegate(coreView, options));
    }

    /**
     * Besides the null checks shared with the other add methods, a marker also needs a position;
     * the shared info window is handed to its delegate.
     */
    @Override
    public Marker addMarker(MarkerOptions options) {
        return coreView == null || options == null || options.getPosition() == null ? null : new Marker(
            new HmapMarkerDelegate(coreView, options, infoWindow));
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        return this.coreView == null || options == null ? null : new Polygon(
            new HmapPolygonDelegate(this.coreView, options));
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        return this.coreView == null || options == null ? null : new Polyline(
            new HmapPolylineDelegate(this.coreView, options));
    }

    /**
     * Only the view is checked here; the weather type, level and alpha are passed on unchanged.
     */
    @Override
    public WeatherOverlay addWeatherOverlay(int weatherType, int level, float alpha) {
        if(coreView==null){
            return null;
        }
        return new WeatherOverlay(new WeatherOverlayDelegate(coreView, weatherType, level, alpha));
    }

    /**
     * Camera change and map stable listeners share one engine callback, so it is set again on each
     * add. Setting the same object twice has no extra effect, and a listener already in the list,
     * compared by equals, is ignored.
     */
    @Override
    public void addOnCameraChangeListener(HLLMap.OnCameraChangeListener listener) {
        if (coreView != null && listener != null && !this.cameraChangeListeners.contains(listener)) {
            coreView.setOnCameraChangeListener(this.cameraChangeCallback);
            this.cameraChangeListeners.add(listener);
        }
    }

    /**
     * The relay callback is installed on the info window only when the first listener arrives;
     * later adds just extend the list.
     */
    @Override
    public void addOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener) {
        if (coreView != null && listener != null && !this.infoWindowClickListeners.contains(listener)) {
            if (this.infoWindowClickListeners.isEmpty() && infoWindow != null){
                infoWindow.setOnInfoWindowClickListener(this.infoWindowClickCallback);
            }
            this.infoWindowClickListeners.add(listener);
        }
    }

    @Override
    public void addOnMapClickListener(HLLMap.OnMapClickListener listener) {
        // Duplicates are rejected by contains, and the engine callback is installed only for the
        // first listener.
        if (coreView != null && listener != null && !this.mapClickListeners.contains(listener)) {
            if (this.mapClickListeners.isEmpty()) {
                this.coreView.setOnMapClickListener(this.mapClickCallback);
            }

            this.mapClickListeners.add(listener);
        }
    }

    @Override
    public void addOnMapDoubleClickListener(HLLMap.OnMapDoubleClickListener listener) {
        if (coreView != null && listener != null && !this.mapDoubleClickListeners.contains(listener)) {
            this.mapDoubleClickListeners.add(listener);
        }
    }

    @Override
    public void addOnMapLongClickListener(HLLMap.OnMapLongClickListener listener) {
        // The first long-click listener also makes the view long-clickable before the relay
        // callback is attached.
        if (coreView != null && listener != null && !this.mapLongClickListeners.contains(listener)) {
            if (this.mapLongClickListeners.isEmpty()) {
                this.coreView.setLongClickable(true);
                this.coreView.setOnMapLongClickListener(this.mapLongClickCallback);
            }

            this.mapLongClickListeners.add(listener);
        }
    }

    /**
     * Stable listeners are notified from onCameraChangeFinish of the shared camera callback, which
     * is why this method installs that callback too.
     */
    @Override
    public void addOnMapStableListener(HLLMap.OnMapStableListener listener) {
        if (this.coreView != null && listener != null && !this.mapStableListeners.contains(listener)) {
            this.coreView.setOnCameraChangeListener(this.cameraChangeCallback);
            this.mapStableListeners.add(listener);
        }
    }

    @Override
    public void addOnMapTouchListener(HLLMap.OnMapTouchListener listener) {
        if (this.coreView != null && listener != null && !this.mapTouchListeners.contains(listener)) {
            if (this.mapTouchListeners.isEmpty()) {
                this.coreView.setOnMapTouchListener(this.mapTouchCallback);
            }

            this.mapTouchListeners.add(listener);
        }
    }

    @Override
    public void addOnMarkerClickListener(HLLMap.OnMarkerClickListener listener) {
        if (this.coreView != null && listener != null && !this.markerClickListeners.contains(listener)) {
            if (this.markerClickListeners.isEmpty()) {
                this.coreView.setOnMarkerClickListener(this.markerClickCallback);
            }

            this.markerClickListeners.add(listener);
        }
    }

    @Override
    public void addOnMyLocationChangeListener(HLLMap.OnMyLocationChangeListener listener) {
        // These listeners get updates from two places: the engine's user-location callback
        // installed here, and the location client listener in setMyLocationEnabled.
        if (this.coreView != null && listener != null && !this.myLocationChangeListeners.contains(listener)) {
            if (this.myLocationChangeListeners.isEmpty()) {
                this.coreView.setOnUserLocationChangeListener((CoreView.OnUserLocationChangeListener)this.userLocationChangeCallback);
            }

            this.myLocationChangeListeners.add(listener);
        }
    }

    @Override
    public void addOnPolylineClickListener(HLLMap.OnPolylineClickListener listener) {
        // Duplicates are rejected, and the engine callback is set only when the list goes from
        // empty to one.
        if(this.coreView != null && listener != null && !this.polylineClickListeners.contains(listener)){
            if(this.polylineClickListeners.isEmpty()){
                this.coreView.setOnPolylineClickListener(this.polylineClickCallback);
            }
            this.polylineClickListeners.add(listener);
        }
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate) {
        // Both short animateCamera overloads use a fixed 250 ms animation.
        applyCameraUpdate(cameraUpdate, 250L, null);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, HLLMap.OnMapStatusChangeListener listener) {
        applyCameraUpdate(cameraUpdate, 250L, listener);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, long duration, HLLMap.OnMapStatusChangeListener listener) {
        applyCameraUpdate(cameraUpdate, duration, listener);
    }

    @Override
    public void clear() {
        // Removes every overlay from the view, then drops cache entries whose key starts with this
        // view's identity, so stale overlay wrappers for this view do not stay cached.
        if(coreView != null) {
            coreView.removeAllOverlays();
            OverlayCache.getInstance().removeByPrefix(HmapUtils.viewIdentity(coreView));
        }

        if(infoWindow != null){
            // Any open info window is closed as well.
            infoWindow.dismiss();
        }

        if(locationClient != null) {
            // The listener is unregistered before the client is stopped and destroyed. The client
            // is then dropped and the myLocationEnabled flag is reset.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.destroy();
            locationClient = null;
            myLocationEnabled = false;
        }
        // The sensor listener is unregistered even if the client was never created. Registered
        // listener lists are not emptied, so callbacks still reach listeners after clear.
        if(sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public CoordinateType getCoordinateType() {
        // Always reports GCJ02, which matches the coordinate type requested from the location
        // client.
        return CoordinateType.GCJ02;
    }

    @Override
    public String getMapContentApprovalNumber() {
        return "";
    }

    @Override
    public Object getIntanceForNavigation() {
        // Hands out the raw engine view itself.
        return this.coreView;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return this.coreView == null ? null : HmapConvertHll.toCameraPosition(this.coreView.getCameraPosition());
    }


    /**
     * Only engine types 3 and 4 are passed through; any other engine value, and a missing view,
     * read as 0.
     */
    @Override
    public int getMapType() {
        if (this.coreView == null){
            return 0;
        } else {
            int type = this.coreView.getMapType();
            switch(type) {
                case 3:
                    return 3;
                case 4:
                    return 4;
                default:
                    return 0;
            }
        }
    }

    @Override
    public float getMaxZoomLevel() {
        return this.coreView == null ? 0.0F : this.coreView.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return this.coreView == null ? 0.0F : this.coreView.getMinZoomLevel();
    }

    @Override
    public MyLocation getMyLocation() {
        // Reads the position from the view, not the lastMyLocation field used for deduplication.
        return this.coreView == null ? null : HmapConvertHll.toMyLocation(this.coreView.getUserLocation());
    }

    @Override
    public MyLocationStyle getMyLocationStyle() {
        return this.coreView == null ? null : HmapConvertHll.toMyLocationStyle(this.coreView.getUserLocationStyle());
    }

    @Override
    public Projection getProjection() {
        return this.coreView == null ? null : new Projection(new HmapProjectionDelegate(this.coreView));
    }

    @Override
    public UiSettings getUiSettings() {
        return this.coreView == null ? null : new UiSettings(new HmapUiSettingDelegate(this.coreView));
    }

    @Override
    public boolean isBuildingsEnabled() {
        return this.coreView == null ? false : this.coreView.isBuildingsEnabled();
    }

    @Override
    public boolean isIndoorEnabled() {
        return false;
    }

    @Override
    public boolean isLoadFinish() {
        return this.loadFinish;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return this.myLocationEnabled;
    }

    @Override
    public boolean isMyBDLocationExactly() {
        return false;
    }

    @Override
    public boolean isTrafficEnabled() {
        return this.coreView == null ? false : this.coreView.isTrafficEnabled();
    }

    @Override
    public boolean isValid() {
        return this.coreView != null && this.coreView.isValid();
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        // A zero duration makes the helpers take the immediate path, so the camera jumps and no
        // animation config is used.
        applyCameraUpdate(cameraUpdate, 0, null);
    }

    @Override
    public void removeOnCameraChangeListener(HLLMap.OnCameraChangeListener listener) {
        // The shared camera callback is detached only when both the camera change and the stable
        // lists are empty, because both depend on it.
        if (this.coreView != null && listener != null) {
            this.cameraChangeListeners.remove(listener);
            if (this.cameraChangeListeners.isEmpty() && this.mapStableListeners.isEmpty()) {
                this.coreView.setOnCameraChangeListener(null);
            }
        }
    }

    @Override
    public void removeOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener) {
        // Unlike the other remove methods, this one does not need the view, because the relay
        // lives on the info window.
        if (listener != null) {
            this.infoWindowClickListeners.remove(listener);
            if (this.infoWindowClickListeners.isEmpty() && infoWindow != null) {
                infoWindow.setOnInfoWindowClickListener((HLLMap.OnInfoWindowClickListener)null);
            }
        }
    }

    @Override
    public void removeOnMapClickListener(HLLMap.OnMapClickListener listener) {
        if (this.coreView != null && listener != null) {
            this.mapClickListeners.remove(listener);
            // The engine callback is cleared once the last map click listener is gone, so the view
            // stops delivering clicks.
            if (this.mapClickListeners.isEmpty()) {
                this.coreView.setOnMapClickListener((CoreView.OnMapClickListener)null);
            }
        }
    }

    @Override
    public void removeOnMapDoubleClickListener(HLLMap.OnMapDoubleClickListener listener) {
        if (this.coreView != null && listener != null) {
            // Only the list entry is removed, because the matching add never installs an engine
            // callback.
            this.mapDoubleClickListeners.remove(listener);
        }
    }

    @Override
    public void removeOnMapLongClickListener(HLLMap.OnMapLongClickListener listener) {
        if (this.coreView != null && listener != null) {
            this.mapLongClickListeners.remove(listener);
            // When the list becomes empty the engine callback is cleared; long-clickability set by
            // the first add is left as it is.
            if (this.mapLongClickListeners.isEmpty()) {
                this.coreView.setOnMapLongClickListener((CoreView.OnMapLongClickListener)null);
            }
        }
    }

    @Override
    public void removeOnMapStableListener(HLLMap.OnMapStableListener listener) {
        if (this.coreView != null && listener != null) {
            this.mapStableListeners.remove(listener);
            // Mirrors removeOnCameraChangeListener: the callback stays while either list still has
            // entries.
            if (this.mapStableListeners.isEmpty() && this.cameraChangeListeners.isEmpty()) {
                this.coreView.setOnCameraChangeListener(null);
            }
        }
    }

    @Override
    public void removeOnMapTouchListener(HLLMap.OnMapTouchListener listener) {
        if (this.coreView != null && listener != null) {
            this.mapTouchListeners.remove(listener);
            if (this.mapTouchListeners.isEmpty()) {
                this.coreView.setOnMapTouchListener(null);
            }
        }
    }

    @Override
    public void removeOnMarkerClickListener(HLLMap.OnMarkerClickListener listener) {
        if (this.coreView != null && listener != null) {
            this.markerClickListeners.remove(listener);
            if (this.markerClickListeners.isEmpty()) {
                // An empty list detaches the engine callback; the listener the constructor
                // registers is removed only if passed here explicitly.
                this.coreView.setOnMarkerClickListener(null);
            }
        }
    }

    @Override
    public void removeOnMyLocationChangeListener(HLLMap.OnMyLocationChangeListener listener) {
        if (this.coreView != null && listener != null) {
            this.myLocationChangeListeners.remove(listener);
            if (this.myLocationChangeListeners.isEmpty()) {
                this.coreView.setOnUserLocationChangeListener((CoreView.OnUserLocationChangeListener)null);
            }
        }
    }

    @Override
    public void removeOnPolylineClickListener(HLLMap.OnPolylineClickListener listener) {
        if (this.coreView != null && listener != null) {
            this.polylineClickListeners.remove(listener);
            if (this.polylineClickListeners.isEmpty()) {
                this.coreView.setOnPolylineClickListener(null);
            }
        }
    }

    @Override
    public void setBuildingsEnabled(boolean enable) {
        if (this.coreView == null){
            return;
        }
        // Forwarded straight to the view with no local copy, so isBuildingsEnabled reads the
        // view's own state.
        this.coreView.setBuildingsEnabled(enable);
    }

    @Override
    public void setCustomMapStyle(CustomMapStyleOptions options) {
    }

    @Override
    public void enableGestureTrack(String hllOrderID) {
        if(coreView!=null) {
            // The order ID string is forwarded to the view unchanged, and only when a view exists.
            coreView.enableGestureTrack(hllOrderID);
        }
    }

    @Override
    public void setCustomMapStyle(CustomMapStyleOptions options, HLLMap.OnSetCustomMapStyleListener listener) {
    }

    @Override
    public void setCustomMapStyleEnable(boolean enable) {
    }

    @Override
    public void setCustomMapStylePath(String path) {
    }

    @Override
    public void setIndoorEnabled(boolean enable) {
    }

    @Override
    public void setMapTextZIndex(int index) {
    }

    /**
     * Only 0, 3 and 4 are forwarded; any other value leaves the current map type in place.
     */
    @Override
    public void setMapType(int mapType) {
        if (this.coreView == null){
            return;
        }
        switch(mapType) {
            case 0:
                this.coreView.setMapType(0);
                break;
            case 3:
                this.coreView.setMapType(3);
                break;
            case 4:
                this.coreView.setMapType(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
        if (this.coreView == null){
            return;
        }
        // The limit is forwarded as given, with no check against the minimum.
        this.coreView.setMaxZoomLevel(maxZoomLevel);
    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {
        if (this.coreView == null){
            return;
        }
        this.coreView.setMinZoomLevel(minZoomLevel);
    }

    /**
     * Turns the user-location layer on or off, and on enable starts location updates and heading
     * updates from the sensor.
     */
    @Override
    public void setMyLocationEnabled(boolean enable) {
        // A repeated call with the current state returns here, so the options and registrations
        // below run only on a real change.
        if (coreView == null || enable == myLocationEnabled){
            return;
        }
        myLocationEnabled = enable;
        // The style is read, its visibility changed, and then written back; a null style is still
        // written back unchanged.
        CUserLocationStyle userLocationStyle = this.coreView.getUserLocationStyle();
        if(userLocationStyle != null){
            userLocationStyle.setVisible(enable);
        }
        this.coreView.setUserLocationStyle(userLocationStyle);

        if(sensorManager == null){
            sensorManager = (SensorManager) Utils.getApplication().getSystemService(Context.SENSOR_SERVICE);
        }

        if(this.locationClient == null){
            try {
                // The client is created once and reused. If construction throws, the method
                // returns with the flag already changed and nothing registered.
                this.locationClient = new HLLLocationClient(Utils.getApplication(), 1);
            }catch (Exception e){
                return;
            }
        }
        // Single-element arrays let the anonymous listeners below change values that local
        // variables would keep fixed. New arrays are made on each call, but each listener is built
        // only once and keeps the arrays from the call that built it.
        final Double[] lastValue = {0d};
        final int[] course = {0};
        final double[] latitude = {0d};
        final double[] longitude = {0d};
        final float[] accuracy = {0};

        final CLatLng[] clatlng = {new CLatLng(latitude[0], longitude[0])};
        // Seed location at latitude 0 and longitude 0, replaced on the first valid fix.
        final CLocation[] clocation = {CLocation.create(clatlng[0], 1, 0d, 20d, 20d, course[0], 0d, 0d)};

        if(sensorListener == null){
            sensorListener = (new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[0] is the heading from the orientation sensor. The course is updated
                    // only when it differs by more than one degree from the previous sample, and
                    // the cast truncates, so 91.9 becomes 91. Since lastValue is updated on every
                    // sample, steady steps of 0.8 degrees (90.0, 90.8, 91.6) never change the
                    // course.
                    double direction = event.values[0];
                    if(Math.abs(direction - lastValue[0]) > 1.0D) {
                        course[0] = (int)direction;
                        coreView.setUserLocationCourse(course[0]);
                    }
                    lastValue[0] = direction;
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            });
        }


        if(enable){

            if(locationListener == null){
                locationListener = (new IHLLLocationListener() {
                    @Override
                    public void onLocationChanged(HLLLocation location) {
                        if (coreView == null){
                            //  地图未初始化,不处理
                            return;
                        }
                        // A fix with invalid coordinates is replaced by the last known GCJ02
                        // location; if that is also invalid, the update is dropped.
                        if(LocationUtils.checkLonLatInvalid(location)){
                            //  重新获取最后一次定位结果
                            location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02, 0);
                            if(LocationUtils.checkLonLatInvalid(location)){
                                return;
                            }
                        }
                        latitude[0] = location.getLatitude();
                        longitude[0] = location.getLongitude();
                        accuracy[0] = location.getAccuracy();
                        clatlng[0] = new CLatLng(latitude[0], longitude[0]);
                        clocation[0] = CLocation.create(clatlng[0], 1, 0d, 20d, 20d, course[0], 0d, 0d);
                        // The engine marker is moved before the listener check, so the map shows
                        // the position even with no listeners registered.
                        coreView.setUserLocation(clocation[0]);
                        if(!CollectionUtil.isEmpty(myLocationChangeListeners)) {
                            // Deduplication uses MyLocation equality on latitude, longitude and
                            // course; the course comes from the sensor listener's shared array.
                            MyLocation myLocation = new MyLocation(latitude[0], longitude[0], course[0]);
                            if (lastMyLocation != null && lastMyLocation.equals(myLocation)) {
                                return;
                            }
                            lastMyLocation = myLocation;
                            // Listeners are called in registration order, and null entries are
                            // skipped.
                            for(HLLMap.OnMyLocationChangeListener listener : myLocationChangeListeners) {
                                if(listener != null) {
                                    listener.onMyLocationChange(lastMyLocation);
                                }
                            }
                        }
                    }
                    @Override
                    public void onProviderStatusChange(String provider, int providerStatus, Bundle data) {
                    }
                });
            }
            // Registered on every enable with UI-rate delivery; the disable branch and clear undo
            // it.
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
            locationClient.registerLocationListener(locationListener);
            // Options are set on each enable: high-accuracy mode, a 3000 ms interval, and GCJ02
            // coordinates matching getCoordinateType.
            HLLLocationClientOption option = new HLLLocationClientOption();
            option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
            option.setTimeInterval(3000);
            option.setLocScene("hll_custom_map");
            option.setCoordinateType(CoordinateType.GCJ02);
            locationClient.setLocationClientOption(option);
            // On Android 6.0 and later, updates start only if fine location permission is already
            // granted; the permission is not requested here, so without it the listener stays
            // registered but no fixes arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isLocationPermission = ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if(isLocationPermission){
                    locationClient.startLocation();
                }
            }else {
                locationClient.startLocation();
            }
        } else {
            // Disabling stops the client but keeps it for a later enable, unlike clear, which
            // destroys it.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            sensorManager.unregisterListener(sensorListener);
        }
    }



    @Override
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if(coreView==null|| myLocationStyle ==null){
            return;
        }
        if(!myLocationEnabled){
            setMyLocationEnabled(false);
            return;
        }
        // The style is converted and applied only while the layer is enabled; when disabled, the
        // method returns above without storing it.
        this.coreView.setUserLocationStyle(HllConvertHmap.toCUserLocationStyle(myLocationStyle));
        setMyLocationEnabled(myLocationEnabled);
    }

    @Override
    public void setOnMapLoadedListener(HLLMap.OnMapLoadedListener listener) {
        if (coreView == null) {
            return;
        }
        // Each call replaces the view's init callback. loadFinish is set even when the given
        // listener is null.
        coreView.setOnMapInitCompleteListener(new CoreView.OnMapInitCompleteListener() {
            @Override
            public void onMapInitComplete() {
                loadFinish = true;
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom){}

    @Override
    public void setPointToCenter(int x, int y){}

    @Override
    public void setTrafficEnabled(boolean enable) {
        if (this.coreView == null){
            return;
        }
        this.coreView.setTrafficEnabled(enable);
    }

    @Override
    public void snapshot(Rect rect, HLLMap.SnapshotReadyCallback callback) {
        if (this.coreView == null){
            return;
        }

        if(rect == null){
            // A null rect means the whole view, measured in pixels like a caller's rect.
            rect = new Rect(0, 0, this.coreView.getWidth(), this.coreView.getHeight());
        }
        //  修改截图时的坐标均为 px 转成 dp 之后适应HMAP
        float l = SizeUtil.pxToDp(rect.left * 1.0f);
        float r = SizeUtil.pxToDp(rect.right * 1.0f);
        float t = SizeUtil.pxToDp(rect.top * 1.0f);
        float b = SizeUtil.pxToDp(rect.bottom * 1.0f);
        RectF rectF = new RectF(l,t,r,b);

        this.coreView.takeSnapshot(rectF, new CSnapshot.CompletionListener() {
            @Override
            public void onSnapshotComplete(@Nullable Bitmap bitmap) {
                if(callback != null){
                    callback.onSnapshotReady(bitmap);
                }
            }
        });
    }


    /**
     * Per-kind listener lists. Adds skip duplicates by equals, and each engine callback below
     * reads its list when an event arrives.
     */
    private final ArrayList<HLLMap.OnMapClickListener> mapClickListeners = new ArrayList();
    private final ArrayList<HLLMap.OnMapStableListener> mapStableListeners = new ArrayList();
    private final ArrayList<HLLMap.OnMapDoubleClickListener> mapDoubleClickListeners = new ArrayList();
    private final ArrayList<HLLMap.OnMapLongClickListener> mapLongClickListeners = new ArrayList();
    private final ArrayList<HLLMap.OnMapTouchListener> mapTouchListeners = new ArrayList();
    private final ArrayList<HLLMap.OnMyLocationChangeListener> myLocationChangeListeners = new ArrayList();
    private final ArrayList<HLLMap.OnMarkerClickListener> markerClickListeners = new ArrayList();
    private final ArrayList<HLLMap.OnInfoWindowClickListener> infoWindowClickListeners = new ArrayList();
    private final ArrayList<HLLMap.OnPolylineClickListener> polylineClickListeners = new ArrayList();
    private final ArrayList<HLLMap.OnCameraChangeListener> cameraChangeListeners = new ArrayList();
    /**
     * Only the first non-null listener receives a click; the loop returns after it, and a new
     * Polyline wrapper is built for each click.
     */
    private final CoreView.OnPolylineClickListener polylineClickCallback = new CoreView.OnPolylineClickListener() {
        @Override
        public void onPolylineClick(CPolyline polyline) {
            for(HLLMap.OnPolylineClickListener listener : polylineClickListeners){
                if(listener != null){
                    listener.onPolylineClick(new Polyline(new HmapPolylineDelegate(polyline)));
                    return;
                }
            }
        }
    };
    private final CoreView.OnMapTouchListener mapTouchCallback = new CoreView.OnMapTouchListener() {
        @Override
        public void onMapTouch(CMotionEvent event) {
            // The engine event is turned back into one MotionEvent, which every touch listener
            // shares.
            MotionEvent motionEvent = HmapUtils.recoverMotionEvent(event);
            // Dispatch runs over a copy, so a listener may add or remove touch listeners during
            // the callback without affecting this pass.
            List<HLLMap.OnMapTouchListener> temp = new ArrayList<>(mapTouchListeners);
            for(HLLMap.OnMapTouchListener listener : temp){
                if(listener != null){
                    listener.onTouch(motionEvent);
                }
            }
        }
    };
    private final CoreView.OnMapClickListener mapClickCallback = new CoreView.OnMapClickListener() {
        @Override
        public void onMapClick(@NonNull CLatLng clatLng) {
            // Iterates over a copy for the same reason as the touch callback, converting the
            // engine coordinate for each listener.
            for(HLLMap.OnMapClickListener listener : new ArrayList<>(mapClickListeners)){
                if(listener != null){
                    listener.onMapClick(HmapConvertHll.toLatLng(clatLng));
                }
            }
        }
    };
    private final CoreView.OnMapLongClickListener mapLongClickCallback = new CoreView.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(CLatLng clatLng) {
            // The engine coordinate is converted separately for each listener in the live list.
            for(HLLMap.OnMapLongClickListener listener : mapLongClickListeners){
                if(listener != null){
                    listener.onMapLongClick(HmapConvertHll.toLatLng(clatLng));
                }
            }
        }
    };
    private final CoreView.OnUserLocationChangeListener userLocationChangeCallback = new CoreView.OnUserLocationChangeListener() {
        @Override
        public void onUserLocationChanged(CLocation clocation) {
            // Converted once and shared by all listeners; unlike the location client path, this
            // callback does no deduplication.
            MyLocation location = HmapConvertHll.toMyLocation(clocation);
            for(HLLMap.OnMyLocationChangeListener listener : myLocationChangeListeners){
                if(listener != null){
                    listener.onMyLocationChange(location);
                }
            }
        }
    };
    private final HLLMap.OnInfoWindowClickListener infoWindowClickCallback = new HLLMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick() {
            // Relays the info window click with no arguments to every non-null listener.
            for(HLLMap.OnInfoWindowClickListener listener : infoWindowClickListeners){
                if(listener != null){
                    listener.onInfoWindowClick();
                }
            }
        }
    };
    private final CoreView.OnMarkerClickListener markerClickCallback = new CoreView.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(CMarker marker) {
            // One wrapper is built per click and shared by all listeners. Dispatch stops at the
            // first listener that returns true, and the method reports false when none does.
            Marker hllMarker = new Marker(new HmapMarkerDelegate(marker));
            for (HLLMap.OnMarkerClickListener listener : markerClickListeners){
                if (listener != null && listener.onMarkerClick(hllMarker)){
                    return true;
                }
            }
            return false;
        }
    };
    private final CoreView.OnCameraChangeListener cameraChangeCallback = new CoreView.OnCameraChangeListener() {

        @Override
        public void onCameraChange(@NonNull CCameraPosition cameraPosition) {
            for(HLLMap.OnCameraChangeListener listener : cameraChangeListeners){
                if(listener != null){
                    listener.onCameraChange(HmapConvertHll.toCameraPosition(cameraPosition));
                }
            }
        }

        @Override
        public void onCameraChangeFinish(@NonNull CCameraPosition cameraPosition) {
            for(HLLMap.OnCameraChangeListener listener : cameraChangeListeners){
                if(listener != null){
                    listener.onCameraChangeFinish(HmapConvertHll.toCameraPosition(cameraPosition));
                }
            }
            for(HLLMap.OnMapStableListener listener : mapStableListeners){
                if(listener != null){
                    listener.onMapStable();
                }
            }
        }
    };

    /**
     * Always returns false, so the listener added by the constructor never consumes a marker
     * click.
     */
    private static boolean handleMarkerClick(Marker marker){
        return false;
    }

    /**
     * Returns null for every input; no arc is added to the view.
     */
    @Override
    public Arc addArc(ArcOptions options) {
        return null;
    }

    @Override
    public MapType getMapSource() {
        // Always reports the same constant, whatever the view state.
        return MapType.MAP_TYPE_HLL;
    }
}
