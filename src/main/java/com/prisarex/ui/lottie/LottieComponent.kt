/*
 * Turns a module item into a Lottie render only when its data is a LottieDataVo with visible equal
 * to 1 and a non-empty source URL, and renders nothing otherwise. The width and height come from
 * the item's layout params, passed through BrickRatioRuler.getAdaptSize.
 */
package com.prisarex.ui.lottie

import com.prisarex.BrickContext
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.BrickRatioRuler
import com.prisarex.utils.createStyle
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.view.onClick

class LottieComponent(
    val moduleItemVo: ModuleItemVo?
) : KComponent() {
    override fun ComponentScope.render(): Component? {
        val data = moduleItemVo?.data
        if (data is LottieDataVo && data.visible == 1) {
            if (data.srcUrl.isNullOrEmpty()) {
                return null
            }
            val brickContext = context.getTreeProp(BrickContext::class.java)
            var style = createStyle(moduleItemVo?.layoutParamsVo)
            // The click handler dispatches BRICK_CLICK_ACTION with the whole item. It is attached
            // only when createStyle returned a style, so with a null style no click is wired.
            if (!data.clickAction.isNullOrEmpty()) {
                if (style != null) {
                    style = style.onClick {
                        brickContext?.dispatchAction(it.view, "BRICK_CLICK_ACTION", moduleItemVo)
                    }
                } else {
                    style = null
                }
            }
            // The adapted sizes are truncated by toInt. For example, 120.7 becomes 120.
            return Lottie(
                data,
                BrickRatioRuler.getAdaptSize(moduleItemVo?.layoutParamsVo?.width).toInt(),
                BrickRatioRuler.getAdaptSize(moduleItemVo?.layoutParamsVo?.height).toInt(),
                style
            )
        }
        return null
    }
}
