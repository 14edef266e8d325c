/*
 * Collects initialization tasks and runs them once: the IO-thread list on Dispatchers.IO and the
 * main-thread list on Dispatchers.Main, in two separate coroutines. The SDK task passed to
 * initGtSdk has its own once-only guard.
 */
package com.bellarix.app.workflow

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SdkHomeInitManager {

    private var isInitEd = false
    private var isInitGtSdk = false

    private val ioThreadInitTaskList = mutableListOf<InitTask>()
    private val mainThreadInitTaskList = mutableListOf<InitTask>()


    fun addIoThreadInitTask(initTask: InitTask) {
        ioThreadInitTaskList.add(initTask)
    }

    fun addMainThreadInitTask(initTask: InitTask) {
        mainThreadInitTaskList.add(initTask)
    }

    fun init(coroutineScope: CoroutineScope, context: Context?) {
        if (context == null) return
        if (isInitEd) return
        // The flag is set before launching, so later calls do nothing. Tasks added after this
        // point never run.
        isInitEd = true

        coroutineScope.launch(Dispatchers.IO) {
            ioThreadInitTaskList.forEach {
                it.execute(context)
            }
        }

        coroutineScope.launch(Dispatchers.Main) {
            mainThreadInitTaskList.forEach {
                it.execute(context)
            }
        }

    }

    fun initGtSdk(coroutineScope: CoroutineScope, context: Context?, gtSdkTask: InitTask) {
        if (isInitGtSdk) return
        if (context == null) return

        coroutineScope.launch(Dispatchers.IO) {
            gtSdkTask.execute(context)
        }
        // The flag is set only after the coroutine is launched, and a null context leaves it unset
        // so a later call can still run the task.
        isInitGtSdk = true
    }


    interface InitTask {
        fun execute(context: Context)
    }

}
