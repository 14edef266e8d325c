/*
 * Builds and posts this app's notifications and reads the user's notification settings. On Android
 * O and later every notification must name a channel, so each posting path registers its channel
 * before building. createNotification makes a silent, undismissable notification on the default
 * channel for a foreground service. showMsgNotification maps a flag string to one of four channels
 * and creates that channel at low or high importance. createPendingIntent supplies the tap action
 * for both. The other functions read channel importance or open the system settings page.
 */
package com.sydavex.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.RomUtils

const val FLAG_DEFAULT_NOTIFICATION = "flag_default_notification"
const val FLAG_IM_NOTIFICATION = "flag_im_notification"
const val FLAG_RESPONSIBILITY_NOTIFICATION = "flag_responsibility_notification"
const val FLAG_ORDER_NOTIFICATION = "flag_order_notification"
/**
 * createNotification (default importance, silent) and createNotificationChannel (low importance,
 * lights and vibration) both register this id; Android keeps the sound, light and vibration
 * settings a channel had when first created, so whichever call runs second does not apply its own.
 */
private const val NOTIFICATION_CHANNEL_ID = "10000"
private const val NOTIFICATION_CHANNEL_NAME = "小拉出行消息通知"
private const val IM_CHANNEL_ID = "im_system"
private const val IM_CHANNEL_NAME = "即时聊天消息"
private const val RESPONSIBILITY_CHANNEL_ID = "responsibility_sys"
private const val RESPONSIBILITY_CHANNEL_NAME = "判责通知"
private const val ORDER_CHANNEL_ID = "high_system"
private const val ORDER_CHANNEL_NAME = "订单通知"


/**
 * Offset added to every request code from createPendingIntent, so those codes start above this
 * value.
 */
private const val RANDOM_NUM = 10000

/**
 * Group key used by notifyService, and by both builders when the caller gives no group and
 * isSpecialDevice is true.
 */
private const val NOTIFICATION_GROUP = "xl"

/**
 * notifyService passes the literal 10, which equals this id.
 */
const val XL_NOTIFICATION_ID = 10

/**
 * Wraps an Intent for the activity class openClassName in this app's package; params lets the
 * caller add extras or flags before wrapping. A null or empty class name throws
 * IllegalArgumentException.
 */
fun createPendingIntent(
    context: Context,
    openClassName: String?,
    params: (Intent.() -> Unit) = {}
): PendingIntent {
    openClassName.let {
        if (it.isNullOrEmpty()) {
            throw IllegalArgumentException("createPendingIntent class name is empty")
        }
    }
    // Android treats two PendingIntents for the same component as one when their request codes
    // match, and FLAG_UPDATE_CURRENT would then overwrite the older one's extras; a fresh code
    // keeps them apart, e.g. nextId 3 gives request code 10003.
    val random = AtomIntegerUtil.nextId() + RANDOM_NUM
    val intent = Intent().apply {
        setClassName(context, openClassName)
        params()
    }
    // The analytics hooks take the same code, intent and flags as getActivity, before and after
    // it, so the tracker can link the PendingIntent to its Intent.
    PushAutoTrackHelper.hookIntentGetActivity(
        context,
        random,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    val pendingIntent =
        PendingIntent.getActivity(context, random, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    PushAutoTrackHelper.hookPendingIntentGetActivity(
        pendingIntent,
        context,
        random,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )
    return pendingIntent
}

/**
 * Returns null only on O and later when the notification service is unavailable. Auto-cancel is
 * off, so tapping does not dismiss it; it is hidden on the lock screen and shows no time.
 */
fun createNotification(
    context: Context,
    openClassName: String,
    iconResSmall: Int,
    iconResLarge: Int,
    contentText: String,
    group: String? = null
): Notification? {

    //创建通知渠道id
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return null
        notificationChannel.importance = NotificationManager.IMPORTANCE_DEFAULT

        //关闭通知声音
        notificationChannel.setSound(null, null)

        //关闭指示灯
        notificationChannel.enableLights(false)

        notificationChannel.lightColor = ResUtil.getColor(R.color.xl_F16622)

        //关闭显示角标
        notificationChannel.setShowBadge(false)

        //是否启用震动
        notificationChannel.enableVibration(false)

        //最后在notificationManager中创建该通知渠道
        notificationManager.createNotificationChannel(notificationChannel)
    }

    // Below O the compat builder ignores the channel id, so the same builder code works on every
    // version.
    val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        .apply {
            setSmallIcon(iconResSmall)
            color = Color.WHITE
            setLargeIcon(BitmapFactory.decodeResource(context.resources, iconResLarge))
            setWhen(System.currentTimeMillis())
            setContentTitle(AppUtils.getAppName())
            setContentText(contentText)
            setAutoCancel(false)
            //锁屏上不显示通知
            setVisibility(NotificationCompat.VISIBILITY_SECRET)
            setContentIntent(createPendingIntent(context, openClassName))
            // 不显示时间
            setShowWhen(false)
            // A caller-given group wins; otherwise only the device matched by isSpecialDevice gets
            // NOTIFICATION_GROUP and the rest stay ungrouped.
            if (!group.isNullOrEmpty()) {
                setGroup(group)
            } else {
                if (isSpecialDevice()) {
                    setGroup(NOTIFICATION_GROUP)
                }
            }
        }
    return builder.build()
}

/**
 * Acts only on O and later, always grouping under NOTIFICATION_GROUP; any Throwable from
 * startForeground or from building the notification is caught and dropped.
 */
fun notifyService(
    context: Service,
    mainActivityName: String,
    iconResSmall: Int,
    iconResLarge: Int,
    contentText: String
) {
    if (AndroidVersion.hasO()) {
        try {
            context.startForeground(
                10,
                createNotification(
                    context,
                    mainActivityName,
                    iconResSmall,
                    iconResLarge,
                    contentText,
                    NOTIFICATION_GROUP
                )
            )
        } catch (tr: Throwable) {
            // 捕获所有错误，startForeground失败时忽略
        }
    }
}

/**
 * True when the user has turned off all notifications for this app.
 */
fun isCloseNotification(context: Context): Boolean =
    !NotificationManagerCompat.from(context).areNotificationsEnabled()

/**
 * Registers the default channel at IMPORTANCE_LOW; returns early without the notification service
 * and does nothing below O.
 */
fun createNotificationChannel(ctx: Context) {
    val notificationManager =
        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager) ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mNotificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        )
        mNotificationChannel.enableLights(true)
        mNotificationChannel.enableVibration(true)
        notificationManager.createNotificationChannel(mNotificationChannel)
    }
}

/**
 * Registers a channel with the caller's id and name at IMPORTANCE_HIGH; showMsgNotification uses
 * it for the IM, responsibility and order flags.
 */
fun createHighLevelNotificationChannel(ctx: Context, channelId: String, channelName: String) {
    val notificationManager =
        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager) ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mNotificationChannel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        mNotificationChannel.enableLights(true)
        mNotificationChannel.enableVibration(true)
        notificationManager.createNotificationChannel(mNotificationChannel)
    }
}

@Suppress("DEPRECATION")
fun showMsgNotification(
    ctx: Context,
    title: String,
    content: String,
    pending: PendingIntent?,
    iconResSmall: Int,
    iconResLarge: Int,
    ntfType: String? = null,
    group: String? = null,
    style: NotificationCompat.Style? = null,
    notificationId: Int? = null
) {
    val notMgr = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        ?: return
    val channelId: String
    // 如果为默认类型则使用默认通道
    if (ntfType == FLAG_DEFAULT_NOTIFICATION) {
        channelId = NOTIFICATION_CHANNEL_ID
        createNotificationChannel(ctx)
    } else {
        val channelInfo = when (ntfType) {
            FLAG_IM_NOTIFICATION -> {
                Pair(IM_CHANNEL_ID, IM_CHANNEL_NAME)
            }
            FLAG_RESPONSIBILITY_NOTIFICATION -> {
                Pair(RESPONSIBILITY_CHANNEL_ID, RESPONSIBILITY_CHANNEL_NAME)
            }
            FLAG_ORDER_NOTIFICATION -> {
                Pair(ORDER_CHANNEL_ID, ORDER_CHANNEL_NAME)
            }
            else -> {
                Pair(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME)
            }
        }

        if (channelInfo.first == NOTIFICATION_CHANNEL_ID) {
            createNotificationChannel(ctx)
            channelId = channelInfo.first
        } else {
            createHighLevelNotificationChannel(ctx, channelInfo.first, channelInfo.second)
            channelId = channelInfo.first
        }
    }
    // Unlike createNotification, this message is dismissed on tap, shows its time, and uses
    // PRIVATE visibility, so a secure lock screen shows it without its content.
    val builder = NotificationCompat.Builder(ctx, channelId).apply {
        setAutoCancel(true)
        setContentTitle(title)
        setWhen(System.currentTimeMillis())
        setContentText(content)
        setTicker(content)
        color = Color.WHITE
        setSmallIcon(iconResSmall)
        setLargeIcon(BitmapFactory.decodeResource(ctx.resources, iconResLarge))
        setShowWhen(true)
        setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        if (pending != null) {
            setContentIntent(pending)
        }
        if (!group.isNullOrEmpty()) {
            setGroup(group)
        } else {
            if (isSpecialDevice()) {
                setGroup(NOTIFICATION_GROUP)
            }
        }
        if (style != null) {
            setStyle(style)
        }
    }
    val notificationIn = builder.build()
    try {
        // Without a caller id, the hash of the current millisecond string is used, so each message
        // gets its own entry instead of replacing the last; passing the same notificationId
        // replaces the earlier one.
        val notificationRealId = notificationId ?: System.currentTimeMillis().toString().hashCode()
        notMgr.notify(notificationRealId, notificationIn)
        PushAutoTrackHelper.onNotify(notMgr, notificationRealId, notificationIn)
    } catch (e: Exception) {
        DevLog.logE(e)
    }
}

/**
 * 打开包对应通知设置页面, 该页面每个app有且仅有一个， 不分channel
 */
fun openNotificationSettings(context: Context, onError: ((Throwable) -> Unit)? = null) {
    // The extras depend on the API level: O and later use the platform EXTRA_APP_PACKAGE key, 5.0
    // to 7.1 use plain app_package and app_uid extras, and older versions fall back to the app
    // details page. Any failure to start the activity goes to onError and is otherwise ignored.
    try {
        val intent = Intent()

        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0及以上
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0-7.1
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            // 5.0以下， 无法跳转到系统设置界面
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    } catch (tr: Throwable) {
        onError?.invoke(tr)
    }

}

/**
 * @return 通知渠道级别
 */
fun getNotificationImportanceByChannel(context: Context, channelId: String): Int {
    // -1000 is the value of IMPORTANCE_UNSPECIFIED and is returned when the channel does not
    // exist, which sets it apart from the real levels 0 to 5.
    val notificationLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getNotificationChannel(context, channelId)?.importance ?: -1000
    } else {
        // 注意低于O版本全局通知都只有一个通道， channelId忽略即可
        if (!isCloseNotification(context)) {
            NotificationManager.IMPORTANCE_DEFAULT
        } else {
            NotificationManager.IMPORTANCE_NONE
        }
    }
    return notificationLevel
}

/**
 * NotificationManagerCompat returns null below O and for an unknown id.
 */
fun getNotificationChannel(context: Context, channelId: String): NotificationChannel? {
    val notificationManager = NotificationManagerCompat.from(context)
    return notificationManager.getNotificationChannel(channelId)
}

/**
 * Matches one model on that ROM; Build.MODEL is compared ignoring case.
 */
private fun isSpecialDevice() =
    (RomUtils.isXiaomi()
            && "MI 8".equals(Build.MODEL, true))
