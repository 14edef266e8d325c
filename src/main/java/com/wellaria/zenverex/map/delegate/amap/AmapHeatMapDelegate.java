/*
 * Wraps either an AMap TileOverlay or a HeatMapLayer behind HeatMapDelegate, choosing the kind
 * from the options type each time options are set. setOptions removes the current overlay and adds
 * a new one to the stored map, so the overlay field always refers to the latest one added. remove
 * and setVisible act according to the overlay's runtime type.
 */
package com.wellaria.zenverex.map.delegate.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.interfaces.HeatMapDelegate;
import com.wellaria.zenverex.map.model.HeatMapOptions;

/**
 * 高德HeatMap
 */
public class AmapHeatMapDelegate implements HeatMapDelegate {

    private BaseOverlay overlay;
    private AMap map;

    public AmapHeatMapDelegate(BaseOverlay overlay, AMap map) {
        this.overlay = overlay;
        this.map = map;
    }

    @Override
    public void remove() {
        // Overlays of any other BaseOverlay kind are ignored. The field is not cleared after
        // removal.
        if (overlay == null) return;
        if (overlay instanceof TileOverlay) {
            ((TileOverlay) overlay).remove();
        } else if (overlay instanceof HeatMapLayer) {
            ((HeatMapLayer) overlay).destroy();
        }
    }

    @Override
    public void setOptions(HeatMapOptions options) {
        // Null options leave the current overlay in place.
        if (map == null) return;
        if (options != null) {
            // The old overlay is removed before its replacement is added, so the two never show
            // together.
            remove();
            // 类型 0 使用瓦片图层，其余使用热力图层
            if (options.getType() == 0) {
                TileOverlayOptions overlayOptions = HllConvertAmap.convertHeatMapToTileOverlay(options);
                overlay = map.addTileOverlay(overlayOptions);
            } else {
                HeatMapLayerOptions layerOptions = HllConvertAmap.convertHeatMapToLayerOptions(options);
                overlay = map.addHeatMapLayer(layerOptions);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (overlay == null) {
            return;
        }

        // The visibility call goes through the overlay's concrete type, and other kinds are left
        // unchanged.
        if (overlay instanceof TileOverlay) {
            ((TileOverlay) overlay).setVisible(visible);
        } else if (overlay instanceof HeatMapLayer) {
            ((HeatMapLayer) overlay).setVisible(visible);
        }
    }
}
