/*
 * Loads a brick layout for the feedback scene and shows it in a native pop-up dialog. The load
 * callback returns early if the activity is no longer valid or the modules are empty, and
 * otherwise renders them into the dialog's container. A registered action handler dismisses the
 * dialog on any brick click. When the clicked item asks for feedback, the handler also opens the
 * feedback home page.
 */
package com.melvavex.neurous.smartcard.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.prisarex.BrickContext
import com.prisarex.action.BrickActionHandler
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.net.loadBrickVo
import com.prisarex.ui.BrickViewFactory
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.R
import com.melvavex.neurous.smartcard.ui.BrickPopUpDialog
import com.melvavex.neurous.smartcard.util.NeuronActivityUtils

private const val ActionFeedback = "feedback"

const val FEEDBACK_HOME = "sydavex://feedback/home"

internal const val FeedbackDialogSceneCode = "FeedbackDialog"

/**
 * 加载 Feedback 弹窗
 */
fun showFeedbackDialog(context: Context, sceneCode: String, appRevision: Long, extraDataParams: Map<String, Any?>?,isLocaleOnly: Boolean
) {
    loadBrickVo(context,sceneCode, "brick_feedback.json",appRevision,false,
        extraDataParams, isLocaleOnly){ moduleData->
            if (!NeuronActivityUtils.isActivityValid(context)) return@loadBrickVo
            // A null modules list is not treated as empty, so only a non-null empty list stops
            // rendering.
            if (moduleData == null || moduleData.modules?.isEmpty() == true) return@loadBrickVo
            val brickVo = moduleData
            // Created before the BrickContext so the action handler below can dismiss it.
            val brickPopUpDialog = BrickPopUpDialog(context)


            val brickContext = BrickContext().apply {
                // 添加 ActionHandler
                addActionHandler(object : BrickActionHandler{
                    override fun onAction(view: View?, action: String?, data: Any?): Boolean {
                        if(!NeuronActivityUtils.isActivityValid(view?.context ?: context)){return false}
                        if ("BRICK_CLICK_ACTION" != action) return false

                        // Dismissal is wrapped so a failure there cannot stop the jump. The dialog
                        // closes on every click, even when the item's action is not a feedback
                        // one.
                        runCatching {
                            brickPopUpDialog.dismiss()
                        }
                        (data as? ModuleItemVo)?.let {  moduleItem ->
                            when {
                            // 处理点击事件逻辑
                                moduleItem.data?.clickAction == ActionFeedback ||  moduleItem.data?.clickAction == FEEDBACK_HOME ->{
                                    // Both the short action name and the full home address route
                                    // to FEEDBACK_HOME, using the context given to
                                    // showFeedbackDialog rather than the clicked view's.
                                    NeuronsManager.callback?.handleJump(context,
                                        FEEDBACK_HOME)
                                }
                                else -> {}
                            }
                        }
                        return true
                    }
                })
            }

            val view = BrickViewFactory.create().createView(context,
                brickContext,brickVo)

            // 构建原生弹窗，根布局作为动态渲染的跟布局
            val dialogView = LayoutInflater.from(context).inflate(R.layout.lib_neurons_dialog_task_container, null, false)
            (dialogView.findViewById<LinearLayout>(R.id.ll_container)).addView(view)
            brickPopUpDialog.setContentView(dialogView)
            brickPopUpDialog.show()

    }
}
