/*
 * Registers under the type "lottie" and builds a new LottieComponent from the module item on each
 * call, leaving the Android context unused.
 */
package com.prisarex.ui.lottie

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

class LottieModule : BrickModule {
    override fun createComponent(
        context: Context,
        moduleVo: ModuleItemVo?
    ): Component {
        return LottieComponent(moduleVo)
    }

    override val type: String = "lottie"
}
