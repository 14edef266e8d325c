/*
 * Map options an order page applies through updateMapBusinessOption: a padding rect and an
 * optional line width, both in logical rather than screen pixels.
 */
package com.bellelor.map.kmp.track.common.model

import com.bellelor.map.kmp.common.core.model.KMPRect

class KMPMapOrderBusinessOption {

    /**
     * 地图边距，逻辑像素(非屏幕像素)
     */
    var mapLogicDensityPadding: KMPRect = KMPRect.create(0, 0, 0, 0)

    /**
     * 逻辑像素(非屏幕像素)的绘制线路宽度
     */
    var logicDensityWidth: Int? = null

    override fun toString(): String {
        return "KMPMapOrderBusinessOption(mapPadding=$mapLogicDensityPadding, lineWidth=$logicDensityWidth)"
    }
}
