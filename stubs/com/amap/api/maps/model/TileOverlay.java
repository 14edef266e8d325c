// Stand-in for AMap SDK TileOverlay: a tile layer the map keeps.
package com.amap.api.maps.model;

public final class TileOverlay extends BaseOverlay {
    private final TileOverlayOptions options;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }
}
