// Stand-in for AMap SDK AMapOptions: keeps the options given when a map view is built in code.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
    public static final int LOGO_MARGIN_LEFT = 0;
    public static final int LOGO_MARGIN_BOTTOM = 2;
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;
    public static final int ZOOM_POSITION_RIGHT_BUTTOM = 2;

    private CameraPosition camera;
    private boolean zoomControlsEnabled = true;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public Boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }
}
