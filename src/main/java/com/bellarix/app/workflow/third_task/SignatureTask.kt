/*
 * Sets up request signing. run reads the sign host and passes it to initWithUrl, which reads the
 * sign_key secret id and initialises EncryptUtil with both. Outside release builds it also turns
 * on EncryptUtil's log callback, which prints through logSignResult.
 */
package com.bellarix.app.workflow.third_task

import android.content.Context

import com.ellenia.wp.EncryptUtil
import com.sydavex.base.config.getHostByKey
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.bellarix.app.workflow.XLTask
import com.bellarix.sensors.core.XLSensors

class SignatureTask(context: Context) : XLTask(context, "SignatureTask", true) {

    override fun run(context: Context?) {
        super.run(context)
        context?.let {
            // getHostByKey("sign") is read twice, once for setup and once for the log line.
            initWithUrl(context, getHostByKey("sign"))
            val logger = XLSensors.logger().getLogger()
            logger.i("SignatureTask", "host>>>" + getHostByKey("sign"))
        }
    }

    companion object {
        fun initWithUrl(context: Context, url: String?) {
            val secreatId = getHostByKey("sign_key")
            DevLog.log("统一加签>", "url:$url,secretId:$secreatId")
            EncryptUtil.initWithUrl(context, secreatId, url, true) { onInitFinished() }
            if (!EnvUtil.isRelease2()) {
                EncryptUtil.setLogConfig(true) { p0, p1 -> logSignResult(p0, p1) }
            }
        }

        private fun onInitFinished() {
            DevLog.log("统一加签>", "onInitFinished")
        }

        private fun logSignResult(p0: String?, p1: String?) {
            DevLog.log("统一加签>", "p0:$p0,p1:$p1")
        }
    }
}
