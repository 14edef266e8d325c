/*
 * Holds a Lottie source URL and a looping flag. toString lists only these two fields.
 */
package com.prisarex.ui.lottie

import com.prisarex.data.vo.BaseModuleDataVo

class LottieDataVo : BaseModuleDataVo() {
    var srcUrl: String? = null
    var canLoop: Boolean = false

    override fun toString(): String {
        return "LottieDataVo(srcUrl=$srcUrl, canLoop=$canLoop)"
    }
}
