package com.sydavex.upgrade

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * 安装包下载进度通知
 */
class DownloadNotificationHelper(context: Context) {

    private val appContext = context.applicationContext ?: context

    private val manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    private var builder: Notification.Builder? = null

    fun initNotification(iconId: Int) {
        val b = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(appContext, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(appContext)
        }
        builder = b.setSmallIcon(iconId)
            .setContentTitle(CHANNEL_NAME)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(100, 0, false)
        manager?.notify(NOTIFICATION_ID, builder?.build())
    }

    /**
     * @param progress 0 to 100
     */
    fun updateProgress(progress: Int) {
        val b = builder ?: return
        b.setProgress(100, progress.coerceIn(0, 100), false).setContentText("$progress%")
        manager?.notify(NOTIFICATION_ID, b.build())
    }

    fun cancelNotification() {
        builder = null
        manager?.cancel(NOTIFICATION_ID)
    }

    companion object {
        private const val CHANNEL_ID = "app_upgrade_download"
        private const val CHANNEL_NAME = "新版本下载"
        private const val NOTIFICATION_ID = 0x5547
    }
}
