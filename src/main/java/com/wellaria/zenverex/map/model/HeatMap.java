package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.interfaces.HeatMapDelegate;

/**
 * A heat map layer, over the HeatMapDelegate of the map engine in use.
 */
public class HeatMap {

    private final HeatMapDelegate delegate;

    public HeatMap(HeatMapDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    public void setVisible(boolean visible) {
        if (delegate != null) {
            delegate.setVisible(visible);
        }
    }

    public void setOptions(HeatMapOptions options) {
        if (delegate != null) {
            delegate.setOptions(options);
        }
    }
}
