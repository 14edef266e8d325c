/*
 * Registers the "pullRefresh" module type and turns each module item of that type into a new
 * SmartRefreshComponent built from it.
 */
package com.prisarex.ui.refresh.smart

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

open class SmartRefreshModule : BrickModule {
    override val type: String
        get() = "pullRefresh"

    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return SmartRefreshComponent(moduleVo)
    }
}
