package com.melvavex.neurous.smartcard.task

/**
 * description: 操作事件应答类
 */
interface TaskRetainActionHandler {
    /**
     * 处理事件
     * @param action String
     */
    fun onTaskRetainEvent(action: String?)

    /**
     * 处理操作
     * action 操作事件
     */
    fun onTaskRetainAction(action: String?)
}
