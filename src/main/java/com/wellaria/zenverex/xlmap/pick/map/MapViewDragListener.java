/*
 * Callback pair marking the start and end of a map drag.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import com.wellaria.zenverex.map.model.CameraPosition;

public interface MapViewDragListener {

    void onDragStart();

    void onDragEnd(CameraPosition cameraPosition);
}
