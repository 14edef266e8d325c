package com.bellarix.app.workflow.third_task

import android.content.Context
import com.sydavex.base.mob.OblaVexHelper
import com.bellarix.app.workflow.XLTask

class OblaVexHelperTask(context: Context) : XLTask(context, "OblaVexHelperTask",true) {

    override fun run(context: Context?) {
        super.run(context)
        // Null context skips OblaVexHelper.init; differs from OblaVexHelperIoTask only by passing
        // true.
        context?.let {OblaVexHelper.init(it)}
    }

}
