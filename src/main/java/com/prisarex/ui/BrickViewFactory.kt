package com.prisarex.ui

import android.content.Context
import android.view.View
import com.prisarex.BrickContext
import com.prisarex.data.vo.BrickVo
import com.prisarex.ui.root.RootBrickModule
import com.prisarex.ui.root.RootModule

/**
 * Turns a brick page into a view through its root module.
 */
class BrickViewFactory private constructor(private val rootModule: RootBrickModule) {

    fun createView(context: Context, brickContext: BrickContext, brickVo: BrickVo?): View =
        rootModule.createView(context, brickContext, brickVo)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(rootModule: RootBrickModule = RootModule()): BrickViewFactory =
            BrickViewFactory(rootModule)
    }
}
