/*
 * Manages one CHeatMapTileOverlay on a CoreView. The constructor builds the overlay from freshly
 * created node and gradient arrays, applies radius and opacity from the HeatMapOptions, and adds
 * it to the view. setOptions later rebuilds both arrays and reapplies radius and opacity on the
 * same overlay, without re-adding it. If creation returns null, the overlay never reaches the view
 * and every later call does nothing.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import cn.zenverex.map.engine.core.view.CHeatMapGradientArray;
import cn.zenverex.map.engine.core.view.CHeatMapNodeArray;
import cn.zenverex.map.engine.core.view.CHeatMapTileOverlay;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.interfaces.HeatMapDelegate;
import com.wellaria.zenverex.map.model.HeatMapOptions;

public class HmapHeatMapDelegate implements HeatMapDelegate {
    private HeatMapOptions options;
    private CHeatMapTileOverlay overlay;
    private CoreView view;

    public HmapHeatMapDelegate(CoreView coreView, HeatMapOptions options) {
        this.options = options;
        this.view = coreView;
        // When create returns null, the constructor stops before reading the options, so nothing
        // is added to the view.
        overlay = CHeatMapTileOverlay.create(createNodeArray(), createGradientArray());
        if (overlay == null)
            return;

        overlay.setRadius(this.options.getRadius());
        // The options' opacity is narrowed to float for the overlay.
        overlay.setOpacity((float) this.options.getOpacity());
        view.addOverlay(overlay);
    }

    private CHeatMapNodeArray createNodeArray() {
        return CHeatMapNodeArray.create(new CHeatMapNodeArray.AccessorHandler() {
        });
    }

    private CHeatMapGradientArray createGradientArray() {
        return CHeatMapGradientArray.create(new CHeatMapGradientArray.AccessorHandler() {
        });
    }

    @Override // HeatMapDelegate
    public void remove() {
        if (view == null || overlay == null)
            return;
        // Detaches the overlay but keeps the reference, so setOptions and setVisible still act on
        // it afterwards.
        view.removeOverlay(overlay);
    }

    @Override // HeatMapDelegate
    public void setOptions(HeatMapOptions options) {
        // A null argument, a missing view or a failed overlay leaves the stored options untouched.
        if (null == options || view == null || overlay == null)
            return;

        this.options = options;

        CHeatMapNodeArray nodeArray = createNodeArray();
        CHeatMapGradientArray gradientArray = createGradientArray();

        overlay.setDatas(nodeArray);
        overlay.setGradients(gradientArray);
        overlay.setRadius(options.getRadius());
        overlay.setOpacity((float) options.getOpacity());
    }

    @Override // HeatMapDelegate
    public void setVisible(boolean z) {
        if (overlay == null)
            return;

        overlay.setVisible(z);
    }
}
