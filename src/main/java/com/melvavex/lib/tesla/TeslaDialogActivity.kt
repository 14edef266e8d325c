package com.melvavex.lib.tesla

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import com.therouter.TheRouter

/**
 * Route sydavex://tesla/alert: a common alert built from the route extras (filled by
 * TeslaDialogActivity__TheRouter__Autowired). Each button opens its route, if any, and closes the
 * page; with force = 1 back and outside taps cannot close it.
 */
class TeslaDialogActivity : Activity() {
    @JvmField
    var preActivity: Activity? = null

    @JvmField
    var force: Int = 0

    @JvmField
    var type: Int = 0

    @JvmField
    var title: String? = null

    @JvmField
    var content: String? = null

    @JvmField
    var leftButtonText: String? = null

    @JvmField
    var leftButtonPath: String? = null

    @JvmField
    var rightButtonText: String? = null

    @JvmField
    var rightButtonPath: String? = null

    @JvmField
    var permissionJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TheRouter.inject(this)
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(force != 1)
            .setOnDismissListener { finish() }
        if (!TextUtils.isEmpty(leftButtonText)) {
            builder.setNegativeButton(leftButtonText) { _, _ -> open(leftButtonPath) }
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            builder.setPositiveButton(rightButtonText) { _, _ -> open(rightButtonPath) }
        }
        builder.show()
    }

    private fun open(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            TheRouter.build(path).navigation(this)
        }
        finish()
    }
}
