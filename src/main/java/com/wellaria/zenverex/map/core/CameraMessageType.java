package com.wellaria.zenverex.map.core;

/**
 * Kind of camera change a CameraMessage carries; the map delegates switch on it.
 */
public enum CameraMessageType {
    BEARING,
    BOUNDS_PADDING,
    BOUNDS_RECT,
    BOUNDS_WD,
    CAMERA_POSITION,
    LAT_LNG,
    LAT_LNG_ZOOM,
    SCROLL,
    TILT,
    ZOOM_BY_AMOUNT,
    ZOOM_BY_AMOUNT_AND_FOCUS,
    ZOOM_TO
}
