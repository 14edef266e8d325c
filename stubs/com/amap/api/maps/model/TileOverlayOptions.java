// Stand-in for AMap SDK TileOverlayOptions: the tile provider of a tile overlay.
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    HeatmapTileProvider tileProvider;

    public TileOverlayOptions tileProvider(HeatmapTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
