package com.prisarex.ui

import android.content.Context
import com.facebook.litho.Component
import com.prisarex.data.vo.ModuleItemVo

/**
 * Builds the component of one module type.
 */
interface BrickModule {
    val type: String

    fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component?
}
