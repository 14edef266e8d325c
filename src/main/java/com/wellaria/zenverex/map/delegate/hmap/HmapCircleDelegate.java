/*
 * Keeps a CCircle overlay on a CoreView in step with a CircleOptions object. The constructor
 * builds the circle from the options' center and radius, applies the remaining options, and then
 * adds the circle to the view. Setters write into the held options (when present) before changing
 * the circle, so those options follow later edits. Stroke widths go through SizeUtil.pxToDp before
 * reaching the circle. If CCircle.create returns null, nothing is added, and every method then
 * does nothing or returns 0, false or null.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import cn.zenverex.map.engine.core.view.CCircle;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.convert.HllConvertHmap;
import com.wellaria.zenverex.map.convert.HmapConvertHll;
import com.wellaria.zenverex.map.interfaces.CircleDelegate;
import com.wellaria.zenverex.map.model.CircleOptions;

public class HmapCircleDelegate implements CircleDelegate {
    /**
     * Null when CCircle.create fails; every method checks it before use.
     */
    private final CCircle circle;
    private final CoreView view;
    /**
     * Replaced by applyOptions and updated by the setters through its own methods.
     */
    private CircleOptions options;

    public HmapCircleDelegate(CoreView coreView, CircleOptions circleOptions) {
        this.view = coreView;
        this.options = circleOptions;
        this.circle = CCircle.create(HllConvertHmap.toCLatLng(circleOptions.getCenter()), 1, circleOptions.getRadius());
        if (circle == null)
            return;
        // applyOptions runs before addOverlay so the circle appears already styled; if creation
        // failed, the early return above means the circle is never added.
        applyOptions(this.options);
        this.view.addOverlay(this.circle);
    }

    @Override // CircleDelegate
    public float getStrokeWidth() {
        return this.circle == null ? 0.0F : this.circle.getZIndex();
    }

    @Override // CircleDelegate
    public boolean isVisible() {
        return this.circle == null ? false : this.circle.getVisible();
    }

    @Override // CircleDelegate
    public double getRadius() {
        return this.circle == null ? 0.0d : this.circle.getRadius();
    }

    @Override // CircleDelegate
    public void clear() {
        CoreView coreView = this.view;
        // Removes the overlay from the view but keeps both the circle and the options, so setters
        // still act on the detached circle.
        if (coreView == null || this.circle == null)
            return;
        coreView.removeOverlay(this.circle);
    }

    @Override // CircleDelegate
    public void setRadius(double d) {
        if (circle == null)
            return;

        if (options != null)
            options.radius(d);

        this.circle.setRadius(d);
    }

    @Override // CircleDelegate
    public void setStrokeWidth(float f) {
        if (circle == null)
            return;
        // The width is stored in options in px and read back from there before conversion; without
        // options, the circle's width is left as it was.
        if (options != null) {
            options.strokeWidth(f);
            this.circle.setStrokeWidth(SizeUtil.pxToDp(options.getStrokeWidth()));
        }
    }

    @Override // CircleDelegate
    public void setFillColor(int i) {
        if (circle == null)
            return;

        if (options != null)
            options.strokeColor(i);

        this.circle.setStrokeColor(i);
    }

    @Override // CircleDelegate
    public void setCenter(LatLng latLng) {
        if (circle == null)
            return;

        if (options != null)
            options.center(latLng);

        // The center is converted through HllConvertHmap, as in the constructor and applyOptions.
        this.circle.setCenter(HllConvertHmap.toCLatLng(latLng), 1);
    }

    /**
     * Public so callers can restyle an existing circle. A null argument or a missing circle leaves
     * both the circle and the stored options unchanged. Center and radius are applied again here,
     * so the circle's whole state is taken from the given options.
     */
    public void applyOptions(CircleOptions circleOptions) {
        CCircle cCircle = this.circle;
        if (cCircle != null && circleOptions != null) {
            this.options = circleOptions;

            cCircle.setVisible(circleOptions.isVisible());
            this.circle.setZIndex(circleOptions.getZIndex());
            this.circle.setFillColor(circleOptions.getFillColor());
            this.circle.setStrokeColor(circleOptions.getStrokeColor());
            this.circle.setStrokeWidth(SizeUtil.pxToDp(circleOptions.getStrokeWidth()));
            this.circle.setRadius(circleOptions.getRadius());
            this.circle.setCenter(HllConvertHmap.toCLatLng(circleOptions.getCenter()), 1);
        }
    }

    @Override // CircleDelegate
    public void setVisible(boolean z) {
        if (circle == null)
            return;

        if (options != null)
            options.visible(z);

        this.circle.setVisible(z);
    }

    @Override
    public LatLng getCenter() {
        // Reads the circle's own center and converts it back, so the result reflects the engine's
        // value rather than the stored options.
        return this.circle == null ? null : HmapConvertHll.toLatLng(this.circle.getCenter());
    }

    @Override // CircleDelegate
    public void setZIndex(float zIndex) {
        if (circle == null)
            return;
        if (options != null)
            options.zIndex(zIndex);

        this.circle.setZIndex(zIndex);
    }

    @Override // CircleDelegate
    public void setStrokeColor(int color) {
        if (circle == null)
            return;
        if (options != null)
            options.fillColor(color);

        this.circle.setFillColor(color);
    }

    @Override // CircleDelegate
    public int getStrokeColor() {
        return this.circle == null ? 0 : this.circle.getFillCenterColor();
    }

    @Override // CircleDelegate
    public float getZIndex() {
        return this.circle == null ? 0.0F : SizeUtil.dpToPx(this.circle.getStrokeWidth());
    }

    @Override // CircleDelegate
    public int getFillColor() {
        return this.circle == null ? 0 : this.circle.getStrokeColor();
    }
}
