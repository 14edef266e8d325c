/*
 * Posts notifications that open the activity named by getExternalActivityName when tapped. Both
 * functions return silently when notifications are disabled, and both pass the app launcher mipmap
 * for both icon arguments. The push variant also puts a flag and its payload on the intent, so the
 * opened activity can tell that a push was tapped.
 */
package com.sydavex.base.util

import android.content.Context
import android.content.Intent
import com.sydavex.base.R
import com.sydavex.base.delegate.getExternalActivityName
import com.sydavex.util.createPendingIntent
import com.sydavex.util.showMsgNotification
import com.bellarix.llandroidutilcode.util.NotificationUtils

const val PUSH_DATA = "data"
const val PUSH_FLAG = "isGT"

/**
 * push 通知
 */
fun showPushNotification(
        context: Context,
        title: String?,
        content: String?,
        payloadStr: String,
        ntfType:String = "flag_default_notification",
        intentExtra: Intent.() -> Unit = {}
) {
    if (!NotificationUtils.areNotificationsEnabled()) return
    // A push with a null or empty title or content is dropped without showing anything.
    if (title.isNullOrEmpty() || content.isNullOrEmpty()) return
    // 1、创建PendingIntent
    val pendingIntent = createPendingIntent(context, getExternalActivityName()) {
        putExtra(PUSH_FLAG, true)
        putExtra(PUSH_DATA, payloadStr)
        // Runs after the two push extras are set, so a caller's block can overwrite PUSH_FLAG or
        // PUSH_DATA.
        intentExtra(this)
    }

    showMsgNotification(
            context,
            title,
            content,
            pendingIntent,
            R.mipmap.module_base_app_launcher,
            R.mipmap.module_base_app_launcher,
            ntfType
    )
}

/**
 * 显示通知栏
 */
fun showNormalNotification(
        context: Context,
        title: String,
        content: String,
        notificationType :String = "flag_default_notification",
        intentExtra: Intent.() -> Unit = {}
) {
    // Unlike the push variant, title and content are not checked and no push extras are added.
    if (!NotificationUtils.areNotificationsEnabled()) return
    showMsgNotification(
            context,
            title,
            content,
            createPendingIntent(context, getExternalActivityName(), intentExtra),
            R.mipmap.module_base_app_launcher,
            R.mipmap.module_base_app_launcher,
            notificationType
    )
}
