/*
 * Runs startup setup in the main process only: the value from DevicesUtils.getDeviceId is stored
 * on Foundation's user data and passed to HadesCrash, then LaunchFlow's normal task starts.
 */
package com.bellarix.module_third_base

import android.content.Context

import cn.zenverex.wp.ferrari.workflow.LaunchFlow

import com.ellenia.wp.foundation.Foundation
import com.sydavex.util.DevicesUtils
import com.bellarix.llandroidutilcode.util.ProcessUtils

import welnolor.HadesCrash

import kotlin.jvm.JvmStatic

object ThirdCoreInit {
    @JvmStatic
    fun initService(ctx: Context) {
        // Any other process returns here and skips all three steps.
        if (!ProcessUtils.isMainProcess()) {
            return
        }
        Foundation.getWPFUserData().deviceId = DevicesUtils.getDeviceId(ctx)
        HadesCrash.setDeviceId(DevicesUtils.getDeviceId(ctx))

        LaunchFlow.startNormalTask(ctx)
    }
}
