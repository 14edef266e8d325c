/*
 * Loads a brick description for a scene and shows it in a bottom sheet on the given activity, with
 * guards so nothing is shown or touched once the activity is finishing or destroyed. A click
 * handler installed in the BrickContext closes the sheet for the close action and adds the
 * business value to click tracking; other actions go to the base handler. Closing is also tied to
 * the activity's destruction through a lifecycle callback, and a show event is reported once the
 * sheet is visible. Failures while building or showing the sheet are caught and only printed.
 */
package com.melvavex.neurous.smartcard.carrate

import android.app.Activity
import android.util.Log
import android.view.View
import com.prisarex.BrickContext
import com.prisarex.data.vo.BrickVo
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.net.loadBrickVo
import com.prisarex.ui.BrickViewFactory
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.R
import com.melvavex.neurous.smartcard.brick.BrickClickActionHandler
import com.melvavex.neurous.smartcard.util.NeuronActivityUtils

/**
 * Event name reported to NeuronsManager's callback right after the sheet is shown.
 */
const val BRICK_QUESTIONNAIRE_SHOW = "brick_questionnaire_show"
const val BRICK_QUESTIONNAIRE_LATER = "brick_questionnaire_later"
const val BRICK_QUESTIONNAIRE_EVALUATE = "brick_questionnaire_evaluate"

fun showCarRateBrick(
    topActivity: Activity,
    sceneCode: String?,
    business: String?,
    localeFileName: String?,
    appRevision: Long,
    preview: Boolean,
    extraDataParams: Map<String, Any?>? = null,
    isLocaleOnly: Boolean = false
) {
    if (topActivity.isDestroyed || topActivity.isFinishing) {
        return
    }
    // The activity state is checked again inside the callback, since it can change between the
    // request and the result.
    loadBrickVo(topActivity, sceneCode, localeFileName, appRevision, preview, extraDataParams, isLocaleOnly) { brickVo: BrickVo? ->
        if (topActivity.isDestroyed || topActivity.isFinishing) {
            return@loadBrickVo
        }
        if (brickVo == null) {
            Log.e("showCarRateBrick", "brickVo is null return!!")
            return@loadBrickVo
        }
        try {
            val dialog = BottomSheetDialog(
                topActivity,
                R.style.NeuronsBottomSheetDialog
            )
            // Runs when the sheet's own activity is destroyed. It unregisters itself first, so it
            // runs once, then closes the sheet if it is still open.
            topActivity.application.registerActivityLifecycleCallbacks(object :
                NeuronsActivityLifecycleCallback() {
                override fun onActivityDestroyed(activity: Activity) {
                    if (activity !== topActivity) {
                        return
                    }
                    topActivity.application.unregisterActivityLifecycleCallbacks(this)
                    try {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }

            })
            val dismissActionInterceptor = object : BrickClickActionHandler() {
                override fun onClick(
                    v: View?,
                    extra: Any?
                ): Boolean {
                    // Returning true marks the click as handled, so nothing further happens when
                    // the view's context or the activity is no longer usable.
                    if (!NeuronActivityUtils.isContextAvailable(v?.context) || topActivity.isDestroyed || topActivity.isFinishing) {
                        return true
                    }
                    val data =
                        (extra as? ModuleItemVo)?.data

                    val clickAction = data?.clickAction
                    if (clickAction == "brick://dialog/close") {
                        try {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                                // Tracking runs only when this click actually closed a sheet that
                                // was showing.
                                dataTrace(v, extra)
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                        return true
                    }
                    // Any other action, including a null one, is passed to the base handler with
                    // its action string.
                    return super.onAction(v, clickAction, extra)
                }

                override fun dataTrace(v: View?, extra: Any?) {
                    val moduleItemVo = extra as? ModuleItemVo ?: return
                    val data = moduleItemVo.data ?: return
                    val clickTrackCache = data.clickTrack ?: return
                    // The track map is copied before business is added, so the original map object
                    // is not modified, and the copy then replaces it on the data. A null business
                    // is written as the text null.
                    val clickTrack: MutableMap<String, String> =
                        LinkedHashMap(clickTrackCache)
                    clickTrack["business"] = business.toString()
                    moduleItemVo.data?.clickTrack = clickTrack
                    super.dataTrace(v, extra)
                }
            }
            dialog.setCanceledOnTouchOutside(true)
            val brickContext = BrickContext().also {
                it.addActionHandler(dismissActionInterceptor)
            }
            dialog.setContentView(
                BrickViewFactory.create().createView(topActivity, brickContext, brickVo)
            )

            dialog.show()
            NeuronsManager.callback?.trackEvent(
                BRICK_QUESTIONNAIRE_SHOW, mapOf("business" to business.toString())
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
