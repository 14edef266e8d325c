/*
 * Wraps an AMap Arc so it can be handled as a MapElement, holding the arc and exposing no
 * operations on it.
 */
package com.wellaria.zenverex.map.delegate.amap;

import com.amap.api.maps.model.Arc;
import com.wellaria.zenverex.map.interfaces.MapElement;

/**
 * 高德Arc
 */
public class AmapArcDelegate implements MapElement {
    private final Arc arc;

    /**
     * Constructor.
     *
     * @param arc the arc
     */
    public AmapArcDelegate(Arc arc) {
        this.arc = arc;
    }
}
