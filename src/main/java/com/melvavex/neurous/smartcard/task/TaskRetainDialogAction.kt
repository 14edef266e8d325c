/*
 * Shows a retain popup built from a BrickVo, and tells the handler how it was closed. If the
 * context is no longer a live activity, the brick is null, or its module list is empty, it reports
 * an empty string through onTaskRetainAction and shows nothing. Otherwise it renders the brick
 * into a container layout inside a BrickPopUpDialog that cannot be cancelled. Clicks on brick
 * items go to a local action handler, which dismisses the dialog and passes the item's text to
 * onTaskRetainAction or onTaskRetainEvent. For the jump actions it also opens the item's jump URL.
 */
package com.melvavex.neurous.smartcard.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.prisarex.BrickContext
import com.prisarex.action.BrickActionHandler
import com.prisarex.data.vo.BrickVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.BrickViewFactory
import com.prisarex.ui.text.TextData
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.R
import com.melvavex.neurous.smartcard.ui.BrickPopUpDialog
import com.melvavex.neurous.smartcard.util.NeuronActivityUtils

/**
 * 留任窗口
 */
internal class TaskRetainDialogAction(
    private val context: Context,
    private val actionHandler: TaskRetainActionHandler?
) : (BrickVo?) -> Unit {

    override fun invoke(brickVo: BrickVo?) {

        if (!NeuronActivityUtils.isActivityValid(context)) {
            actionHandler?.onTaskRetainAction("")
            return
        }
        if (brickVo == null) {
            actionHandler?.onTaskRetainAction("")
            return
        }
        // A null module list does not count as empty here, so only a non-null empty list stops the
        // popup.
        if (brickVo.modules?.isEmpty() == true) {
            actionHandler?.onTaskRetainAction("")
            return
        }
        val themeDialog = BrickPopUpDialog(context)
        // Outside touches and the back key cannot close the dialog, so closing goes through the
        // brick actions handled below.
        themeDialog.setCanceledOnTouchOutside(false)
        themeDialog.setCancelable(false)

        val brickContext = BrickContext()

        val brickActionHandler = object : BrickActionHandler {
            override fun onAction(view: View?, action: String?, attachData: Any?): Boolean {
                val activityContext = view?.context ?: context
                // Returns false without dismissing when the clicked view's activity is gone; any
                // payload that is not a ModuleItemVo is reported as handled and ignored.
                if (!NeuronActivityUtils.isActivityValid(activityContext)) {
                    return false
                }
                if (attachData !is ModuleItemVo) {
                    return true
                }
                val clickAction = attachData.data?.clickAction
                // The value is null unless the item data is TextData, so the handler callbacks may
                // receive null rather than text.
                val dataText = (attachData.data as? TextData)?.text
                val jumpUrl = attachData.data?.jumpUrl
                when (clickAction) {
                    // 关闭弹窗
                    "brick://dialog/close" -> {
                        // runCatching swallows a failing dismiss so that the handler is still
                        // notified.
                        themeDialog.runCatching { dismiss() }
                        actionHandler?.onTaskRetainAction(dataText)
                    }
                    // 业务埋点和页面跳转
                    "closeDialog",
                    "taskRetainJumpTaskList",
                    "BRICK_CLICK_ACTION" -> {
                        themeDialog.runCatching { dismiss() }
                        actionHandler?.onTaskRetainEvent(dataText)
                        if (!jumpUrl.isNullOrEmpty()) {
                            // The jump uses the dialog's own context, not activityContext.
                            NeuronsManager.callback?.handleJump(context, jumpUrl)
                        }

                    }
                    // 倒计时点击或结束时关闭弹窗
                    "TaskRetainCountDownClick",
                    "TaskRetainCountDownFinish" -> {
                        // A countdown click and the countdown finishing can both arrive; the
                        // isShowing check makes only the first one dismiss and report.
                        if (themeDialog.isShowing) {
                            themeDialog.runCatching { dismiss() }
                            actionHandler?.onTaskRetainAction(dataText)
                        }
                    }
                }
                return true
            }

        }

        // 注册点击事件处理
        brickContext.addActionHandler(brickActionHandler)

        // 创建View
        val brickViewFactory = BrickViewFactory.create()
        val brickView = brickViewFactory.createView(context, brickContext, brickVo)
        val custom = LayoutInflater.from(context).inflate(
            R.layout.lib_neurons_dialog_task_container, null, false
        )
        val container = custom.findViewById<LinearLayout>(R.id.ll_container)
        container.addView(brickView)
        themeDialog.setContentView(custom)
        themeDialog.show()
    }
}
