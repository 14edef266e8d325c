/*
 * Watches for device screenshots while the app is in the foreground, stamps each one with a footer
 * of user and order details, saves it to the gallery and shows it in a pop-up. onCreate subscribes
 * to SCREEN_SHOT_SWITCH_BUS and registers an app foreground/background listener. onStart and
 * onForeground start ScreenShotManager only when the switch is on and READ_EXTERNAL_STORAGE is
 * granted; onBackground and onDestroy stop it. For each reported file path, the callback needs a
 * logged-in user and WRITE_EXTERNAL_STORAGE. It then decodes the file, reads an id from the top
 * activity, builds DrawItemEntity rows and passes them to DrawOnScreenShot, whose result is saved
 * through MediaStore. screenshotSetDefaultState is the shared switch value that every start path
 * reads.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import android.content.Context
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.lifecycle.LifecycleOwner

import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.sensor.screenshotModuleExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.checkAndReqPermission
import com.sydavex.base.util.SCREEN_SHOT_SWITCH_BUS
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.permission.isUnGrantPermission
import com.sydavex.util.DateUtil
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.XLLiveEventBus
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import com.bellarix.user.view.screen_shot.DrawItemEntity
import com.bellarix.user.view.screen_shot.DrawOnScreenShot
import com.bellarix.user.view.screen_shot.PopWindowUtil
import com.bellarix.user.view.screen_shot.ScreenShotManager

import java.io.File

class ScreenShotEventStrategy(private val delegate: IMainDelegate, private val shareVm: MainShareVM?) :
    IMainBaseStrategy() {

    /**
     * Switch state, seeded from the stored "screenshot_set_default_state" value with true as the
     * default; the elvis also maps a null read to true. Bus events change it only in memory.
     */
    private var screenshotSetDefaultState =
        XlNewKv.getCommon("screenshot_set_default_state", true) ?: true

    /**
     * Kept in a field so onDestroy can unregister the same instance; the !! there relies on
     * onCreate having run first.
     */
    private var onAppStatusChangedListener: Utils.OnAppStatusChangedListener? = null

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Ignores its arguments; all work is driven by the lifecycle callbacks below.
     */
    override fun handle(vararg data: Any?) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A true event starts listening without the permission check used in onStart. A null event
        // leaves the stored switch unchanged but still stops listening, since only true starts it.
        XLLiveEventBus.observeForever<Boolean?>(this, SCREEN_SHOT_SWITCH_BUS) {
            XLSensors.logger().createOffline()
                .i("ScreenShotEventStrategy", "截屏反馈开关：${it}")
            it?.let {
                screenshotSetDefaultState = it
            }
            if (it == true) {
                listenScreenShotEvent(delegate.activity().applicationContext)
            } else {
                ScreenShotManager.getInstance().stopListen()
            }
        }

        // Each return to the foreground re-checks both the switch and the read permission, so a
        // permission revoked while away stops listening rather than restarting it.
        onAppStatusChangedListener = object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity?) {
                if (screenshotSetDefaultState && checkPermission()) {
                    listenScreenShotEvent(delegate.activity().applicationContext)
                } else {
                    ScreenShotManager.getInstance().stopListen()
                }
            }

            override fun onBackground(activity: Activity?) {
                ScreenShotManager.getInstance().stopListen()
            }
        }
        onAppStatusChangedListener?.let {
            AppUtils.registerAppStatusChangedListener(it)
        }
    }

    /**
     * Repeats the foreground decision so a start can happen even before any app-status event
     * arrives.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        XLSensors.logger().createOffline()
            .i("ScreenShotEventStrategy", "截图功能开关是否打开：${screenshotSetDefaultState}")
        if (screenshotSetDefaultState && checkPermission()) {
            listenScreenShotEvent(delegate.activity().applicationContext)
        } else {
            ScreenShotManager.getInstance().stopListen()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removing the bus observer before stopping means a late switch event cannot start
        // listening again after teardown.
        XLLiveEventBus.removeObserver(this)
        ScreenShotManager.getInstance().stopListen()
        AppUtils.unregisterAppStatusChangedListener(onAppStatusChangedListener!!)
    }

    /**
     * Negates isUnGrantPermission, so true means READ_EXTERNAL_STORAGE is granted. Write
     * permission is not checked here; it is requested per screenshot in listenScreenShotEvent.
     */
    private fun checkPermission(): Boolean {
        val isReadExternalPermission =
            !isUnGrantPermission(listOf("android.permission.READ_EXTERNAL_STORAGE"))
        XLSensors.logger().createOffline()
            .i("ScreenShotEventStrategy", "是否有读取外部存储权限：${isReadExternalPermission}")
        return isReadExternalPermission
    }

    private fun listenScreenShotEvent(context: Context?) {
        context ?: return

        // Three paths call this method: the bus, onStart and onForeground. Checking listenState
        // keeps those repeated calls from registering a second listener.
        if (ScreenShotManager.getInstance().listenState) return
        ScreenShotManager.getInstance()
            .startListen(context) {
                XLSensors.logger().createOffline().i(
                    "ScreenShotEventStrategy",
                    "topActivity:${ActivityUtils.getTopActivity()?.localClassName}"
                )


                // Screenshots taken while logged out are ignored, with no permission prompt.
                if (XLAccountManager.getInstance().isLoggedIn() == false) {
                    return@startListen
                }
                // 如果没有存储权限，先进行权限申请
                checkAndReqPermission(
                    delegate.activity() as LifecycleOwner,
                    listOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    mapOf(
                        "STORAGE" to ResUtil.getString(
                            R.string.i18n_setting_permission_storage
                        )
                    )
                ) { isGranted ->
                    if (isGranted) {
                        // The lambda parameter is the screenshot file path. decodeFile returns
                        // null for an unreadable file, and handleScreenShotEvent then returns
                        // early.
                        handleScreenShotEvent(context, BitmapFactory.decodeFile(it))
                    }
                }
            }
    }

    /**
     * Returns without drawing when the bitmap is null or the top activity is null or finishing.
     * Otherwise it picks an id from the page on screen and builds the footer.
     */
    fun handleScreenShotEvent(context: Context, bitmap: Bitmap?) {
        bitmap ?: return

        val topActivity = ActivityUtils.getTopActivity()
        topActivity ?: return

        if (topActivity.isActivityFinished()) return

        // Gets at most one entry. The first three branches add "" when no id is available, and
        // that still counts as non-empty in setConcatList, so an order-id row is drawn. The else
        // branch adds nothing, so no order-id row appears.
        val orderId = mutableListOf<String>()
        // 页面类型
        when {
            // Needs both conditions: the host activity on top with the INDEX tab selected. Other
            // tabs of the host activity fall through to else.
            topActivity == delegate.activity() && delegate.activity()
                .currentTabIndex() == MainTab.INDEX.ordinal -> {
                screenshotModuleExpo("首页")
                // 未完成订单的订单号
                orderId.add(shareVm?.checkHasUnFinishOrderModel?.value?.orderId ?: "")
            }


            // Compares exact classes, so a subclass of NewOrderDetailActivity falls to the else
            // branch.
            topActivity::class.java == NewOrderDetailActivity::class.java -> {
                screenshotModuleExpo("订单详情页")
                orderId.add(
                    (topActivity as NewOrderDetailActivity).vm().orderInfoValue?.orderId ?: ""
                )
            }

            // On this page the id shown is the price calculation id, not an order id, and the
            // exposure is reported under the same module name as the else branch.
            topActivity::class.java == NewOrderConfirmActivity::class.java -> {
                orderId.add(
                    (topActivity as NewOrderConfirmActivity).vm().priceCalcResult()?.priceCalcId
                        ?: ""
                )
                screenshotModuleExpo("其他页面")
            }

            else -> {
                screenshotModuleExpo("其他页面")
            }
        }
        jointScreenShot(context, bitmap, setConcatList(orderId))
    }

    /**
     * Builds footer rows in a fixed order: time, version, city, user id and order ids. Only the
     * time row is unconditional, so the list is never empty.
     */
    private fun setConcatList(orderIds: List<String>): List<DrawItemEntity> {
        val list = mutableListOf<DrawItemEntity>()

        val screenshotTime = DateUtil.currentDateTime()
        val currentLocation = LocalCommonRepository.getLocatedCity()
        DevLog.logD("",
            "Stop: ${currentLocation}"
        )

        val userId = XLAccountManager.getInstance().loadUserInfo()?.userId.toString()
        XLSensors.logger().createOffline().i(
            "ScreenShotEventStrategy",
            "拼接的信息： 时间->${screenshotTime}; 定位->${currentLocation?.city}; 用户id->${userId}; 订单ids->${orderIds.joinToString { it }}"
        )
        list.add(DrawItemEntity(R.drawable.main_ic_screenshot_time, listOf(screenshotTime)))
        val appVersion = AppUtils.getAppVersionName()
        // The version row is skipped when the version name is empty.
        if (appVersion.isNotEmpty()) {
            list.add(
                DrawItemEntity(
                    R.drawable.main_ic_screenshot_version,
                    listOf("V${appVersion}")
                )
            )
        }
        // The city row is skipped when the located city is null or its name is null or empty.
        if (currentLocation?.city.isNullOrEmpty() == false) {
            list.add(
                DrawItemEntity(
                    R.drawable.main_ic_screenshot_location,
                    listOf(currentLocation?.city ?: "")
                )
            )
        }
        if (userId.isNotEmpty()) {
            list.add(
                DrawItemEntity(
                    R.drawable.main_ic_screenshot_driver_id,
                    listOf(userId)
                )
            )
        }

        // The order-id row carries the whole list as its text lines, which jointScreenShot counts
        // for extra height because this is the last row.
        if (orderIds.isNotEmpty()) {
            val listOfOrderId = orderIds
            list.add(
                DrawItemEntity(
                    R.drawable.main_ic_screenshot_order_id,
                    listOfOrderId
                )
            )
        }
        return list
    }

    /**
     * Footer height in dp is 12 + 17 per row, plus a fixed 28, plus 21 for each text line after
     * the first in the last row. For example, five rows with one order id give 5*12 + 28 + 5*17 =
     * 173 dp. With two ids in the last row it is 194 dp.
     */
    private fun jointScreenShot(
        context: Context,
        bitmap: Bitmap,
        concatList: List<DrawItemEntity>
    ) {
        // 拼接区域高度，单位dp
        val concatHeight: Int = if (concatList.isNotEmpty()) {
            (concatList.size * 12 + 28 +
                    concatList.size * 17 +
                    (concatList.last().textContent.size - 1) * 21).also {
                XLSensors.logger().createOffline()
                    .i(
                        "ScreenShotEventStrategy",
                        "concatHeight:${it} dp"
                    )
            }
        } else {
            // Not reached from handleScreenShotEvent, because setConcatList always adds the time
            // row.
            0
        }
        // The callback receives the composed bitmap. It is saved with the host activity as context
        // but shown over whatever activity is then on top. The path that saveBitmap returns is not
        // used.
        DrawOnScreenShot(context).drawOnPicture(bitmap, concatHeight.toFloat(), concatList) {
            XLSensors.logger().createOffline()
                .i("ScreenShotEventStrategy", "截图拼接成功")
            saveBitmap(delegate.activity(), it)
            PopWindowUtil.getInstance().showTopPop(ActivityUtils.getTopActivity(), it)
        }
    }


    /**
     * Inserts a JPEG into MediaStore under DCIM and returns the file path. On Android Q and later
     * the path stays empty, because the location is given as RELATIVE_PATH instead of an absolute
     * DATA path.
     */
    private fun saveBitmap(context: Context?, bitmap: Bitmap): String {
        var path = ""
        try {
            val contentValues = ContentValues().apply {
                // The name comes from the current time in milliseconds, for example
                // "xl_<millis>.jpg".
                val saveName = "xl_${System.currentTimeMillis()}.jpg"
                put(MediaStore.Images.Media.DISPLAY_NAME, saveName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                } else {
                    path =
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + saveName
                    put(MediaStore.Images.Media.DATA, path)
                }
            }
            // 使用MediaStore插入新的图像
            val saveUri = context?.contentResolver?.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            XLSensors.logger().createOffline().i("ScreenShotEventStrategy", "截图保存路径: $saveUri")

            // A stream is opened only when the insert returned a URI; a null context leaves both
            // values null.
            val outputStream = saveUri?.let { context?.contentResolver?.openOutputStream(it) }

            // 如果成功打开输出流，则将Bitmap编码为JPEG格式到输出流中
            if (saveUri != null && outputStream != null) {
                // use closes the stream after the write, even when compress throws. Quality 100 is
                // the highest JPEG setting.
                outputStream.use {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                        XLSensors.logger().createOffline()
                            .i("ScreenShotEventStrategy", "截图保存成功")
                        // Applies the same values to the row again once the bytes are written.
                        context?.contentResolver?.update(saveUri, contentValues, null, null)
                    } else {
                        XLSensors.logger().createOffline()
                            .e("ScreenShotEventStrategy", "截图保存失败")
                    }
                }
            } else {
                // Reached when the insert returned no URI or no stream could be opened; the
                // message mentions only the URI.
                XLSensors.logger().createOffline()
                    .e("ScreenShotEventStrategy", "截图保存失败,saveUri is null")
            }
        } catch (ex: Exception) {
            // Any exception, such as a missing storage permission, is logged and swallowed. Below
            // Q the path may already be set and is returned even though nothing was written.
            XLSensors.logger().createOffline()
                .e("ScreenShotEventStrategy", "截图保存异常，Exception:$ex")
        }
        return path
    }
}
