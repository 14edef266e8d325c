package com.wellaria.zenverex.uniweb.offline

import android.net.Uri
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.wellaria.zenverex.offline.webview.OfflineWebViewManager
import com.wellaria.zenverex.offline.webview.utils.PackageUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** With the offline switch on, a listed package is fetched from the start and a page whose package the stand-in holds opens from the package's files. */
@RunWith(RobolectricTestRunner::class)
class OfflineWebFragmentTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPageWhosePackageIsHeldOpensFromItsFiles() {
        backend.server.putConfig("offwebpack_config",
            """{"switch":"1","predownloadlist":["guide"],"rules":[{"offweb":"help","host":["user-h5.rides.example"],"path":["/help"]}]}""")
        backend.server.putOfflineFile("help", "help", "<html>帮助（离线）</html>")
        backend.server.putOfflineFile("guide", "guide", "<html>指南</html>")
        backend.passPrivacyGate()
        waitUntil("the offline packages") { OfflineWebViewManager.getInstance().isInitialized }
        // a listed package is fetched once the config arrives, before any page asks for it
        waitUntil("the pre-downloaded package") { PackageUtil.isInstalled("guide") }

        // not yet on the phone: the page loads from the web while its package is fetched
        val online = open("https://user-h5.rides.example/help")
        assertTrue(online, online.startsWith("https://user-h5.rides.example/help?offweb=help"))
        waitUntil("the package") { PackageUtil.isInstalled("help") }
        val local = open("https://user-h5.rides.example/help")
        assertEquals("<html>帮助（离线）</html>", File(Uri.parse(local).path!!).readText())
    }

    private fun open(url: String): String {
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://webview/home").put("title", "帮助").put("url", url).navigation(app)
        val activity = Robolectric.buildActivity(CommonWebViewV2Activity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return shadowOf(activity.uniWebFragment!!.webView!!).lastLoadedUrl
    }
}
