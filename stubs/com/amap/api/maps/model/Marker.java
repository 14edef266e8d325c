// Stand-in for AMap SDK Marker: a marker the map keeps; reads back what was set on it.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;

public final class Marker extends BasePointOverlay {
    private final String id;
    private final MarkersOwner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private float anchorU;
    private float anchorV;
    private float zIndex;
    private float rotateAngle;
    private float alpha;
    private boolean visible;
    private boolean clickable;
    private boolean draggable;
    private boolean infoWindowEnable;
    private boolean infoWindowShown;
    private boolean removed;
    private Object object;
    private Animation animation;
    private boolean animating;
    private boolean flat;
    private float scale = 1f;
    private com.amap.api.maps.Projection projection;

    /** The map that holds this marker: removal takes it off that map. */
    public interface MarkersOwner {
        void removeMarker(Marker marker);
    }

    public Marker(String id, MarkerOptions options, MarkersOwner owner, com.amap.api.maps.Projection projection) {
        this(id, options, owner);
        this.projection = projection;
        this.flat = options.flat;
    }

    public Marker(String id, MarkerOptions options, MarkersOwner owner) {
        this.id = id;
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.icons = options.icons;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.zIndex = options.zIndex;
        this.rotateAngle = options.rotateAngle;
        this.alpha = options.alpha;
        this.visible = options.visible;
        this.clickable = options.clickable;
        this.draggable = options.draggable;
        this.infoWindowEnable = options.infoWindowEnable;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (owner != null) owner.removeMarker(this);
    }

    public void destroy() {
        remove();
    }

    public boolean isRemoved() {
        return removed;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    public void showInfoWindow() {
        if (infoWindowEnable) infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public Animation getAnimation() {
        return animation;
    }

    public boolean startAnimation() {
        animating = animation != null;
        return animating;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setToTop() {
        this.zIndex = Float.MAX_VALUE / 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Places the marker at a screen point of its map; without a projection it stays put. */
    public void setPositionByPixels(int x, int y) {
        if (projection != null) {
            LatLng at = projection.fromScreenLocation(new android.graphics.Point(x, y));
            if (at != null) position = at;
        }
    }

    public MarkerOptions getOptions() {
        MarkerOptions o = new MarkerOptions().position(position).title(title).snippet(snippet).icon(icon)
                .anchor(anchorU, anchorV).zIndex(zIndex).rotateAngle(rotateAngle).alpha(alpha).visible(visible)
                .draggable(draggable).setFlat(flat).setClickable(clickable).infoWindowEnable(infoWindowEnable);
        return o;
    }

    public void setMarkerOptions(MarkerOptions options) {
        if (options == null) return;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        zIndex = options.zIndex;
        rotateAngle = options.rotateAngle;
        alpha = options.alpha;
        visible = options.visible;
        clickable = options.clickable;
        draggable = options.draggable;
        flat = options.flat;
        infoWindowEnable = options.infoWindowEnable;
    }
}
