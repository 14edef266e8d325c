/*
 * Shows a dialog that explains why a runtime permission is requested. The dialog sits at the top
 * of the screen at 90% of the screen width and cannot be cancelled by the user. The companion
 * show() builds and shows it. update() then looks up the permission's title and body and writes
 * them into the two text views that onCreate found. show() and dismiss() act only while the owning
 * activity is alive and log any exception instead of throwing it. Start and stop are reported to
 * ArgusHookContractOwner.
 */
package com.sydavex.foundation.ui.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sydavex.foundation.R
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.ActivityUtils

class PermissionExplainDialog private constructor(ctx: Activity) : Dialog(ctx) {

    private var tvTitle: TextView? = null
    private var tvMsg: TextView? = null

    companion object{
        @JvmStatic
        fun show(ctx: Activity) = PermissionExplainDialog(ctx).also { it.show() }

        /**
         * 得到对应权限的说明
         * @return title->content
         */
        fun getExplanation(permission: String) = when (permission) {
            // Coarse and fine location share one text, as do read and write storage and read and
            // write contacts; any other permission gets a generic title with an empty body.
            Manifest.permission.ACCESS_FINE_LOCATION -> ACCESS_FINE_LOCATION
            Manifest.permission.READ_EXTERNAL_STORAGE -> EXTERNAL_STORAGE
            Manifest.permission.ACCESS_COARSE_LOCATION -> ACCESS_FINE_LOCATION
            Manifest.permission.READ_PHONE_STATE -> READ_PHONE_STATE
            Manifest.permission.WRITE_CONTACTS -> CONTACTS
            Manifest.permission.CAMERA -> CAMERA
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> EXTERNAL_STORAGE
            Manifest.permission.RECORD_AUDIO -> RECORD_AUDIO
            Manifest.permission.READ_CONTACTS -> CONTACTS
            else -> "权限使用说明" to ""
        }

        private val READ_PHONE_STATE = "设备权限使用说明" to "记录您的手机状态与身份状态"
        private val CONTACTS = "通讯录权限使用说明" to "我们需要获取你的通讯录权限，方便你快速添加联系人手机号"
        private val EXTERNAL_STORAGE = "存储权限使用说明" to "便于反馈问题或意见时上传图片"
        private val CAMERA = "相机权限使用说明" to "便于使用相机拍摄照片"
        private val ACCESS_FINE_LOCATION = "位置权限使用说明" to "用于定位你的当前位置，推荐周围地点，方便司机更好的接客"
        private val RECORD_AUDIO = "录音权限使用说明" to "用于聊天发送语音和使用相机录像时录制声音"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_common_base_dialog_permission_explain)

        tvTitle = findViewById(R.id.tv_title)
        tvMsg = findViewById(R.id.tv_msg)
    }

    fun update(permission: String) {
        // The pair's first element is the title and the second is the body, e.g. CAMERA gives the
        // camera title and the text about taking photos. If onCreate never ran because show() was
        // skipped, both views are still null and nothing is written.
        val (title, content) = getExplanation(permission)
        tvTitle?.text = title
        tvMsg?.text = content
    }

    override fun onStart() {
        // Start is reported before the base onStart, while onStop reports after the base call.
        ArgusHookContractOwner.dispatchDialogLifecycle(this, "onStart")
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val attributes = window?.attributes
        attributes?.dimAmount = 0.5f
        attributes?.gravity = Gravity.TOP
        // For example, a 1080-pixel-wide display gives a dialog 972 pixels wide.
        attributes?.width = (dm.widthPixels * 0.9f).toInt()
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
    }

    override fun show() {
        try {
            // Showing is skipped when the context's activity is no longer alive, and a failure is
            // logged rather than crashing the caller.
            if (ActivityUtils.isActivityAlive(context)) {
                super.show()
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    override fun dismiss() {
        try {
            if (ActivityUtils.isActivityAlive(context)) {
                super.dismiss()
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.dispatchDialogLifecycle(this, "onStop")
    }
}
