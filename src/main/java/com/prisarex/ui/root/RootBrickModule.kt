/*
 * Lets a root module turn page-level BrickVo data into a renderable ModuleItemVo, and requires
 * each implementer to build a complete Android View from that page data.
 */
package com.prisarex.ui.root

import android.content.Context
import android.view.View

import com.prisarex.BrickContext
import com.prisarex.data.vo.BrickVo
import com.prisarex.data.vo.LayoutParamsVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule

interface RootBrickModule : BrickModule {

    /**
     * A null input gives null; otherwise the item's viewId is always "root" and its submodules are
     * the page's own module list.
     */
    fun convertToModuleItemVo(moduleVo: BrickVo?): ModuleItemVo? {
        if (moduleVo == null) return null
        return ModuleItemVo().also {
            it.type = type
            it.viewId = "root"
            it.layoutParamsVo = LayoutParamsVo().apply {
                backgroundColor = moduleVo.backgroundColor
                width = moduleVo.width
                height = moduleVo.height
            }
            it.submodules = moduleVo.modules
        }

    }

    fun createView(
        context: Context,
        brickContext: BrickContext,
        moduleVo: BrickVo?
    ): View
}
