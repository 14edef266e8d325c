package com.sydavex.upgrade.user

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cn.zenverex.wp.upgrademanager.Mount
import cn.zenverex.wp.upgrademanager.UpgradeEnv
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.ellenia.wp.foundation.Foundation
import com.sydavex.upgrade.R
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.UpgradeListenerImpl
import com.sydavex.upgrade.UpgradeTinToy
import com.sydavex.upgrade.UpgradeVM
import com.sydavex.upgrade.config.Upgrade
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/** The user app's upgrade dialog: a version the operator published on the upgrade host, and a config-driven APK download. */
@RunWith(RobolectricTestRunner::class)
class UserUpgradeGuardTest {

    private val server = MockWebServer()
    private val backend = BackendServer.start(0)
    private val apk = ByteArray(10_000) { (it % 251).toByte() }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        server.shutdown()
        backend.stop()
    }

    @Test
    fun aForcedVersionShowsItsNotesAndOnlyTheForceButtonWhichTheWifiDownloadTurnsToInstall() {
        // the operator publishes a forced version with its notes on the upgrade host (the stand-in)
        backend.publishAppVersion("9.9.0", "99900", "force", apk, null)
        backend.addReleaseNote("9.9.0", "更快")
        backend.addReleaseNote("9.9.0", "修复")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        Foundation.init(app, true)
        Mount.init(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val models = ViewModelProvider(activity)
        UpgradeTinToy.create().init(activity, models, activity, "启动页")

        // the check UpgradeOnceLocateRepo makes (its https host swapped for the stand-in's http), answering into the page's model
        Mount.buildUpgrade().env(UpgradeEnv("http", "127.0.0.1", backend.port())).latest().autoDownloadOnWifi(true)
            .upgrade(UpgradeListenerImpl(models[UpgradeVM::class.java].mountVersion))

        waitUntil("the upgrade dialog") { ShadowDialog.getLatestDialog() is _UserUpgradeDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("更快\n修复", dialog.findViewById<TextView>(R.id.tv_update_content).text.toString())
        // no way past a forced version: later and upgrade-now are not shown
        assertFalse(dialog.findViewById<View>(R.id.btn_cancel).isShown)
        assertFalse(dialog.findViewById<View>(R.id.btn_confirm).isShown)
        val force = dialog.findViewById<Button>(R.id.btn_force_upgrade)
        waitUntil("the install button") { force.text == app.getString(R.string.i18n_update_title_upgrade_install) }
        assertTrue(force.isShown)
    }

    @Test
    fun anOptionalConfigUpgradeDownloadsTheApkAndOffersToInstallIt() {
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val config = Upgrade(0, 99_999, "新版本", apk.size.toLong(), server.url("/app.apk").toString(),
            false, true, false, false, null)
        val dialog = _UserUpgradeDialog.show(activity, false, config, null, null, "设置")
        val confirm = dialog.findViewById<Button>(R.id.btn_confirm)
        assertEquals(app.getString(R.string.i18n_update_title_upgrade_now), confirm.text)

        confirm.performClick()

        waitUntil("the download") { confirm.text == app.getString(R.string.i18n_update_title_upgrade_install) }
        assertEquals("/app.apk", server.takeRequest().path)
        assertArrayEquals(apk, UpgradeJudge.apkFile.readBytes())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.group_btn).visibility)
    }

    @Test
    fun aForcedConfigUpgradeWithNoPackageUrlKeepsItsButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val config = Upgrade(99_999, 99_999, "新版本", 0, "", false, true, false, false, null)
        val dialog = _UserUpgradeDialog.show(activity, false, config, null, null, "设置")
        val force = dialog.findViewById<Button>(R.id.btn_force_upgrade)
        assertTrue(force.isShown)

        force.performClick()

        // nothing to download: the forced dialog keeps its button instead of an idle progress bar
        assertTrue(force.isShown)
        assertFalse(dialog.findViewById<View>(R.id.download_progress_bar).isShown)
    }
}
