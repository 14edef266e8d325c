/*
 * Renders a LottieMountable built from the data and fixed pixel size, with the optional style, so
 * layout uses the given width and height rather than content.
 */
package com.prisarex.ui.lottie

import com.facebook.litho.MountableComponent
import com.facebook.litho.MountableComponentScope
import com.facebook.litho.MountableRenderResult
import com.facebook.litho.Style

class Lottie(
    private val data: LottieDataVo?,
    private val width: Int,
    private val height: Int,
    private val style: Style?,
) : MountableComponent() {
    override fun MountableComponentScope.render(): MountableRenderResult {
        return MountableRenderResult(LottieMountable(data, width, height), style)
    }
}
