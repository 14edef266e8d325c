/*
 * Registers the break-line text brick under the type string xl_dialog_text and builds a new
 * BreakLineTextComponent for the module item passed in.
 */
package com.melvavex.neurous.smartcard.brick.breakline

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

class BreakLineTextModule : BrickModule {

    override val type: String get() {
        return "xl_dialog_text"
    }

    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return BreakLineTextComponent(moduleVo)
    }

}
