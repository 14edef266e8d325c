/*
 * Shows an upgrade prompt and drives the download and install of a new APK from one of two
 * sources: an Upgrade config with a direct package URL, fetched through FileDownloadManager, or an
 * AppVersionInfo, fetched through Mount.download. onCreate inflates the layout. initView then
 * picks the forced or optional button layout from isForceUpgrade and fills in the release notes,
 * and initListener wires the buttons. The downloadSuccess flag and the current button text decide
 * whether a confirm click starts a download or calls install. updateView maps that flag and the
 * forced state onto the visible views. A DownloadedApk passed to the constructor puts the dialog
 * straight into the install-ready state.
 */
package com.sydavex.upgrade.user

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.zenverex.wp.upgrademanager.AppVersionInfo
import cn.zenverex.wp.upgrademanager.DownloadedApk
import cn.zenverex.wp.upgrademanager.Mount
import cn.zenverex.wp.upgrademanager.UpgradeError
import cn.zenverex.wp.upgrademanager.callback.DownloadListener
import com.sydavex.upgrade.DownloadNotificationHelper
import com.sydavex.upgrade.FileDownloadManager
import com.sydavex.upgrade.OnDownLoadListener
import com.sydavex.upgrade.R
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.config.Upgrade
import com.sydavex.upgrade.delegate.upgradeDelegate
import com.sydavex.upgrade.report.UpgradeReportHelper
import com.sydavex.upgrade.widget.DownloadProgressBar
import com.sydavex.util.DevLog
import com.sydavex.util.FastClickHelper
import com.sydavex.util.XLUtils
import com.sydavex.util.ss
import com.bellarix.account.common.utils.setValueSafely
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import java.io.File

/**
 * When appUpgradeInfo is non-null it wins over appVersionInfo in isForceUpgrade, getReleaseNotes
 * and download. When both are null the dialog is optional with empty notes, and a confirm click
 * starts nothing.
 */
class _UserUpgradeDialog(
    private val activity: Activity,
    private val isFromMdmap:Boolean,
    private val appUpgradeInfo: Upgrade? = null,
    private val appVersionInfo: AppVersionInfo? = null,
    private val apk: DownloadedApk? = null,
    private val pageName: String?
) : Dialog(activity) {
    
    private lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    lateinit var btnForceUpgrade: Button
    private lateinit var tvUpdateContent: TextView
    lateinit var groupBtn: View
    /**
     * True once an APK is ready to install, either passed in or downloaded, and reset to false
     * after a failed download. The button text getters and updateView read it.
     */
    var downloadSuccess: Boolean = false
    lateinit var tvDownloadProgress: TextView
    lateinit var processBar: DownloadProgressBar

    /**
     * Notified only on cancel clicks; may be null, in which case the cancel button just reports
     * and dismisses.
     */
    private var listener: OnClickListener? = null

    /**
     * Set only by the FileDownloadManager success path; install hands it to AppUtils.installApp.
     */
    private var apkFile: File? = null

    /**
     * Set by downloadOnWifi or by the Mount.download success callback; install calls its install
     * method.
     */
    private var downloadApk: DownloadedApk? = null

    /**
     * Buffer into which getReleaseNotes appends the AppVersionInfo notes.
     */
    private var releaseNote: StringBuilder = StringBuilder()

    /**
     * Order matters: initView must assign the lateinit views before initListener attaches handlers
     * to them, otherwise the first access throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_upgrade_user_dialog)
        initExtraData()
        initView()
        initListener()

    }

    private fun initExtraData() {

    }

    /**
     * Returns true when the click is handled by the app market, so the click handlers stop before
     * downloading. Dialogs with isFromMdmap never go to the market. Otherwise the market is used
     * only when openMarket is true, and a toast is shown if no market could be opened, still
     * returning true so no download starts.
     */
    private fun gotoMarket(): Boolean {
        if(isFromMdmap){
            return false
        }else{
            if (appUpgradeInfo?.openMarket == true) {
                if (!XLUtils.openMarket(Utils.getApp())) {
                    ss("请去手机应用市场搜索示例应用进行升级")
                }
                return true
            }
        }
        return false
    }

    /**
     * Example: minVersion 120 with installed version code 118 gives a forced upgrade, while equal
     * codes do not. For SDK info only the exact upgradeType "force" counts. Called repeatedly, so
     * the answer must stay stable for the dialog's lifetime.
     */
    private fun isForceUpgrade(): Boolean {
        return if (appUpgradeInfo != null) {
            appUpgradeInfo.minVersion > AppUtils.getAppVersionCode()
        } else if (appVersionInfo != null) {
            appVersionInfo.upgradeType == "force"
        } else {
            false
        }
    }

    /**
     * Joins the notes with newlines and no trailing newline, so the list ["A", "B"] gives "A\nB".
     * A null Upgrade msg becomes an empty string.
     */
    private fun getReleaseNotes(): String {
        return if (appUpgradeInfo != null) {
            appUpgradeInfo.msg ?: ""
        } else if (appVersionInfo != null) {
            var isFirst = true
            appVersionInfo.releaseNotes?.forEach {
                if (isFirst) {
                    releaseNote.append(it)
                    isFirst = false
                } else {
                    releaseNote.append("\n")
                    releaseNote.append(it)
                }
            }
            releaseNote.toString()
        } else {
            ""
        }
    }

    /**
     * Forced upgrades show only the single force button, and optional ones show the cancel and
     * confirm group. Both confirm buttons get the same label because getBtnConfirmText depends
     * only on downloadSuccess.
     */
    private fun initView() {
        btnCancel = findViewById(R.id.btn_cancel)
        btnConfirm = findViewById(R.id.btn_confirm)
        btnForceUpgrade = findViewById(R.id.btn_force_upgrade)
        tvUpdateContent = findViewById(R.id.tv_update_content)
        groupBtn = findViewById(R.id.group_btn)

        tvDownloadProgress = findViewById(R.id.tv_download_progress)
        processBar = findViewById(R.id.download_progress_bar)

        tvUpdateContent.text = getReleaseNotes()

        groupBtn.visibility = if (isForceUpgrade()) View.GONE else View.VISIBLE

        btnForceUpgrade.visibility = if (isForceUpgrade()) View.VISIBLE else View.GONE
        btnConfirm.text = getBtnConfirmText()
        btnCancel.text = getBtnCancelText()

        btnForceUpgrade.text = getBtnConfirmText()

        // A pre-downloaded APK switches the buttons to install mode immediately, after the views
        // above exist.
        apk?.let {
            downloadOnWifi(it)
        }
    }

    /**
     * These labels steer behaviour: the confirm handlers compare the button text with the install
     * string to choose between installing and downloading.
     */
    private fun getBtnCancelText(): String {
        return if (downloadSuccess) {
            getString(R.string.i18n_update_title_upgrade_cancel_install)
        } else {
           getString(R.string.i18n_update_title_upgrade_later)
        }
    }

    private fun getBtnConfirmText(): String {
        return if (downloadSuccess) getString(R.string.i18n_update_title_upgrade_install)
        else getString(R.string.i18n_update_title_upgrade_now)
    }

    /**
     * Public so a caller can hand over an APK obtained elsewhere. It marks the state ready, fills
     * the progress bar and refreshes the buttons to install mode. It touches processBar, so it
     * must run after initView. When upgradeDelegate is null the event call is skipped.
     */
    fun downloadOnWifi(apk: DownloadedApk) {
        upgradeDelegate?.showUpgradeDialog("upgrade_type_user", "EventDownloadOnWifi")
        downloadSuccess = true
        processBar.progress = 100
        downloadApk = apk
        updateView()
    }

    private fun initListener() {
        btnCancel.setOnClickListener {
            // Reports the label the user saw, which is later-style or cancel-install style
            // depending on downloadSuccess, before notifying the listener and closing.
            UpgradeReportHelper.reportCancelClick(pageName, btnCancel.text.toString())
            listener?.onCancel(this)
            dismiss()
        }
        btnConfirm.setOnClickListener {

            // The fast-click guard keeps a double tap from starting two downloads or two installs.
            if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
            UpgradeReportHelper.reportConfirmClick(pageName, btnConfirm.text.toString())
            if(gotoMarket()) return@setOnClickListener
            // The text doubles as a state check. The install label appears only after
            // downloadSuccess became true. After a failure the label reads reload, so the click
            // falls through and retries the download.
            if (btnConfirm.text == getString(R.string.i18n_update_title_upgrade_install)) {
                install()
                return@setOnClickListener
            }
            // downloadSuccess is false here, so updateView swaps the buttons for the progress
            // views before the download starts.
            updateView()
            download()
        }
        btnForceUpgrade.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
            UpgradeReportHelper.reportConfirmClick(pageName, btnForceUpgrade.text.toString())
            if(gotoMarket()) return@setOnClickListener
            // Same flow as the confirm button, for the single button shown on forced upgrades.
            if (btnForceUpgrade.text == getString(R.string.i18n_update_title_upgrade_install)) {
                install()
                return@setOnClickListener
            }
            updateView()
            download()
        }
    }

    private fun download() {

        if (appUpgradeInfo != null) {

            val pkgUrl = appUpgradeInfo.pkgUrl
            // With no URL nothing is downloaded. The progress views are hidden and the matching
            // buttons restored so the user can tap again.
            if (pkgUrl.isNullOrEmpty()) {
                tvDownloadProgress.visibility = View.GONE
                processBar.visibility = View.GONE
                if (isForceUpgrade()) btnForceUpgrade.visibility = View.VISIBLE else groupBtn.visibility = View.VISIBLE
                return
            }
            val isForceType = isForceUpgrade()
            // Forced upgrades get no notification because the dialog stays up with no cancel path.
            // Optional ones get a notification that tracks progress even after the dialog is
            // dismissed.
            val notificationHelper: DownloadNotificationHelper? =
                if (isForceType) null else DownloadNotificationHelper(context)
            notificationHelper?.initNotification(AppUtils.getAppIconId())
            // onStart made the dialog non-cancelable. Once an optional download starts, outside
            // touches and the back key close it while the download continues.
            if (!isForceType) {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss()
                        true
                    } else {
                        false
                    }
                }
            }
            // Start time for the download_time_consuming event sent from both success and error
            // callbacks.
            val start = System.currentTimeMillis()
            FileDownloadManager.startDownload(
                pkgUrl,
                0,
                UpgradeJudge.apkFile,
                object : OnDownLoadListener {
                    override fun onProgress(progress: Int) {
                        notificationHelper?.updateProgress(progress)
                        // The dialog may already be dismissed, so views are touched only while
                        // showing; the notification updates either way.
                        if (isShowing) {
                            processBar.progress = progress
                            tvDownloadProgress.text = String.format("%s%%", progress.toString())
                        }
                    }

                    // install runs even when the dialog is no longer showing, so a background
                    // download still launches the installer.
                    override fun onSuccess() {
                        val end = System.currentTimeMillis()
                        XLSensors.collector().trackGeneralArgs("download_time_consuming",(end-start).toString()){
                            it.put("download_status","success")
                        }
                        notificationHelper?.cancelNotification()
                        apkFile = UpgradeJudge.apkFile
                        downloadSuccess = true
                        if (isShowing) {
                            updateView()
                        }
                        install()
                    }

                    // Shows a toast and, if the dialog is showing, hides the progress views and
                    // relabels whichever button is in use to reload. That text no longer equals
                    // the install label, so the next tap downloads again.
                    override fun onError(msg: String) {
                        val end = System.currentTimeMillis()
                        XLSensors.collector().trackGeneralArgs("download_time_consuming",(end-start).toString()){
                            it.put("download_status","error")
                            it.put("error_msg",msg)
                        }
                        notificationHelper?.cancelNotification()

                        ss("新安装包下载失败，请检测网络")
                        downloadSuccess = false
                        if (isShowing) {
                            val isForce = isForceUpgrade()
                            if (isForce) {
                                tvDownloadProgress.visibility = View.GONE
                                processBar.visibility = View.GONE
                                btnForceUpgrade.visibility = View.VISIBLE
                                btnForceUpgrade.text = getString(R.string.i18n_update_reload)
                            } else {
                                tvDownloadProgress.visibility = View.GONE
                                processBar.visibility = View.GONE
                                groupBtn.visibility = View.VISIBLE
                                btnConfirm.text = getString(R.string.i18n_update_reload)
                            }
                        }
                    }
                })
        } else {
            sdkDownload()
        }
    }

    /**
     * Mirrors download for the AppVersionInfo source. These callbacks post view work through
     * activity.runOnUiThread and return early once the activity is finishing or destroyed.
     */
    private fun sdkDownload() {
        appVersionInfo?.let {
            val isForceType = isForceUpgrade()
            val notificationHelper: DownloadNotificationHelper? =
                if (isForceType) null else DownloadNotificationHelper(context)
            notificationHelper?.initNotification(AppUtils.getAppIconId())
            if (!isForceType) {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss()
                        true
                    } else {
                        false
                    }
                }
            }
            val start = System.currentTimeMillis()
            Mount.download(it, object : DownloadListener<DownloadedApk> {
                override fun onDownloadFailure(error: UpgradeError?) {
                    val end = System.currentTimeMillis()
                    XLSensors.collector().trackGeneralArgs("download_time_consuming",(end-start).toString()){
                        it.put("download_status","error")
                        it.put("error_msg",error?.message ?:"")
                    }
                    notificationHelper?.cancelNotification()

                    // Timing and notification cleanup happen before this check, so they run even
                    // when the activity is gone.
                    if(activity.isFinishing || activity.isDestroyed) return
                    activity.runOnUiThread {
                        ss("新安装包下载失败，请检测网络")
                        downloadSuccess = false
                        if (isShowing) {
                            val isForce = isForceUpgrade()
                            if (isForce) {
                                tvDownloadProgress.visibility = View.GONE
                                processBar.visibility = View.GONE
                                btnForceUpgrade.visibility = View.VISIBLE
                                btnForceUpgrade.text = getString(R.string.i18n_update_reload)
                            } else {
                                tvDownloadProgress.visibility = View.GONE
                                processBar.visibility = View.GONE
                                groupBtn.visibility = View.VISIBLE
                                btnConfirm.text = getString(R.string.i18n_update_reload)
                            }
                        }
                    }
                    
                }

                override fun onProgressChanged(progress: Int) {
                    // Unlike the other callbacks, progress returns before updating the
                    // notification when the activity is gone.
                    if(activity.isFinishing || activity.isDestroyed) return
                    notificationHelper?.updateProgress(progress)
                    if (isShowing) {
                        activity.runOnUiThread {
                            processBar.progress = progress
                            tvDownloadProgress.text = String.format("%s%%", progress.toString())
                        }
                    }
                }

                // The DownloadedApk becomes the install source here rather than apkFile. install
                // is called even if the dialog was dismissed.
                override fun onDownloadSuccess(apk: DownloadedApk) {
                    val end = System.currentTimeMillis()
                    XLSensors.collector().trackGeneralArgs("download_time_consuming",(end-start).toString()){
                        it.put("download_status","success")
                    }
                    notificationHelper?.cancelNotification()

                    if(activity.isFinishing || activity.isDestroyed) return
                    activity.runOnUiThread {
                        downloadApk = apk
                        downloadSuccess = true
                        if (isShowing) {
                            updateView()
                        }
                        install()
                    }

                }

                // Cancellation only clears the notification; the dialog views keep their current
                // state.
                override fun onDownloadCancelled() {
                    notificationHelper?.cancelNotification()
                }
            })
        }
    }

    /**
     * Maps the pair (forced, downloadSuccess) onto the views. Forced and ready shows the single
     * button labelled install. Forced and pending hides it and shows the progress. Optional and
     * ready shows the button group with install texts. Optional and pending hides the group and
     * shows the progress.
     */
    private fun updateView() {


        if(isForceUpgrade()){
            if (downloadSuccess) {
                processBar.visibility = View.GONE
                tvDownloadProgress.visibility = View.GONE
                btnForceUpgrade.visibility = View.VISIBLE
                btnForceUpgrade.text = getString(R.string.i18n_update_title_upgrade_install)
            } else {
                btnForceUpgrade.visibility = View.GONE
                processBar.visibility = View.VISIBLE
                tvDownloadProgress.visibility = View.VISIBLE
            }
        }else{
            if (downloadSuccess) {
                groupBtn.visibility = View.VISIBLE
                btnCancel.text = getBtnCancelText()
                btnConfirm.text = getBtnConfirmText()
                tvDownloadProgress.visibility = View.GONE
                processBar.visibility = View.GONE
            } else {
                groupBtn.visibility = View.GONE
                btnCancel.text = getBtnCancelText()
                btnConfirm.text = getBtnConfirmText()
                tvDownloadProgress.visibility = View.VISIBLE
                processBar.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Runs on every show and resets the dialog to non-cancelable; only an optional download
     * re-enables cancelling. ColorDrawable() with no color is transparent, leaving the layout to
     * draw its own background. On a 1080-pixel-wide display the width is 1080 × 0.78 = 842.4,
     * truncated to 842.
     */
    override fun onStart() {

        super.onStart()
        val metrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(metrics)
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val lp = window?.attributes
        lp?.dimAmount = 0.5f
        lp?.gravity = Gravity.CENTER
        lp?.width = (metrics.widthPixels * 0.78f).toInt()
        window?.attributes = lp
    }

    /**
     * Shows only while the activity is alive and then sets UpgradeJudge.isDialogShown to true.
     * Window exceptions are logged instead of thrown.
     */
    override fun show() {
        try {
            if (ActivityUtils.isActivityAlive(activity)) {
                super.show()
                UpgradeJudge.isDialogShown.setValueSafely(true)
            }
        } catch (e: Exception) {
            DevLog.log("UpgradeDialog", "show: ${e.message}")
        }
    }

    /**
     * Skips dismissing when the activity is no longer alive and logs any exception, so calls from
     * late download callbacks do not crash.
     */
    override fun dismiss() {
        try {
            if (ActivityUtils.isActivityAlive(activity)) {
                super.dismiss()
            }
        } catch (e: Exception) {
            DevLog.log("UpgradeDialog", "dismiss: ${e.message}")
        }
    }

    /**
     * Tries both sources: apkFile from the direct download and downloadApk from the SDK or the
     * constructor; either may be null. Exceptions are logged, so a failed install leaves the
     * install label for another tap.
     */
    private fun install() {
        try {
            apkFile?.let {
                AppUtils.installApp(it)
            }
            downloadApk?.install(context)
        } catch (e: Exception) {
            DevLog.log("UpgradeDialog", "install: ${e.localizedMessage}")
        }

    }

    fun setClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /**
     * Resolves through the dialog's context, so the labels set on the buttons and the labels
     * compared in the click handlers come from the same resources.
     */
    private fun getString(id: Int): String {
        return context.getString(id)
    }

    companion object {
        /**
         * Builds and shows the dialog in one call. It returns the instance even when show was
         * skipped because the activity was not alive.
         */
        @JvmStatic
        fun show(
            activity: Activity,
            isFromMdap:Boolean,
            appUpgradeInfo: Upgrade?,
            appVersionInfo: AppVersionInfo?,
            apk: DownloadedApk?,
            pageName: String?
        ): _UserUpgradeDialog {
            val upgradeDialog = _UserUpgradeDialog(activity,isFromMdap,appUpgradeInfo, appVersionInfo, apk, pageName)
            upgradeDialog.show()
            return upgradeDialog
        }
    }

    /**
     * Only cancel clicks are reported; confirm clicks are handled entirely inside the dialog.
     */
    interface OnClickListener {
        fun onCancel(dialog: _UserUpgradeDialog)
    }

}
