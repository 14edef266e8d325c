/*
 * When run, it logs whether the memory sponge is enabled, together with the SDK level. Only if
 * userMSponge() returns true does it initialize MSponge with a callback. That callback logs, then
 * reports a newly built OutOfMemoryError through CustomExceptionUtil instead of throwing it.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context
import android.os.Build
import com.ellenia.wp.msponge.MSponge
import com.sydavex.base.config.userMSponge
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.DevLog
import com.bellarix.app.workflow.XLTask
import com.bellarix.sensors.core.XLSensors

class MSpongeTask(context: Context) : XLTask(context, "MSpongeTask", false) {
    override fun run(startContext: Context?) {
        super.run(startContext)
        XLSensors.logger().secondary().d(
            "MSpongeTask",
            "开启了内存海绵 :" + userMSponge() + " , " + "SDK_INT = " + Build.VERSION.SDK_INT
        )

        // userMSponge() is read again here rather than reusing the value logged above.
        if (userMSponge()) {
            DevLog.log(
                "MSpongeTask", "开启了内存海绵 :" + userMSponge()
            )
            MSponge.initMSponge {

                XLSensors.logger().primary().d(
                    "MSpongeTask",
                    "触发了OOM"
                )

                // The error is only constructed and passed on for reporting, never thrown, so the
                // callback returns normally.
                CustomExceptionUtil.catchException(
                    OutOfMemoryError("触发了内存海绵保护机制"),
                    "MSponge.initMSponge",
                    ""
                )
            }
        }

    }
}
