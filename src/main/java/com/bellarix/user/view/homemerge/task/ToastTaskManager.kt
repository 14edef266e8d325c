/*
 * Holds callbacks that arrive before the splash screen has passed and queues them as priority
 * tasks, deduplicated by message. After the splash, each callback runs at once. executeAll runs
 * the queued tasks and then discards the deduplication set.
 */
package com.bellarix.user.view.homemerge.task

import com.sydavex.base.prioritytask.PriorityTask
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.prioritytask.TaskPriorityManager
import com.bellarix.user.view.homemerge.homeMergeLog

internal object ToastTaskManager : TaskPriorityManager() {

  // 闪屏结束前用来对消息去重
  private var awaitMessages: MutableSet<String?>? = mutableSetOf()
  /**
   * Goes up by one for each queued task, so tasks get priorities 0, 1, 2 in the order of the
   * calls.
   */
  private var priority: Int = 0

  fun onCoroutineError(msg: String?, showToast: Boolean, callback: () -> Unit = {}) {
    homeMergeLog("intercept onCoroutineError : msg=$msg")
    // 闪屏已结束，直接执行
    if (SplashUtil.splashPassed) {
      callback.invoke()
      return
    }
    // 不需要toast时直接丢弃
    if (!showToast) return

    // A message already seen, null included, is queued only once; two calls with the same text
    // leave one task.
    if (awaitMessages?.contains(msg) == false) {
      awaitMessages?.add(msg)
      addTask(PriorityTask(priority++) {
        callback.invoke()
      })
    }
  }

  override fun executeAll() {
    homeMergeLog("awaitMessages size : $size")
    super.executeAll()
    awaitMessages?.clear()
    // Once the set is null, onCoroutineError queues nothing more before the splash passes, while
    // addTask queues every call without deduplication.
    awaitMessages = null
  }

  fun addTask(msg: String?, callback: () -> Unit = {}) {
    if (SplashUtil.splashPassed) {
      callback.invoke()
      return
    }
    if (awaitMessages?.contains(msg) == true) {
      return
    }
    awaitMessages?.add(msg)
    addTask(PriorityTask(priority++) {
      callback.invoke()
    })
  }
}
