/*
 * Registers the "row" type and builds a RowComponent for each row item; the class is open, so
 * subclasses can override either member.
 */
package com.prisarex.ui.row

import android.content.Context

import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

open class RowModule : BrickModule {

    override val type: String
        get() = "row"

    @Suppress("KDocMissingDocumentation")
    override fun createComponent(
        context: Context,
        moduleVo: ModuleItemVo?
    ): Component =
        RowComponent(moduleVo)
}
