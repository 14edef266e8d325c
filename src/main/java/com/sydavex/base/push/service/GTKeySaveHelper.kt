/*
 * Top-level helpers that read, write and remove the push ID and vendor ID in XlNewKv env storage
 * under fixed keys, plus one that cancels all of the app's notifications.
 */
package com.sydavex.base.push.service

import android.app.NotificationManager
import android.content.Context

import com.sydavex.util.XlNewKv

const val GT_PUSH_ID = "xl.push_id"
const val GT_VENDOR_ID = "xl.vendor_id"

fun getGtKey(): String? {
    return XlNewKv.getStringEnv(GT_PUSH_ID)
}

fun getVendorId(): String? {
    return XlNewKv.getStringEnv(GT_VENDOR_ID)
}

fun removeGtKey() {
    XlNewKv.removeEnv(GT_PUSH_ID)
}

fun updateGtKey(value: String) {
    XlNewKv.putEnv(GT_PUSH_ID, value)
}

fun updateVendorId(vendorId: String?) {
    // A null or empty vendor ID is ignored, so the stored value is kept.
    if (vendorId.isNullOrEmpty()) return
    XlNewKv.putEnv(GT_VENDOR_ID, vendorId)
}

fun clearNotification(ctx: Context) {
    // as? yields null instead of throwing, and then nothing is cancelled.
    val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    nm?.cancelAll()
}
