// Stand-in for AMap SDK HeatMapLayer: a heat map layer the map keeps.
package com.amap.api.maps.model;

public final class HeatMapLayer extends BaseOverlay {
    private final HeatMapLayerOptions options;

    public HeatMapLayer(HeatMapLayerOptions options) {
        this.options = options;
    }

    public void destroy() {
        removed = true;
    }
}
