package com.bellarix.app.workflow.third_task

import android.content.Context
import com.sydavex.base.mob.OblaVexHelper
import com.bellarix.app.workflow.XLTask

class OblaVexHelperIoTask(context: Context) : XLTask(context, "OblaVexHelperIoTask", false) {

    override fun run(context: Context?) {
        super.run(context)
        // Null context skips OblaVexHelper.init; differs from OblaVexHelperTask only by passing
        // false.
        context?.let {OblaVexHelper.init(it)}
    }

}
