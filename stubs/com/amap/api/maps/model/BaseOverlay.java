// Stand-in for AMap SDK BaseOverlay: the common base of overlays (tile overlay, heat map layer) the map adds.
package com.amap.api.maps.model;

public abstract class BaseOverlay {
    boolean visible = true;
    boolean removed;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
