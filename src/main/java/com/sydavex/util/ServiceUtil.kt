/*
 * Puts a service in the foreground with a blank notification, only on API 24 and below.
 */
package com.sydavex.util

import android.app.Notification
import android.app.Service
import android.os.Build

fun startForegroundCompat(service: Service) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
        service.startForeground(XL_NOTIFICATION_ID, Notification())
    }
}
