package com.bellarix.lib_common_base.webview.interceptor

import android.net.Uri
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web container's allow-list: internal pages get the session and client params, outside pages load bare. */
@RunWith(RobolectricTestRunner::class)
class XLUrlLoadInterceptorTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun open(url: String): String {
        val app = RuntimeEnvironment.getApplication()
        // a web address opens as a route: the start-up router task turns it into the web page with the app's web module
        TheRouter.build(url).navigation(app)
        val activity = Robolectric.buildActivity(CommonWebViewV2Activity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val web = shadowOf(activity.uniWebFragment!!.webView!!)
        waitUntil("the page load") { web.lastLoadedUrl != null }
        return web.lastLoadedUrl
    }

    @Test
    fun internalPagesCarryTheSessionOutsidePagesLoadBare() {
        backend.passPrivacyGate()
        backend.signIn()
        val inner = Uri.parse(open("https://user-h5.ride-app.example/index"))
        assertEquals(XLAccountManager.getInstance().optToken(), inner.getQueryParameter("token"))
        assertEquals("android_app", inner.getQueryParameter("client_type"))

        val outside = "https://news.other.test/a?x=1"
        assertEquals(outside, open(outside))
    }
}
