/*
 * Maps the "tab" type to a TabComponent: createComponent ignores the context and wraps the given
 * module item, even a null one.
 */
package com.prisarex.ui.tab

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

class TabModule : BrickModule {
    override val type: String
        get() = "tab"

    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return TabComponent(moduleVo)
    }
}
