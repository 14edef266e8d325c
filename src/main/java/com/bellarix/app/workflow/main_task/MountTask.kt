/*
 * Initialises Mount with the task context, or does nothing when the context is null.
 */
package com.bellarix.app.workflow.main_task

import android.content.Context

import cn.zenverex.wp.upgrademanager.Mount

import com.bellarix.app.workflow.XLTask

class MountTask(context: Context) : XLTask(context, "MountTask", false){
    override fun run(cxt: Context?) {
        super.run(cxt)
        cxt ?: return

        Mount.init(cxt)
    }

}
