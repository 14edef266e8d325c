/*
 * Initialises the push receipt helper with a debug flag (true outside release), the current
 * environment and a new IPushTokenImpl.
 */
package com.bellarix.app.workflow.main_task

import android.content.Context

import com.sydavex.base.push.service.receipt.IPushTokenImpl
import com.sydavex.base.push.service.receipt.PushReceiptHelper
import com.sydavex.util.EnvUtil
import com.bellarix.app.workflow.XLTask

class PushReceiptTask(context: Context) :XLTask(context, "PushReceiptTask", true) {
    override fun run(cxt: Context?) {
        super.run(cxt)
        // Runs after AppStartupTask and before HllPollTask in the key project chain.
        PushReceiptHelper.getInstance().init(!EnvUtil.isRelease2(), EnvUtil.getEnv2(), IPushTokenImpl())
    }
}
