/*
 * Forwards gesture, compass and scale-bar switches to the engine's CUISettings, fetched once when
 * the delegate is built. If no view was given, the forwarding setters do nothing and their getters
 * return false. Zoom controls, logo position, logo margin, zoom position and zoom-in-by-center are
 * not forwarded: their setters are empty, and their getters return false or 0.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import cn.zenverex.map.engine.core.view.CUISettings;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.interfaces.IUiSetting;

public class HmapUiSettingDelegate implements IUiSetting {

    /**
     * Null when the constructor got no view; no method reassigns it afterwards.
     */
    private CUISettings settings;

    public HmapUiSettingDelegate(CoreView coreView) {
        if (coreView != null) {
            settings = coreView.getUISettings();
        }
    }

    @Override
    public void setAllGesturesEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setAllGesturesEnabled(z);
    }

    @Override
    public void setCompassEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setCompassEnabled(z);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean b) {
        if (settings == null) {
            return;
        }
        settings.setGestureScaleByMapCenter(b);
    }

    @Override
    public void setRotateGesturesEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setRotateGesturesEnabled(z);
    }

    @Override
    public void setScrollGesturesEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setScrollGesturesEnabled(z);
    }

    @Override
    public void setTiltGesturesEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setTiltGesturesEnabled(z);
    }

    @Override
    public void setZoomGesturesEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setZoomGesturesEnabled(z);
    }

    @Override
    public boolean isCompassEnabled() {
        return settings == null ? false : settings.isCompassEnabled();
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return settings == null ? false : settings.isRotateGesturesEnabled();
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return settings == null ? false : settings.isScrollGesturesEnabled();
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return settings == null ? false : settings.isTiltGesturesEnabled();
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return settings == null ? false : settings.isZoomGesturesEnabled();
    }

    /**
     * Not forwarded, so isZoomControlsEnabled stays false whatever is passed.
     */
    @Override
    public void setZoomControlsEnabled(boolean z) {

    }

    @Override
    public boolean isZoomControlsEnabled() {
        return false;
    }

    /**
     * Scale controls map to the engine's scale flag, read and written through the same settings
     * object.
     */
    @Override
    public boolean isScaleControlsEnabled() {
        return settings == null ? false : settings.isScaleEnabled();
    }

    @Override
    public void setScaleControlsEnabled(boolean z) {
        if (settings == null) {
            return;
        }
        settings.setScaleEnabled(z);
    }

    /**
     * Logo calls are not forwarded; getLogoPosition always returns 0.
     */
    @Override
    public void setLogoPosition(int position) {
    }

    @Override
    public int getLogoPosition() {
        return 0;
    }

    @Override
    public void setLogoBottomMargin(int bottomMargin) {
    }

    /**
     * Zoom position is not stored; getZoomPosition always returns 0.
     */
    @Override
    public void setZoomPosition(int position) {
    }

    @Override
    public int getZoomPosition() {
        return 0;
    }

    /**
     * Accepted and ignored. The only center-related switch forwarded is
     * setGestureScaleByMapCenter.
     */
    @Override
    public void setZoomInByScreenCenter(boolean enable) {
    }
}
