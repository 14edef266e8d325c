package com.sydavex.mine.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import cn.zenverex.wp.upgrademanager.UpgradeEnv
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.base.config.cscTel
import com.sydavex.mine.setting.common.CommonSettingActivity
import com.sydavex.mine.setting.systempermission.SystemPermissionActivity
import com.sydavex.util.XlNewKv
import com.sydavex.util.getAppVersionName
import com.therouter.TheRouter
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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

/** The pages the settings screen links to, each opened by its route. */
@RunWith(RobolectricTestRunner::class)
class SettingSubPagesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun <T : Activity> open(route: String, type: Class<T>): T {
        TheRouter.init(app)
        TheRouter.build(route).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aboutShowsTheVersionAndLeadsToContactUs() {
        val about = open("sydavex://setting/about_us", AboutUsActivity::class.java)
        assertEquals(about.getAppVersionName(), about.mBinding.tvVersion.text.toString())
        about.mBinding.clContactUs.performClick()
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(cscTel(), contact.mBinding.tvWechat.text.toString())
    }

    @Test
    fun contactUsDialsTheServiceNumber() {
        val contact = open("sydavex://setting/about_us/contact_us", ContactUsActivity::class.java)
        contact.mBinding.clContactEmail.performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + cscTel(), dial.dataString)
    }

    @Test
    fun versionNotesShowTheUpgradeServersReleaseNotes() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{\"code\":200,\"data\":{\"releaseNotes\":[\"新增行程分享\",\"修复若干问题\"]}}"))
        server.start()
        try {
            UpgradeEnv("http", server.hostName, server.port)
            val page = open("sydavex://setting/about_us/version_des", VersionDesActivity::class.java)
            waitUntil("the release notes") { page.mBinding.tvContent.text.isNotEmpty() }
            assertEquals("新增行程分享\n修复若干问题", page.mBinding.tvContent.text.toString())
            assertTrue(server.takeRequest().path!!.startsWith("/latestreleasewithversion?"))
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun adPersonalisationShowsAndChangesTheServersSwitch() {
        backend.signIn()
        XlNewKv.putCommon("personalized_advertising_settings", false)
        val page = open("sydavex://setting/recommendManager", RecommendManagerActivity::class.java)
        waitUntil("the server's switch shown") { XlNewKv.getBooleanCommon("personalized_advertising_settings") }
        assertTrue(page.mBinding.scSwitch.isChecked)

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
        val page = open("sydavex://setting/common", CommonSettingActivity::class.java)
        assertTrue(page.mBinding.switchScreenshot.isChecked)

        page.mBinding.switchScreenshot.performClick()
        assertFalse(page.mBinding.switchScreenshot.isChecked)
        assertEquals(false, XlNewKv.getCommon("screenshot_set_default_state", true))
    }

    @Test
    fun systemPermissionsListSixRowsThatOpenTheAppsSettings() {
        val page = open("sydavex://setting/permissionManager", SystemPermissionActivity::class.java)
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
