/*
 * Integer codes for how the user moved the map: scroll, click or zoom.
 */
package com.wellaria.zenverex.xlsctx.model;

public class HllMapState {
    public static final int MAP_STATE_SCROLL = 0;
    public static final int MAP_STATE_CLICK = 1;
    public static final int MAP_STATE_ZOOM = 2;
}
