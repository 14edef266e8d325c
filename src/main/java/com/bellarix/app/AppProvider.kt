/*
 * Implements IAppProvider through three entry points. init runs the SDK setup again on the stored
 * Tinker application-like object. initAsync queues two IO-thread tasks and then starts
 * SdkHomeInitManager with the given scope. preload passes a push task to initGtSdk.
 */
package com.bellarix.app

import com.bellarix.app.tinker.TinkerManager
import com.bellarix.app.workflow.SdkHomeInitManager
import com.bellarix.app.workflow.third_task.FixThreadTask
import com.bellarix.app.workflow.third_task.OneKeyLoginTask
import com.bellarix.app.workflow.third_task.PushManagerTask
import com.bellarix.lib_common_base.module.IAppProvider
import com.bellarix.llandroidutilcode.util.Utils
import kotlinx.coroutines.CoroutineScope

class AppProvider : IAppProvider {

    override fun init() {
        val tinkerApplicationLike = TinkerManager.getTinkerApplicationLike()
        // When the stored object is null or of another type, nothing runs.
        if(tinkerApplicationLike is TinkerApplicationLike){
            tinkerApplicationLike.initSdk()
        }
    }

    override fun initAsync(coroutineScope: CoroutineScope) {
        // Both tasks are added before SdkHomeInitManager.init receives the same coroutine scope.
        SdkHomeInitManager.addIoThreadInitTask(OneKeyLoginTask())
        SdkHomeInitManager.addIoThreadInitTask(FixThreadTask())
        SdkHomeInitManager.init(coroutineScope, Utils.getApp())
    }

    override fun preload(coroutineScope: CoroutineScope) {
        SdkHomeInitManager.initGtSdk(coroutineScope, Utils.getApp(),PushManagerTask())
    }

}
