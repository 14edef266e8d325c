package com.melvavex.neurous.smartcard.task

/**
 * description: 事件常量
 */
object TaskRetainConst {
    /** 跳转任务列表 */
    const val TaskRetainJumpTaskList = "taskRetainJumpTaskList"

    /** 倒计时按钮点击事件 */
    const val TaskRetainCountDownClick = "TaskRetainCountDownClick"

    /** 倒计时结束 */
    const val TaskRetainCountDownFinish = "TaskRetainCountDownFinish"

    /** 关闭弹框 */
    const val TaskRetainCloseDialog = "closeDialog"
}
