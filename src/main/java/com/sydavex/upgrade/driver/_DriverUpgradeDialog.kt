/*
 * Builds a non-cancellable upgrade prompt that shows an optional package size above the message, a
 * confirm button and an optional cancel button, and reports clicks and exposure through
 * UpgradeReportHelper. Callers pass the first click callbacks to the constructor. Later they may
 * call changeSureAndAddListener to swap labels and handlers, updateProgress to reveal and advance
 * the progress bar, and hideAllButton to remove both actions. show and dismiss act only while the
 * activity is alive and they swallow exceptions. A successful show also records exposure and sets
 * UpgradeJudge.isDialogShown.
 */
package com.sydavex.upgrade.driver

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.sydavex.upgrade.R
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.databinding.DriverUpgradeDialogBinding
import com.sydavex.upgrade.report.UpgradeReportHelper
import com.sydavex.util.AndroidVersion
import com.sydavex.util.DevLog
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.XLUtils
import com.bellarix.account.common.utils.setValueSafely
import com.bellarix.llandroidutilcode.util.ActivityUtils

class _DriverUpgradeDialog(
    ctx: Context,
    pkgSize: Long,
    content: String,
    sure: String,
    cancel: String,
    private val pageName: String?,
    onSure: (_DriverUpgradeDialog) -> Unit,
    onCancel: (_DriverUpgradeDialog) -> Unit
) : Dialog(ctx, R.style.ThemeOverlay_SydaVexDriver_AlertDialog) {

    private var mBinding: DriverUpgradeDialogBinding

    init {
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        mBinding = DriverUpgradeDialogBinding.inflate(LayoutInflater.from(ctx), null, false)
        setContentView(mBinding.root)
        // The dialog width is 92% of the screen width, truncated. For example, a 1080 px display
        // gives 993 px, from 993.6.
        window?.run {
            val dm = DisplayMetrics()
            run {
                windowManager?.defaultDisplay?.getMetrics(dm)
                val attr = attributes
                attr.width = (dm.widthPixels * 0.92f).toInt()
                attributes = attr
            }
        }
        // An empty cancel label hides the cancel button entirely, which leaves a confirm-only
        // dialog.
        mBinding.btnCancel.visibility = if (cancel.isEmpty()) View.GONE else View.VISIBLE
        mBinding.btnCancel.text = cancel
        mBinding.btnConfirm.text = sure
        setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it. With touch-outside cancelling also
        // disabled, only the buttons can close the dialog.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        mBinding.btnCancel.setOnClickListener {
            UpgradeReportHelper.reportCancelClick(pageName,mBinding.btnCancel.text.toString())
            onCancel(this)
        }
        // When pkgSize is 0 or less, only content is shown. Otherwise the formatted size is placed
        // on its own line above content.
        mBinding.dialogContent.text = (if (pkgSize > 0) XLUtils.formatFileSize(pkgSize) else "")
            .let { if (it.isEmpty()) content else "$it\n$content" }
        mBinding.btnConfirm.setOnClickListener {
            // 防止快速重复点击
            if (FastClickHelper.getInstance().isFastClick(it)){
                return@setOnClickListener
            }
            // The button's current text is reported as the module name, so a label changed later
            // is reported as it then reads.
            UpgradeReportHelper.reportConfirmClick(pageName,mBinding.btnConfirm.text.toString())
            onSure(this)
        }
        mBinding.progressRoot.visibility = View.GONE
    }

    /**
     * Replaces the callbacks set in init and resets the progress area. In forced mode the cancel
     * button is only hidden and keeps its earlier listener. Otherwise it reappears with a fixed
     * resource label and listener2.
     */
    fun changeSureAndAddListener(isForce: Boolean, sure: String, listener: View.OnClickListener, listener2: View.OnClickListener) {
        mBinding.btnConfirm.text = sure
        if (isForce) {
            mBinding.btnCancel.visibility = View.GONE
        } else {
            mBinding.btnCancel.visibility = View.VISIBLE
            mBinding.btnCancel.text = ResUtil.getString(R.string.lib_common_update_cancel_btn)
            mBinding.btnCancel.setOnClickListener {
                UpgradeReportHelper.reportCancelClick(pageName,mBinding.btnCancel.text.toString())
                listener2.onClick(it)
            }
        }
        // The confirm button is made visible again in case hideAllButton ran earlier.
        mBinding.btnConfirm.visibility = View.VISIBLE
        mBinding.btnConfirm.setOnClickListener {
            UpgradeReportHelper.reportConfirmClick(pageName,mBinding.btnConfirm.text.toString())
            listener.onClick(it)
        }
        //Reset progress status
        mBinding.progressRoot.visibility = View.GONE
        mBinding.tvProgress.text = ""
        mBinding.progress.progress = 0
    }

    override fun show() {
        try {
            // Showing a dialog for a finishing or destroyed activity can raise a window token
            // error, so this check and the catch keep it from crashing.
            if (ActivityUtils.isActivityAlive(context)) {
                super.show()
                // Only the upgradeType "force" picks the forced label. Anything else, including a
                // null appVersionInfo, is reported as optional.
                UpgradeReportHelper.reportUpdatePopupExpo(pageName,if (UpgradeJudge.appVersionInfo?.upgradeType == "force") "强制升级" else "可选升级")
                UpgradeJudge.isDialogShown.setValueSafely(true)
            }
        } catch (exception: Exception) {
            DevLog.log("UpgradeDialog", "show: ${exception.message}")
        }
    }

    override fun dismiss() {
        try {
            if (ActivityUtils.isActivityAlive(context)) {
                super.dismiss()
            }
        } catch (exception: Exception) {
            DevLog.log("UpgradeDialog", "show: ${exception.message}")
        }
    }

    fun updateProgress(progress: Int) {
        // The first progress update reveals the bar, which changeSureAndAddListener hides again.
        if (mBinding.progressRoot.visibility != View.VISIBLE) {
            mBinding.progressRoot.visibility = View.VISIBLE
        }
        // The animated two-argument setProgress only exists on ProgressBar from API 24.
        if (AndroidVersion.hasN()) {
            mBinding.progress.setProgress(progress, true)
        } else {
            mBinding.progress.setProgress(progress)
        }
        // The value is shown unclamped. For example, 45 becomes "45%".
        mBinding.tvProgress.text = "$progress%"
    }

    fun hideAllButton() {
        mBinding.run {
            btnCancel.visibility = View.GONE
            btnConfirm.visibility = View.GONE
            // Clearing the confirm listener stops the hidden button from firing. The cancel
            // listener is left in place.
            btnConfirm.setOnClickListener(null)
        }
    }
}
