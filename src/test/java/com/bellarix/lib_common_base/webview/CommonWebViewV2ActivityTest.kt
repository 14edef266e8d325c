package com.bellarix.lib_common_base.webview

import com.bellarix.app.di.routerPathReplace
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The web route opens the H5 container, whose web fragment loads the page it was given. */
@RunWith(RobolectricTestRunner::class)
class CommonWebViewV2ActivityTest {

    @Test
    fun theWebRouteLoadsTheGivenPage() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://user-h5.rides.example/help"
        XlRouterProxy.newInstance("sydavex://webview/home").put("title", "帮助").put("url", url).navigation(app)
        val activity = Robolectric.buildActivity(CommonWebViewV2Activity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val loaded = shadowOf(activity.uniWebFragment!!.webView!!).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(url))
    }

    @Test
    fun aWebLinkKeepsItsHashAndItsEncodedQuery() {
        val app = RuntimeEnvironment.getApplication()
        routerPathReplace(app)
        val url = "https://user-h5.rides.example/#/coupon?from=a%26b"
        XlRouterProxy.newInstance(url).navigation(app)
        assertEquals(url, shadowOf(app).nextStartedActivity.getStringExtra("url"))
    }
}
