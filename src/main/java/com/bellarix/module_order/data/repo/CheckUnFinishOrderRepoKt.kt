/*
 * Holds the flag key and an entry point that runs the check in a new scope. That scope uses the
 * thread-pool executor when dispatcherIOExecutorOn() is true, otherwise Dispatchers.IO.
 */
@file:JvmName("CheckUnFinishOrderRepoKt")

package com.bellarix.module_order.data.repo

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.config.dispatcherIOExecutorOn
import com.sydavex.util.tesla.ThreadPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * This is the key in the repository's flags map.
 */
const val CHECK_UNFINISHED_ORDER_BACKGROUND = "user.index.checkHasUnFinishOrder_BACKGROUND"

fun checkHasUnFinishedOrder(callback: (hasUnFinishedOrder: Boolean) -> Unit) {
    val loadingLiveData = MutableLiveData<Boolean>()
    CoroutineScope(
        if (dispatcherIOExecutorOn()) ThreadPool.getExecutor()
            .asCoroutineDispatcher() else Dispatchers.IO
    ).launch {
        // The repository uses the launched coroutine as its scope.
        CheckUnFinishOrderRepo(this, loadingLiveData).checkHasUnFinishedOrder(callback)
    }
}
