package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * Starts intents and asks permissions from an Activity or a Fragment host, so results come back
 * to the host's own callbacks.
 */
internal class SystemIntentHost(private val host: Any) {

    val context: Context?
        get() = when (host) {
            is Activity -> host
            is Fragment -> host.context
            else -> null
        }

    fun startForResult(intent: Intent, requestCode: Int) {
        when (host) {
            is Activity -> host.startActivityForResult(intent, requestCode)
            is Fragment -> host.startActivityForResult(intent, requestCode)
        }
    }

    fun isGranted(permissions: Array<String>): Boolean {
        val ctx = context ?: return false
        return permissions.all { ctx.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        when (host) {
            is Activity -> host.requestPermissions(permissions, requestCode)
            is Fragment -> host.requestPermissions(permissions, requestCode)
        }
    }
}
