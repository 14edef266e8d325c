/*
 * Adapts IUiSetting onto an AMap's UI settings by forwarding each gesture, control, compass and
 * logo call to map.getUiSettings(), which is fetched fresh on every call and never cached. Every
 * method first checks that the wrapped map is non-null. With a null map, setters do nothing and
 * getters return 0 or false, so a delegate built without a map can still be called. Logo positions
 * pass through as the same numbers. Zoom positions are translated between this interface's 0 and 1
 * and AMap's 1 and 2, in both directions.
 */
package com.wellaria.zenverex.map.delegate.amap;

import com.amap.api.maps.AMap;
import com.wellaria.zenverex.map.interfaces.IUiSetting;

public class AmapUiSettingDelegate implements IUiSetting {
    /**
     * Final and assigned only by the constructor; it may be null, which every method below
     * tolerates.
     */
    private final AMap map;

    public AmapUiSettingDelegate(AMap map) {
        this.map = map;
    }

    @Override
    public void setAllGesturesEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setAllGesturesEnabled(z);
    }

    @Override
    public void setCompassEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setCompassEnabled(z);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setGestureScaleByMapCenter(z);
    }

    @Override
    public void setLogoBottomMargin(int i) {
        if (this.map != null)
            this.map.getUiSettings().setLogoBottomMargin(i);
    }

    @Override
    public void setLogoPosition(int i) {
        // Only 0, 1 and 2 are forwarded, each as the same value; any other number falls to the
        // empty default and leaves the current logo position unchanged.
        if (this.map == null)
            return;

        switch (i) {
            case 0:
                this.map.getUiSettings().setLogoPosition(0);
                break;
            case 1:
                this.map.getUiSettings().setLogoPosition(1);
                break;
            case 2:
                this.map.getUiSettings().setLogoPosition(2);
                break;
            default:
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setRotateGesturesEnabled(z);
    }

    @Override
    public void setScaleControlsEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setScaleControlsEnabled(z);
    }

    @Override
    public void setScrollGesturesEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setScrollGesturesEnabled(z);
    }

    @Override
    public void setTiltGesturesEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setTiltGesturesEnabled(z);
    }

    @Override
    public void setZoomControlsEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setZoomControlsEnabled(z);
    }

    @Override
    public void setZoomGesturesEnabled(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setZoomGesturesEnabled(z);
    }

    @Override
    public void setZoomInByScreenCenter(boolean z) {
        if (this.map != null)
            this.map.getUiSettings().setZoomInByScreenCenter(z);
    }

    @Override
    public void setZoomPosition(int i) {
        // With no map nothing changes, and any i other than 0 or 1 is likewise ignored, leaving
        // the zoom controls where they were.
        if (this.map == null)
            return;
        // 0 and 1 here correspond to AMap's zoom positions 1 and 2
        if (i == 0)
            this.map.getUiSettings().setZoomPosition(1);
        else if (i == 1)
            this.map.getUiSettings().setZoomPosition(2);
    }

    @Override
    public int getLogoPosition() {
        // Returns AMap's value without translation, unlike getZoomPosition; with no map it returns
        // 0.
        if (this.map != null)
            return this.map.getUiSettings().getLogoPosition();
        return 0;
    }

    @Override
    public int getZoomPosition() {
        if (this.map != null) {
            // Reverses the mapping used by setZoomPosition: AMap's 1 comes back as 0 and its 2 as
            // 1, so setZoomPosition(1) followed by getZoomPosition() yields 1.
            int zoomPosition = this.map.getUiSettings().getZoomPosition();
            if (zoomPosition == 1)
                return 0;
            else if (zoomPosition == 2)
                return 1;
            // Any other AMap value is passed through untranslated.
            return zoomPosition;
        }
        // With no map this reports 0, the same value a map with AMap position 1 would give after
        // translation.
        return 0;
    }

    @Override
    public boolean isCompassEnabled() {
        // Like the other is* getters, this reports false when there is no map, so a caller cannot
        // tell a missing map from a disabled setting.
        if (this.map != null)
            return this.map.getUiSettings().isCompassEnabled();
        return false;
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        if (this.map != null)
            return this.map.getUiSettings().isRotateGesturesEnabled();
        return false;
    }

    @Override
    public boolean isScaleControlsEnabled() {
        if (this.map != null)
            return this.map.getUiSettings().isScaleControlsEnabled();
        return false;
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        if (this.map != null)
            return this.map.getUiSettings().isScrollGesturesEnabled();
        return false;
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        if (this.map != null)
            return this.map.getUiSettings().isTiltGesturesEnabled();
        return false;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        if (this.map != null)
            return this.map.getUiSettings().isZoomControlsEnabled();
        return false;
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        if (this.map != null)
            return this.map.getUiSettings().isZoomGesturesEnabled();
        return false;
    }
}
