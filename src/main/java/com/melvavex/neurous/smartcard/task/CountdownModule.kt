/*
 * Registers the countdown under module type "TaskRetainCountdown" and builds a CountdownComponent
 * from the module data, ignoring the Android context.
 */
package com.melvavex.neurous.smartcard.task

import android.content.Context
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickModule
import com.facebook.litho.Component

class CountdownModule : BrickModule {
    override val type: String get() {
        return "TaskRetainCountdown"
    }

    override fun createComponent(context: Context, moduleVo: ModuleItemVo?): Component {
        return CountdownComponent(moduleVo)
    }
}
