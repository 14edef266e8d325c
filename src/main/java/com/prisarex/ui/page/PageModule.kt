/*
 * Maps the module type "page" to a new PageComponent that wraps the given module item, creating a
 * new one on each call.
 */
package com.prisarex.ui.page

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

open class PageModule : BrickModule {
    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return PageComponent(moduleVo)
    }

    override val type: String get() {
        return "page"
    }
}
