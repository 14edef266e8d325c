/*
 * Adapts an engine `CMarker` to the `MarkerDelegate` interface. The full constructor creates the
 * engine marker, applies a `MarkerOptions`, and adds the marker to the `CoreView` as an overlay.
 * Most setters write the value into the options object (when there is one) and then push it to the
 * marker. Most getters read it back from the marker. Info-window state lives in a shared
 * `InfoWindow`, keyed by the string `getTitle()` builds from the view identity and the marker ID.
 * `setAnimation` or `moveAlongPath` build a `CAnimation`; `hideInfoWindow` then starts it and
 * `showInfoWindow` stops it.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import android.graphics.Point;
import android.graphics.PointF;

import cn.zenverex.map.engine.core.view.CAnimation;
import cn.zenverex.map.engine.core.view.CAssetSource;
import cn.zenverex.map.engine.core.view.CCoordinate;
import cn.zenverex.map.engine.core.view.CMarker;
import cn.zenverex.map.engine.core.view.CPath;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.Animation;
import com.wellaria.zenverex.map.animation.AnimationListener;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.convert.HllConvertHmap;
import com.wellaria.zenverex.map.convert.HmapConvertHll;
import com.wellaria.zenverex.map.infowindow.InfoWindow;
import com.wellaria.zenverex.map.interfaces.MarkerDelegate;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.utils.HmapUtils;

import java.util.List;

public class HmapMarkerDelegate implements MarkerDelegate {

    private CoreView view;
    private CMarker marker;
    private Animation animationOptions;
    private MarkerOptions markerOptions;
    /**
     * Built by `setAnimation` or `moveAlongPath`. While it is null, `hideInfoWindow` and
     * `showInfoWindow` do nothing.
     */
    private CAnimation activeAnimation;
    /**
     * Shared info-window manager; every entry for this marker is looked up by the key from
     * `getTitle()`.
     */
    private InfoWindow infoWindow;

    /**
     * Wraps a marker the engine hands back (a click); it has no options, view or info window.
     */
    public HmapMarkerDelegate(CMarker marker) {
        this.marker = marker;
    }

    public HmapMarkerDelegate(CoreView view, MarkerOptions options, InfoWindow infoWindow){
        this.view = view;
        this.markerOptions = options;
        this.infoWindow = infoWindow;
        // If creation returns null, the instance keeps a null marker and is never added to the
        // view; every method that checks `marker` then returns early or returns its default.
        marker = CMarker.create(HllConvertHmap.toCLatLng(options.getPosition()), 1);
        if (marker == null) return;
        marker.setClickable(true);
        // Options are applied before `addOverlay`, so the marker reaches the view already styled
        // and positioned.
        this.setOptions(options);
        this.view.addOverlay(marker);
    }
    @Override
    public boolean isInfoWindowShown() {
        if (infoWindow != null) {
            // With no view the key is an empty string, so the lookup does not use this marker's
            // identity.
            return infoWindow.isInfoWindowEnabled(getTitle());
        }
        return false;

    }

    /**
     * Copies the non-null points, in order, into the engine path accessor. Null entries are
     * skipped, so the path can hold fewer points than the size hint passed to `CPath.create`. It
     * always returns true.
     */
    private static boolean addLatLngs(List pathPoints,CPath.Accessor obj) {
        for(int i = 0; i < pathPoints.size(); ++i) {
            LatLng latLng = (LatLng) pathPoints.get(i);
            if (latLng != null) {
                obj.addLatLng(latLng.getLatitude(), latLng.getLongitude());
            }
        }
        return true;
    }

    @Override
    public boolean isRemoved() {
        return false;
    }

    @Override
    public boolean isFlat() {
        // Reads the engine marker's visible flag, which `setFlat` writes; false when there is no
        // marker.
        return marker == null ? false : marker.getVisible();
    }

    public boolean isFixed() {
        return marker != null ? marker.getFixed() : false;
    }

    @Override
    public void hideInfoWindow() {
        // All three must be present: a marker from the click constructor has no view, so no
        // animation starts for it.
        if (animationOptions != null && activeAnimation != null && view != null) {
            // The listener is captured once here and may be null, so each callback checks it
            // again.
            AnimationListener animationListener = animationOptions.getAnimationListener();
            view.startAnimation(activeAnimation, new CAnimation.StartListener() {

                public void onAnimationStart(long animationId) {
                    if (animationListener != null) {
                        animationListener.onAnimationStart();
                    }
                }
            }, new CAnimation.CompletionListener() {

                public void onAnimationFinished(long animationId, boolean finished) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                }
            });
        }
    }

    @Override
    public void showInfoWindow() {
        CAnimation tempAnimation = activeAnimation;
        if (tempAnimation != null && view != null) {
            view.stopAnimation(tempAnimation);
        }
    }

    @Override
    public void startAnimation() {
        if (marker == null || view == null) return;
        // Raises the marker above the view's other overlays; it needs both a marker and a view.
        view.setMarkerToTop(marker);
    }

    @Override
    public Object getObject() {
        if (marker == null) return null;
        return marker.getUserInfo();
    }

    @Override
    public void recycle() {
        // The info window is shown at the marker's on-screen rectangle only while the marker is
        // visible and is still an overlay of the view.
        if (marker != null && marker.getVisible()) {
            if (infoWindow != null && view.containsOverlay(marker)) {
                marker.setChangeListenerEnable(true);
                infoWindow.showInfoWindow(getTitle(), marker.getRect());
            }
        }
    }

    @Override
    public MarkerOptions getOptions() {
        return markerOptions;
    }

    @Override
    public void setRotateAngle(float angle) {
        if (marker == null) return;
        if(markerOptions != null){
            markerOptions.zIndex(angle);
        }

        marker.setZIndex(angle);
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (marker == null) return;
        if(markerOptions != null){
            markerOptions.setFlat(draggable);
        }
        marker.setFlat(draggable);
    }

    @Override
    public void remove() {
        if (view != null && marker != null) {
            // The info-window entry is removed first, while `getTitle()` can still build the key
            // from the view and marker ID.
            refresh();
            view.removeOverlay(marker);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (marker == null) return;
        if(markerOptions != null){
            markerOptions.alpha(alpha);
        }
        marker.setAlpha(alpha);
    }

    @Override
    public void setAnchor(float u, float v) {
        if (marker == null) return;
        if(markerOptions != null){
            markerOptions.anchor(u,v);
        }
        marker.setAnchor(new PointF(u,v));
    }

    @Override
    public void setScreenPosition(Point point) {
        if (marker != null && point != null) {
            // The pixel point is converted to dp before it is handed to the engine. Marking the
            // marker fixed makes `getPosition` derive its coordinate from this screen point until
            // `setPosition` clears the flag.
            marker.setScreenPosition(new PointF(SizeUtil.pxToDp(point.x), SizeUtil.pxToDp(point.y)));
            marker.setFixed(true);
        }
    }

    @Override
    public void setInfoWindowAdapter(HLLMap.InfoWindowAdapter adapter) {
        if (infoWindow != null && marker != null) {
            infoWindow.setInfoWindowAdapter(getTitle(), adapter);
            marker.setChangeListenerEnable(true);
        }
    }

    @Override
    public void setAnimation(Animation animation) {
        this.animationOptions = animation;
        // The conversion uses the current marker, which is null for a marker whose creation
        // failed.
        activeAnimation = HllConvertHmap.toCAnimation(animation,marker);
    }

    @Override
    public void setPosition(LatLng position) {
        if (marker == null) return;
        if(markerOptions != null){
            markerOptions.position(position);
        }
        marker.setPosition(HllConvertHmap.toCLatLng(position),1);
        // Clearing the fixed flag makes `getPosition` return this geographic position instead of
        // one converted from a screen point.
        marker.setFixed(false);
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        if (marker == null || icon == null) return;
        CAssetSource assetSourceRes = HllConvertHmap.toCAssetSource(icon);
        // The options keep the new icon only if the engine accepted a converted source, so options
        // and marker stay in step.
        if(assetSourceRes == null) return;
        if(markerOptions != null){
            markerOptions.icon(icon);
        }
        marker.setIconSource(assetSourceRes);
    }

    @Override
    public void setOptions(MarkerOptions options) {
        if (marker == null || options == null) return;
        // The options object is kept by reference, so later setters change the caller's
        // `MarkerOptions`.
        markerOptions = options;
        this.marker.setAlpha(options.getAlpha());
        this.marker.setAnchor(new PointF(options.getAnchorU(),options.getAnchorV()));
        this.marker.setFlat(options.isFlat());

        CAssetSource source = HllConvertHmap.toCAssetSource(options.getIcon());
        if(source != null){
            this.marker.setIconSource(source);
        }
        // The position is round-tripped through the engine coordinate type. `setPosition` then
        // stores it back into the options and clears the fixed flag.
        setPosition(HmapConvertHll.toLatLng(HllConvertHmap.toCLatLng(options.getPosition())));
        // The rotation goes through `setScale` so that it is normalised before it reaches the
        // engine.
        setScale(options.getRotateAngle());
        this.marker.setVisible(options.isVisible());
        this.marker.setZIndex(options.getZIndex());
    }

    @Override
    public void setObject(Object data) {
        if (marker == null) return;
        marker.setUserInfo(data);
    }

    @Override
    public void setTitle(String title) {
        if (marker == null) return;
        if(markerOptions != null){
            markerOptions.title(title);
        }
    }



    @Override
    public void moveAlongPath(final List<LatLng> points, Animation animation) {
        // A null or empty list returns without touching the current animation.
        if (marker == null || CollectionUtil.isEmpty(points)) {
            return;
        }

        // The engine pulls the points through the accessor callback; `points.size()` is passed as
        // the expected count.
        CPath pathRes = CPath.create(new CPath.AccessorFunction() {
            @Override
            public boolean convert(CPath.Accessor obj) {
                return addLatLngs(points, obj);
            }
        },points.size());
        this.animationOptions = animation;
        CAnimation.Config animationConfig = HllConvertHmap.toAnimationConfig(animation);
        // This replaces any earlier animation. The `hideInfoWindow` call below starts it at once,
        // reporting to the listener of this `Animation`.
        activeAnimation = marker.animationOfKeyCoordinates(pathRes,1,animationConfig);
        hideInfoWindow();
    }

    @Override
    public void setVisible(boolean visible) {
        if(marker == null) return;
        // Visibility is expressed through the clickable flag, which `isVisible` reads back.
        marker.setClickable(visible);
    }

    @Override
    public String getTitle() {
        if(view == null || marker == null) return "";
        // For example, marker ID 7 gives the view identity followed by "hmap_marker_7", so keys
        // differ per view and per marker.
        String markerTitle = "hmap_marker_"+marker.getID();
        return HmapUtils.viewIdentity(view)+markerTitle;
    }

    @Override
    public void setScale(float rotate) {
        if (marker == null) return;
        // 将角度归一化到 0-360 范围
        if(rotate < 0){
            // Edge cases: -30 becomes 330 and -360 becomes 360 (float remainder -0.0 plus 360),
            // while 725 becomes 5, 360 becomes 0 and 0 stays 0.
            rotate = rotate%360 +360;
        }else if(rotate > 0){
            rotate = rotate%360;
        }
        marker.setRotate(rotate);
    }

    @Override
    public void setSnippet(String snippet) {
        if(marker == null) return;
        if(markerOptions != null){
            markerOptions.snippet(snippet);
        }
    }

    @Override
    public void setInfoWindowShown(boolean enabled) {
        if(marker == null) return;
        if(markerOptions != null){
            // The flag is written only into the options, through `draggable`; the engine marker is
            // not changed.
            markerOptions.draggable(enabled);
        }
    }

    @Override
    public boolean isVisible() {
        return marker == null ? false : marker.getClickable();
    }

    @Override
    public void refresh() {
        if (infoWindow != null) {
            infoWindow.removeInfoWindow(getTitle());
        }
    }

    @Override
    public void setToTop(boolean enabled) {
        if(marker == null) return;
        if(markerOptions != null){
            // The enable flag is recorded both in the options and in the shared info-window
            // manager under this marker's key.
            markerOptions.infoWindowEnable(enabled);
        }
        if (infoWindow != null) {
            infoWindow.setInfoWindowEnabled(getTitle(), enabled);
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if(marker == null) return;
        if(markerOptions != null){
            markerOptions.visible(flat);
        }
        // Flat is applied as visibility on both the options and the engine marker.
        marker.setVisible(flat);
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public void setRotationCenter(LatLng latLng) {

    }

    @Override
    public boolean isToTop() {
        if(infoWindow != null){
            return infoWindow.isInfoWindowShowing(getTitle());
        }
        return false;
    }

    @Override
    public boolean isAnimating() {
        return marker == null ? false : marker.getFlat();
    }

    @Override
    public String getSnippet() {
        if(marker == null || markerOptions == null){
            return "";
        }
        return markerOptions.getSnippet();
    }

    @Override
    public LatLng getPosition() {
        if(marker == null || view == null) {
            return null;
        }

        if(isFixed()){
            // 直接获取屏幕坐标
            PointF pointF = marker.getScreenPosition();
            if (pointF == null) {
                return null;
            }
            // If the screen point cannot be converted, control falls through to the marker's
            // stored geographic position.
            CCoordinate cCoordinate = view.convertCoordinateFromScreenPoint(pointF);
            if (cCoordinate != null) {
                return HmapConvertHll.toLatLng(cCoordinate.getCoordinate());
            }
        }
        // 直接返回对应的经纬度坐标
        return HmapConvertHll.toLatLng(marker.getPosition());

    }

    @Override
    public float getRotateAngle() {
        // Returns the engine marker's alpha; 0 when there is no marker.
        return marker == null ? 0 : marker.getAlpha();
    }

    @Override
    public BitmapDescriptor getIcon() {
        return marker == null || markerOptions == null ? null : markerOptions.getIcon();
    }

    @Override
    public String getId() {
        // The id is the title held in the options, or an empty string when there are no options.
        return marker == null || markerOptions == null? "" :markerOptions.getTitle();
    }

    @Override
    public float getZIndex() {
        // Returns the engine marker's rotation.
        return marker == null ? 0 : marker.getRotate();
    }

    @Override
    public float getAlpha() {
        // Returns the engine marker's z-index.
        return marker == null ? 0 : marker.getZIndex();
    }

    @Override
    public void setImageInfoWindowAdapter(HLLMap.ImageInfoWindowAdapter adapter) {
    }
}
