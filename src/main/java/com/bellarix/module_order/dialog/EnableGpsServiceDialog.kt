/*
 * Shows a dialog asking the user to turn on location services, with the system's location
 * permission-group icon and a cancel button and a go-to-settings button. The class form builds its
 * views in onCreate: initView fills the view fields and sets the icon, and then initListener wires
 * the buttons, so the listeners never see the fields before they are set. The companion's
 * showEnableGpsDialog builds a separate AlertDialog from the same layout. Both forms take a
 * positive callback and run it on the go-to-settings tap.
 */
package com.bellarix.module_order.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.module_order.R

/**
 *  提示开启定位服务的弹窗
 **/

class EnableGpsServiceDialog(context: Context, val positive: () -> Unit) : BaseGrayThemeDialog(context, R.style.ThemeOverlay_SydaVex_PermissionDialog) {

    /**
     * These view references stay null until onCreate runs initView, which is why every later use
     * goes through ?.
     */
    private var tvPermissionTitle: TextView? = null
    private var ivPermissionIcon: ImageView? = null
    private var tvPermissionText: TextView? = null
    private var tvExplainText: TextView? = null
    private var btnNegative: TextView? = null
    private var btnPositive: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_enable_gps_service)
        initView()
        initListener()
    }

    private fun initView() {
        tvPermissionTitle = findViewById(R.id.tvPermissionTitle)
        ivPermissionIcon = findViewById(R.id.ivPermissionIcon)
        tvPermissionText = findViewById(R.id.tvPermissionText)
        tvExplainText = findViewById(R.id.tvExplainText)
        btnNegative = findViewById(R.id.btn_negative)
        btnPositive = findViewById(R.id.btn_positive)
        // getPermissionGroupInfo throws NameNotFoundException when the system has no such group,
        // and that would abort onCreate.
        val iconResId = context.packageManager.getPermissionGroupInfo(Manifest.permission_group.LOCATION, 0).icon
        ivPermissionIcon?.setImageResource(iconResId)
    }

    private fun initListener() {
        btnNegative?.setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClickView(view)
            // Cancel only closes the dialog and does not run any callback.
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        btnPositive?.setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClickView(view)
            // The dialog itself is not dismissed here, so it stays on screen unless the positive
            // lambda closes it.
            positive.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    companion object {
        @Suppress("DEPRECATION")
        fun showEnableGpsDialog(activity: Activity, positive: () -> Unit): AlertDialog {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_enable_gps_service, null)
            val iconResId = activity.packageManager.getPermissionGroupInfo(Manifest.permission_group.LOCATION, 0).icon
            view.findViewById<ImageView>(R.id.ivPermissionIcon).setImageResource(iconResId)
            val dialog = SydaVexAlertDialogBuilder(activity)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(ResUtil.getString(R.string.i18n_cancel), ::onNegativeClick)
                .setPositiveButton(ResUtil.getString(R.string.i18n_goto_setting), { dialog, which ->
                    positive()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                })
                .show()
            // Sizing runs after show(), once the window exists. The width is 78% of the screen, so
            // a 1080 px wide display gives (1080 × 0.78).toInt() = 842 px, and the height wraps
            // the content.
            dialog.window?.let {
                val metrics = DisplayMetrics()
                it.windowManager?.defaultDisplay?.getMetrics(metrics)
                val lp = dialog.window?.attributes
                lp?.width = (metrics.widthPixels * 0.78f).toInt()
                lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window?.attributes = lp
            }
            return dialog
        }

        /**
         * The cancel button only reports the click for tracking and relies on the builder's
         * default dismiss behaviour.
         */
        private fun onNegativeClick(di: DialogInterface, which: Int) {
            SensorsDataAutoTrackHelper.trackDialog(di, which)
        }
    }

    override fun onStart() {
        super.onStart()
        // super runs first, and then the lifecycle name is passed on as a plain string.
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart")
    }

    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop")
    }
}
