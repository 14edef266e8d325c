/*
 * Ties the "column" type string to ColumnComponent, so each createComponent call found through
 * BrickManager by that type wraps the given module in a new ColumnComponent.
 */
package com.prisarex.ui.column

import android.content.Context

import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

class ColumnModule : BrickModule {

    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return ColumnComponent(moduleVo)
    }

    override val type: String get() {
        return "column"
    }
}
