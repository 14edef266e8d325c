/*
 * Shows brick content in a popup dialog that cannot be dismissed by touch or back. Two overloads
 * fetch a BrickVo with loadBrickVo and pass it to the third, which checks the activity and data,
 * builds the dialog, and registers one action handler on a BrickContext before creating the view.
 * Every action first dismisses the dialog, then goes to the caller's callback if one is given, or
 * else to a default jump for click actions.
 */
package com.melvavex.neurous.smartcard.brick

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.prisarex.BrickContext
import com.prisarex.action.BrickActionHandler
import com.prisarex.data.vo.BrickVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.net.loadBrickVo
import com.prisarex.ui.BrickViewFactory
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.R
import com.melvavex.neurous.smartcard.ui.BrickPopUpDialog
import com.melvavex.neurous.smartcard.util.NeuronActivityUtils

/**
 * This file name is used by the first overload; the second lets the caller choose the file.
 */
const val BRICK_COMMON_DIALOG_FILE_NAME = "brick_common_dialog.json"

/**
 * brick popup dialog
 * @param activity 上下文活动
 * @param sceneCode 场景编码
 * @param dataCode 数据编码
 * @param appRevision 数据版本
 * @param extraDataParams 扩展数据参数
 * @param brickCommonDialogCallback 回调
 */
fun showBrickCommonDialog(
    activity: Activity,
    sceneCode: String,
    dataCode: String?,
    appRevision: Long,
    extraDataParams: Map<String, Any?>?,
    isLocaleOnly: Boolean,
    brickCommonDialogCallback: IBrickCommonDialogCallback? = null
) {
    // The loaded result goes to the BrickVo overload, which reports null or empty data through
    // onError.
    loadBrickVo(
        activity,
        sceneCode,
        dataCode,
        BRICK_COMMON_DIALOG_FILE_NAME,
        appRevision,
        false,
        extraDataParams,
        isLocaleOnly
    ) { brickVo ->
        showBrickCommonDialog(activity, brickVo, brickCommonDialogCallback)
    }
}

fun showBrickCommonDialog(
    activity: Activity,
    sceneCode: String,
    dataCode: String?,
    localFileName: String?,
    appRevision: Long,
    extraDataParams: Map<String, Any?>?,
    isLocaleOnly: Boolean,
    brickCommonDialogCallback: IBrickCommonDialogCallback? = null
) {
    loadBrickVo(
        activity,
        sceneCode,
        dataCode,
        localFileName,
        appRevision,
        false,
        extraDataParams,
        isLocaleOnly
    ) { brickVo ->
        showBrickCommonDialog(activity, brickVo, brickCommonDialogCallback)
    }
}

fun showBrickCommonDialog(
    activity: Activity,
    brickVo: BrickVo?,
    brickCommonDialogCallback: IBrickCommonDialogCallback? = null
) {
    // Checked first, so no dialog is built for a destroyed activity.
    if(!NeuronActivityUtils.isActivityAlive(activity)) {
        brickCommonDialogCallback?.onError("activity already destroy!")
        return
    }
    // Null modules pass this check; only an explicitly empty list is rejected.
    if (brickVo == null || brickVo.modules?.isEmpty() == true) {
        brickCommonDialogCallback?.onError("brick data is null!")
        return
    }
    val brickDialog = BrickPopUpDialog(activity).apply {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    val brickContext = BrickContext().apply {
        addActionHandler(object : BrickActionHandler {
            override fun onAction(v: View?, action: String?, extra: Any?): Boolean {
                // Falls back to the dialog's activity when the view is null or has no context.
                val isAlive = NeuronActivityUtils.isActivityAlive(v?.context ?: activity)
                if(!isAlive) {
                    brickCommonDialogCallback?.onError("action disable,activity already destroy!")
                    return false
                }

                // A failed dismiss is reported, but the action is still handled.
                runCatching {
                    brickDialog.dismiss()
                }.onFailure {
                    brickCommonDialogCallback?.onError("dismiss dialog error.")
                }

                // A callback takes over every action; extra is passed only if it is a
                // ModuleItemVo, otherwise null.
                if (brickCommonDialogCallback != null) {
                    return brickCommonDialogCallback.onAction(v, action, extra as? ModuleItemVo)
                } else if (action == "BRICK_CLICK_ACTION") {
                    // Without a callback, a click is consumed even when extra is not an item or
                    // jumpUrl is blank; this path reads jumpUrl, not clickAction.
                    if (extra !is ModuleItemVo) return true
                    val jumpUrl = extra.data?.jumpUrl
                    if (!jumpUrl.isNullOrBlank()) {
                        NeuronsManager.callback?.handleJump(activity, jumpUrl)
                    }
                    return true
                } else {
                    return false
                }
            }
        })
    }

    // The view goes into ll_container of the inflated layout, which becomes the dialog content.
    val view = BrickViewFactory.create().createView(activity, brickContext, brickVo)
    val container =
        LayoutInflater.from(activity).inflate(R.layout.lib_neurons_dialog_task_container, null, false)
            .apply {
                findViewById<LinearLayout>(R.id.ll_container).addView(view)
            }
    brickDialog.setContentView(container)
    brickDialog.show()
    // onShown runs right after show is called.
    brickCommonDialogCallback?.onShown()
}
