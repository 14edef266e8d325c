/*
 * Registers the list under the type string "list" and creates a ListComponent for every module
 * item, ignoring the context passed in.
 */
package com.prisarex.ui.list

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

open class ListModule : BrickModule {

    override val type: String
        get() = "list"

    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return ListComponent(moduleVo)
    }
}
