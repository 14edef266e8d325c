package com.bellarix.user.view.new_homepage.strategys_main

import android.content.ContentProvider
import android.content.ContentValues
import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.zenverex.wp.upgrademanager.AppVersionInfo
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.widget.HomeDynamicDiscountPop
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.ads.AdsPopDialog
import com.bellarix.user.view.ads.DialogWeight
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.ads.PriorityPopUpDialogTask
import com.bellarix.user.view.coupon.CouponListDialog
import com.google.gson.Gson
import com.sydavex.upgrade.UpgradeListenerImpl
import com.sydavex.upgrade.UpgradeVM
import com.sydavex.util.XlNewKv
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.bellarix.widget.button.user.XlUserButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home's start-up strategies for a signed-in user: in-app push, popup queue, upgrade dot,
 * screenshot feedback and share (the coupon shortcut: CouponShortcutTest; the push client id: PushClientIdTest). */
@RunWith(RobolectricTestRunner::class)
class MainStrategiesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    private var controller: ActivityController<LauncherActivity>? = null

    // the home is closed after each test: one left open hears the next test's sign-in on the
    // process-wide event bus, and its requests' answers show on the next test's home
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun openHome(): LauncherActivity {
        backend.signIn(PHONE)
        val home = Robolectric.buildActivity(LauncherActivity::class.java).also { controller = it }.setup().get()
        // first start: agreeing to the privacy policy opens the home
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        return home
    }

    @Test
    fun anUnreadPushTaskShowsAsABannerAndIsMarkedRead() {
        backend.server.addPushTask(PHONE, "新人券已到账，快去看看", "xluri-u://melvavex.com/tiny/index?path=/pages/coupon/exchange")
        val home = openHome()
        waitUntil("the banner") { home.findViewById<TextView>(R.id.notification_content)?.text == "新人券已到账，快去看看" }
        waitUntil("the task marked read") { backend.server.unreadPushTasks(PHONE) == 0 }
    }

    @Test
    fun aWeakUpgradeMarksTheMineTab() {
        val home = openHome()
        val redPoint = home.findViewById<View>(R.id.ivRedPoint)
        assertEquals(View.GONE, redPoint.visibility)
        // the upgrade server's answer as the home's upgrade model hears it
        val weak = Gson().fromJson("""{"version":"9.9.0","upgradeType":"weak"}""", AppVersionInfo::class.java)
        UpgradeListenerImpl(home.getViewModeProvider()[UpgradeVM::class.java].mountVersion).onNewVersion(weak)
        waitUntil("the red dot") { redPoint.visibility == View.VISIBLE }
    }

    @Test
    fun queuedPopupsShowTheHeaviestFirstAndTheNextWhenItCloses() {
        val home = openHome()
        val ads = AdsPopDialog(home, Gson().fromJson("""{"adsList":[{"adId":7,"name":"春节特惠"}]}""", AdsListModel::class.java), "1001", "")
        val coupon = CouponListDialog(home, CouponListDialog.Scene.HomeNewUser188, listOf(CouponModel(packetId = "p",
            couponId = "c1", couponCode = "", packetName = "新人礼包", startTime = "", endTime = "2030-01-01", discountType = 1,
            discountRate = "", discountAmount = "500", reachFen = "0", orderTypeLimit = null)), object : CouponListDialog.DialogListener {
            override fun onNegativeClick(dialog: Dialog) {}
            override fun onPositiveClick(dialog: Dialog) {}
            override fun onDismiss(dialog: Dialog) {}
        })
        // as the popup strategy caches an ads pop and a new-user coupon, then releases them together
        PriorityDialogManager.pushCacheDialog(PriorityPopUpDialogTask(DialogWeight.NORMAL, AdsPopDialog::class.java) {
            ads.setCompleteListener(PriorityDialogManager.getCompleteListener())
            ads.show()
        })
        PriorityDialogManager.pushCacheDialog(PriorityPopUpDialogTask(DialogWeight.NEW, CouponListDialog::class.java) {
            coupon.setCompleteListener(PriorityDialogManager.getCompleteListener())
            coupon.show()
        })
        PriorityDialogManager.popCacheAllDialog()

        waitUntil("the coupon dialog") { coupon.isShowing }
        assertFalse(ads.isShowing)
        coupon.findViewById<View>(R.id.btnAccept).performClick()
        waitUntil("the ads pop") { ads.isShowing }
        assertFalse(coupon.isShowing)
    }

    @Test
    fun queuedPopupsOfTheSameWeightShowOneAfterTheOther() {
        val home = openHome()
        val ads = AdsPopDialog(home, Gson().fromJson("""{"adsList":[{"adId":7,"name":"春节特惠"}]}""", AdsListModel::class.java), "1001", "")
        var discountShown = false
        // popups an earlier case left cached or open no longer hold the queue
        PriorityDialogManager.clearCacheDialog()
        PriorityDialogManager.getCompleteListener().invoke()
        // as the popup strategy caches an ads pop and a dynamic discount pop, both of normal weight
        PriorityDialogManager.pushCacheDialog(PriorityPopUpDialogTask(DialogWeight.NORMAL, AdsPopDialog::class.java) {
            ads.setCompleteListener(PriorityDialogManager.getCompleteListener())
            ads.show()
        })
        PriorityDialogManager.pushCacheDialog(PriorityPopUpDialogTask(DialogWeight.NORMAL, HomeDynamicDiscountPop::class.java) {
            discountShown = true
        })
        PriorityDialogManager.popCacheAllDialog()

        waitUntil("the ads pop") { ads.isShowing }
        assertFalse(discountShown)
        ads.findViewById<View>(R.id.btn_close).performClick()
        waitUntil("the dynamic discount pop") { discountShown }
        PriorityDialogManager.getCompleteListener().invoke()
    }

    @Test
    fun withNotificationsOffTheHomeGuideLeadsToTheSettings() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        XlNewKv.putCommon("xl.flag_of_first_main_coupon", false) // the first start's coupon popup is past
        openHome()
        var guide: View? = null
        waitUntil("the notification guide") {
            guide = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing }?.findViewById(R.id.btnGoSettings)
            guide != null
        }
        val words = listOf(R.id.btnCancel, R.id.btnGoSettings).map { guide!!.rootView.findViewById<XlUserButton>(it).getText().text.toString() }
        assertEquals(listOf("取消", "去设置"), words)
        guide!!.performClick()
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.action == "android.settings.APP_NOTIFICATION_SETTINGS" })
    }

    @Test
    fun aScreenshotOnTheHomeOffersFeedback() {
        val home = screenshotOnHome()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.feedback_btn).performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(CommonWebViewV2Activity::class.java.name, web.component?.className)
        assertEquals("意见反馈", web.getStringExtra("title"))
    }

    @Test
    fun aScreenshotIsSharedOnlyOnAPhoneWithWeChat() {
        screenshotOnHome()
        val share = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.share_btn)
        WXAPIFactory.SENT.clear()
        share.performClick()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "请安装微信APP后才能进行分享截图" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        share.performClick()
        waitUntil("the picture sent to WeChat") { synchronized(WXAPIFactory.SENT) { WXAPIFactory.SENT.any { (it as? SendMessageToWX.Req)?.message?.mediaObject is WXImageObject } } }
    }

    /** Takes a screenshot on the home; returns the home with the screenshot popup showing. */
    private fun screenshotOnHome(): LauncherActivity {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val shot = File(app.cacheDir, "Pictures/Screenshots/Screenshot_home.png").apply { parentFile!!.mkdirs() }
        shot.outputStream().use { Bitmap.createBitmap(108, 234, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        Gallery.latest = shot.path
        val home = openHome()

        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)

        waitUntil("the screenshot popup") { shadowOf(app).latestPopupWindow?.isShowing == true }
        return home
    }

    /** The phone's gallery: its newest image is the screenshot just taken. */
    class Gallery : ContentProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val now = System.currentTimeMillis()
            return MatrixCursor(projection).apply { addRow(arrayOf<Any?>(latest, now, now / 1000, 1080, 2340)) }
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            var latest: String? = null
        }
    }

    companion object {
        private const val PHONE = "13812345670"
    }
}
