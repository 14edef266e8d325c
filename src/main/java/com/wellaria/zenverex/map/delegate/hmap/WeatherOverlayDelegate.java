/*
 * Creates an engine weather overlay of the given size and z-index and adds it to the view during
 * construction. remove() detaches that same overlay from the same view.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import cn.zenverex.map.engine.core.view.CWeatherOverlay;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.interfaces.Removable;

public class WeatherOverlayDelegate implements Removable {
    private final CoreView view;
    private final CWeatherOverlay overlay;

    public WeatherOverlayDelegate(CoreView coreView, int width, int height, float zIndex) {
        view = coreView;
        overlay = CWeatherOverlay.create(width, height);
        overlay.setZIndex(zIndex);
        coreView.addOverlay(overlay);
    }

    @Override
    public void remove() {
        view.removeOverlay(overlay);
    }
}
