package com.prisarex.ui.text

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

/**
 * Maps the module type "text" to a TextComponent built from each module item, which may be null.
 */
open class TextModule : BrickModule {
    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return TextComponent(moduleVo)
    }

    override val type: String get() {
        return "text"
    }
}
