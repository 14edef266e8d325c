package com.sydavex.mine.setting

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zenverex.wp.upgrademanager.UpgradeEnv
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.sydavex.base.config.cscTel
import com.sydavex.base.config.personalInfo
import com.sydavex.mine.setting.common.CommonSettingActivity
import com.sydavex.mine.setting.systempermission.SystemPermissionActivity
import com.sydavex.util.XlNewKv
import com.sydavex.util.getAppVersionName
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen (as the Mine tab opens it) and the pages its rows lead to, each with its title. */
@RunWith(RobolectricTestRunner::class)
class SettingSubPagesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun settings(): SettingActivity {
        TheRouter.init(app)
        TheRouter.build("sydavex://setting/home").navigation(app)
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun textView(page: Activity, text: String): TextView? {
        fun find(v: View): TextView? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(page.window.decorView)
    }

    /** Taps what shows this word, as a user would (the row around it takes the tap). */
    private fun tap(page: Activity, text: String) {
        var v: View = textView(page, text) ?: throw AssertionError("no \"$text\" on ${page.javaClass.simpleName}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** Taps the row, opens the page it starts and checks the page's title. */
    private fun <T : Activity> open(page: Activity, row: String, type: Class<T>, title: String = row): T {
        tap(page, row)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { assertNotNull(title, textView(it, title)) }
    }

    @Test
    fun aboutShowsTheVersionAndContactUsDialsTheServiceNumber() {
        val about = open(settings(), "关于我们", AboutUsActivity::class.java)
        assertEquals(about.getAppVersionName(), about.mBinding.tvVersion.text.toString())
        val contact = open(about, "联系我们", ContactUsActivity::class.java)
        assertTrue(textView(contact, cscTel())!!.parent === textView(contact, "客服电话")!!.parent)
        tap(contact, "客服电话")
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + cscTel(), dial.dataString)
    }

    @Test
    fun versionNotesShowTheUpgradeDataOfTheInstalledVersion() {
        // the upgrade host of the host table (the app's own upgrade check builds it for https:443)
        UpgradeEnv("http", "127.0.0.1", backend.server.port())
        backend.server.addReleaseNote(app.getAppVersionName(), "新增行程分享")
        backend.server.addReleaseNote(app.getAppVersionName(), "修复若干问题")
        val about = open(settings(), "关于我们", AboutUsActivity::class.java)
        val page = open(about, "版本介绍", VersionDesActivity::class.java)
        waitUntil("the release notes") { page.mBinding.tvContent.text.isNotEmpty() }
        assertEquals("新增行程分享\n修复若干问题", page.mBinding.tvContent.text.toString())
    }

    @Test
    fun personalInformationListOpensWhileTheHuaweiAndUpgradeRowsStayHidden() {
        val page = settings()
        // not a Huawei build and no new version: no 允许关联启动 switch, no 立即更新
        assertNull(textView(page, "允许关联启动"))
        assertNull(textView(page, "立即更新"))
        tap(page, "个人信息收集清单")
        val web = shadowOf(app).nextStartedActivity
        assertEquals(CommonWebViewV2Activity::class.java.name, web.component!!.className)
        assertEquals("个人信息收集清单", web.getStringExtra("title"))
        assertEquals(personalInfo(), web.getStringExtra("url"))
    }

    @Test
    fun clearCacheEmptiesTheCache() {
        java.io.File(app.cacheDir, "picture.jpg").writeBytes(ByteArray(300_000))
        val page = settings()
        waitUntil("the cache size") { page.mBinding.item2Text.text.isNotEmpty() }
        tap(page, "清理缓存")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the cache cleared") { page.mBinding.item2Text.text.toString() == "0M" }
        assertFalse(java.io.File(app.cacheDir, "picture.jpg").exists())
    }

    @Test
    fun adPersonalisationShowsAndChangesTheServersSwitch() {
        backend.signIn()
        XlNewKv.putCommon("personalized_advertising_settings", false)
        val page = open(settings(), "个性化推荐管理", RecommendManagerActivity::class.java)
        waitUntil("the server's switch shown") { XlNewKv.getBooleanCommon("personalized_advertising_settings") }
        assertTrue(page.mBinding.scSwitch.isChecked)
        assertEquals(1, backend.server.received("ads.personalized.switch.detail"))

        // a tap: pressed, toggled, released
        page.mBinding.scSwitch.isPressed = true
        page.mBinding.scSwitch.performClick()
        page.mBinding.scSwitch.isPressed = false
        waitUntil("the saved choice") { !XlNewKv.getBooleanCommon("personalized_advertising_settings") }
        assertEquals(1, backend.server.received("ads.personalized.switch.update"))
    }

    @Test
    fun generalSettingsTurnsScreenshotFeedbackOff() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = open(settings(), "通用设置", CommonSettingActivity::class.java)
        assertTrue(page.mBinding.switchScreenshot.isChecked)

        tap(page, "截屏反馈")
        assertFalse(page.mBinding.switchScreenshot.isChecked)
        assertEquals(false, XlNewKv.getCommon("screenshot_set_default_state", true))
    }

    @Test
    fun generalSettingsNamesARefusedStorageOnTheWayToTheSettings() {
        val page = open(settings(), "通用设置", CommonSettingActivity::class.java)
        // the lock-screen row is off unless the operator turns it on
        assertNull(textView(page, "锁屏显示行程"))
        tap(page, "截屏反馈")
        val explain = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the system asks; the user refuses storage, and the way to the settings names it in words
        systemAnswers(page, PackageManager.PERMISSION_DENIED)
        val forward = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("请前往【设置】中开启以下权限\n存储", shadowOf(forward).message.toString())
        assertEquals("去设置", forward.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        // back from the settings, the user turns it on again and allows storage this time: on, with no way to the settings
        forward.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.mBinding.switchScreenshot.isChecked)
        tap(page, "截屏反馈")
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        systemAnswers(page, PackageManager.PERMISSION_GRANTED)
        assertTrue(page.mBinding.switchScreenshot.isChecked)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The user's answer in the system's permission dialog, handed back as the system does: as the result of its dialog. */
    private fun systemAnswers(page: Activity, result: Int) {
        val request = shadowOf(page).lastRequestedPermission
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val asked = generateSequence { shadowOf(page).nextStartedActivityForResult }.last { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { result }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun systemPermissionsListSixRowsThatOpenTheAppsSettings() {
        val page = open(settings(), "系统权限管理", SystemPermissionActivity::class.java)
        val list = page.mBinding.rvSystemPermission
        assertEquals(6, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(2).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
