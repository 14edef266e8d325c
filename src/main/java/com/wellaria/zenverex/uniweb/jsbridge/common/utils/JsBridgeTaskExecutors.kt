package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object JsBridgeTaskExecutors {

    @JvmStatic
    val asyncThreadExecutor: Executor = Executors.newCachedThreadPool()

    @JvmStatic
    val mainThreadExecutor: Executor = object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
