package com.prisarex.utils

import com.facebook.litho.Dimen
import com.facebook.litho.px

/**
 * Fixed design sizes, scaled by BrickRatioRuler on first use. The name gives the design value.
 */
object BrickLazySize {
    val px_0_22Lr838: Dimen by lazy { 0.px }
    val px_1: Dimen by lazy { BrickRatioRuler.getAdaptSizePx(1f) }
    val px_14: Dimen by lazy { BrickRatioRuler.getAdaptSizePx(14f) }
}
