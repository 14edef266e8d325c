// Stand-in for AMap map SDK BasePointOverlay: the common type of point overlays such as Marker.
package com.amap.api.maps.model;

public abstract class BasePointOverlay {
}
