/*
 * A task built with a null context and name, whose run adds nothing to the base class.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import com.bellarix.app.workflow.XLTask

class JLibraryTask protected constructor() : XLTask(null, null, false) {
    override fun run(startContext: Context?) {
        super.run(startContext)
    }

}
