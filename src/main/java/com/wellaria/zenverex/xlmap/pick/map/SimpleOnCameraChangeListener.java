/*
 * Empty implementations of every camera callback, so subclasses override only the ones they need.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.model.CameraPosition;

public class SimpleOnCameraChangeListener implements HLLMap.OnCameraChangeListener {

    @Override
    public void onCameraChangeStart(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeStart(CameraPosition cameraPosition, int i) {
    }
}
