package com.wellaria.zenverex.map.animation;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * Moves a marker to a target point.
 */
public class TranslateAnimation extends Animation {

    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
