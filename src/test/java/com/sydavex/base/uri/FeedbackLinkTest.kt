package com.sydavex.base.uri

import android.net.Uri
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.sydavex.base.config.h5Default
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The feedback deep link opens the web container on the feedback page, carrying the user's session. */
@RunWith(RobolectricTestRunner::class)
class FeedbackLinkTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theFeedbackLinkOpensTheFeedbackPageSignedIn() {
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        XlUriManager.openUri("xluri-u://melvavex.com/tiny/index?path=/pages/feedback/index", app)
        val activity = Robolectric.buildActivity(CommonWebViewV2Activity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val web = shadowOf(activity.uniWebFragment!!.webView!!)
        waitUntil("the page load") { web.lastLoadedUrl != null }

        val loaded = web.lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(h5Default.feedback!! + "?"))
        val page = Uri.parse(loaded)
        assertEquals(XLAccountManager.getInstance().optToken(), page.getQueryParameter("token"))
        assertEquals("xluapp", page.getQueryParameter("from"))
        assertEquals("android", page.getQueryParameter("os"))
    }
}
